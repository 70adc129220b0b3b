package edu.harvard.hul.ois.ots.schemas.premis;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.NamespaceSchemaContext;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The PREMIS namespace, and what the PREMIS elements share.
 */
public abstract class PremisContent extends XmlContent {

    public static final NamespaceSchemaContext NS = new NamespaceSchemaContext("premis",
        "info:lc/xmlns/premis-v2", "http://www.loc.gov/standards/premis/v2/premis-v2-1.xsd");

    public NamespaceSchemaContext getNamespaceSchemaContext() {
        return NS;
    }

    /** Writes an element holding a type and a value, e.g. an objectIdentifier. */
    public static void identifier(XMLStreamWriter w, String local, String type, String value) throws XMLStreamException {
        XmlNode.start(w, NS, local);
        XmlNode.element(w, NS, local + "Type", type);
        XmlNode.element(w, NS, local + "Value", value);
        w.writeEndElement();
    }
}
