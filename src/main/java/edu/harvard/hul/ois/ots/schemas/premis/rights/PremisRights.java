/*
 * Maps a PREMIS rights element to a list of RightsStatement and a list of extension contents, and
 * back. read makes one RightsStatement per rightsStatement child and one XmlContent per element
 * child of every rightsExtension. output writes all the statements first and then each extension
 * in its own rightsExtension wrapper. Both lists are final and handed out live, so callers fill
 * them before calling output.
 */
package edu.harvard.hul.ois.ots.schemas.premis.rights;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * PREMIS rights: rights statements, and extensions such as the DRS rights (HulDrsRights).
 */
public class PremisRights extends PremisContent {

    private final List<RightsStatement> rightsStatements = new ArrayList<>();
    private final List<XmlContent> extensions = new ArrayList<>();

    /** The statements, a live list. */
    public List<RightsStatement> getRightsStatements() {
        return rightsStatements;
    }

    /** The extensions, a live list. */
    public List<XmlContent> getExtensions() {
        return extensions;
    }

    protected void read(XmlNode node) throws XmlContentException {
        node.all("rightsStatement").forEach(s -> rightsStatements.add(new RightsStatement(s)));
        // A rightsExtension holding two elements gives two entries, which output then writes as
        // two separate rightsExtension elements.
        for (XmlNode x : node.all("rightsExtension")) {
            for (XmlNode e : x.elements()) {
                extensions.add(XmlContent.of(e));
            }
        }
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        start(w, "rights");
        for (RightsStatement s : rightsStatements) {
            s.output(w);
        }
        for (XmlContent x : extensions) {
            XmlNode.start(w, NS, "rightsExtension");
            // Marked non-root because it is nested inside rightsExtension. The flag stays changed
            // on the XmlContent after output.
            x.setRoot(false);
            x.output(w);
            w.writeEndElement();
        }
        w.writeEndElement();
    }
}
