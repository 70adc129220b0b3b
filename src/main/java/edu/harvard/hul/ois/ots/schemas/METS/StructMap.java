package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The structMap: the tree of divisions of the object, under one root division.
 */
public class StructMap extends MetsElement {

    private String type;
    private Div div;

    public StructMap(String id, Div div) {
        this.id = id;
        this.div = div;
    }

    public StructMap(XmlNode node) {
        this(node.attr("ID"), node.first("div") == null ? null : new Div(node.first("div")));
        type = node.attr("TYPE");
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** The root division. */
    public Div getDiv() {
        return div;
    }

    public void setDiv(Div div) {
        this.div = div;
    }

    public Div findDivByID(String divID) {
        return (div == null) ? null : div.findDivByID(divID);
    }

    /** Writes the structMap with the file pointers whose FILEIDs keep holds (all of them for null). */
    public void output(XMLStreamWriter w, List<String> keep) throws XMLStreamException {
        start(w, "structMap");
        XmlNode.attribute(w, "ID", id);
        XmlNode.attribute(w, "TYPE", type);
        if (div != null) {
            div.output(w, keep);
        }
        w.writeEndElement();
    }
}
