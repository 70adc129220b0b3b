/*
 * Specializes PremisObject for objects of xsi:type file by adding a list of objectCharacteristics.
 * The base class calls readCharacteristics between reading identifiers and relationships, and
 * outputCharacteristics between writing them. These two overrides therefore put the
 * characteristics in the middle of the object element on both read and write.
 */
package edu.harvard.hul.ois.ots.schemas.premis.object;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The PREMIS metadata of a file: its identifiers, characteristics and relationships.
 */
public class ObjectFile extends PremisObject {

    private final List<ObjectCharacteristics> objectCharacteristics = new ArrayList<>();

    /**
     * PremisObject.output appends this to the namespace prefix to give the xsi:type value, e.g.
     * premis:file.
     */
    protected String kind() {
        return "file";
    }

    /** The characteristics, a live list. */
    public List<ObjectCharacteristics> getObjectCharacteristics() {
        return objectCharacteristics;
    }

    protected void readCharacteristics(XmlNode node) throws XmlContentException {
        // Each objectCharacteristics child becomes one entry, in document order. An
        // XmlContentException from an extension ends the whole read.
        for (XmlNode c : node.all("objectCharacteristics")) {
            objectCharacteristics.add(new ObjectCharacteristics(c));
        }
    }

    protected void outputCharacteristics(XMLStreamWriter w) throws XMLStreamException {
        for (ObjectCharacteristics c : objectCharacteristics) {
            c.output(w);
        }
    }
}
