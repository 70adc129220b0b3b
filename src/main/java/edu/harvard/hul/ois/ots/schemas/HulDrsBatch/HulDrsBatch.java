/*
 * Reads and writes a hulDrsBatch element whose only content is the batchName child, kept as text.
 */
package edu.harvard.hul.ois.ots.schemas.HulDrsBatch;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.NamespaceSchemaContext;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The batch an object was deposited in, as its descriptor records it: the batch's name.
 */
public class HulDrsBatch extends XmlContent {

    /**
     * The prefix, namespace and schema location of this element, returned by
     * getNamespaceSchemaContext.
     */
    public static final NamespaceSchemaContext NS = new NamespaceSchemaContext("hulDrsBatch",
        "http://hul.harvard.edu/ois/xml/ns/hulDrsBatch", "http://schemas.example/xml/xsd/drs/hulDrsBatch.xsd");

    private String batchName;

    public NamespaceSchemaContext getNamespaceSchemaContext() {
        return NS;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    /**
     * Takes the text of the batchName child. read and output mirror each other over this single
     * field.
     */
    protected void read(XmlNode node) {
        batchName = node.childText("batchName");
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "hulDrsBatch");
        // The child is written in NS, the same namespace as the hulDrsBatch element that start
        // opened.
        XmlNode.element(w, NS, "batchName", batchName);
        w.writeEndElement();
    }
}
