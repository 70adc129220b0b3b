/*
 * Holds the format identities of one file. It reads each identity child of a node into a
 * FITS.Identity and writes them back, in list order, inside one fileIdentification element.
 */
package edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The identities of the format of a file.
 */
public class FileIdentification {

    private final List<FITS.Identity> identities = new ArrayList<>();

    public FileIdentification() {
    }

    FileIdentification(XmlNode n) {
        // Each node that n.all returns for identity becomes one Identity, kept in that order.
        n.all("identity").forEach(i -> identities.add(new FITS.Identity(i)));
    }

    public List<FITS.Identity> getIdentities() {
        return identities;
    }

    public void addIdentity(FITS.Identity identity) {
        identities.add(identity);
    }

    /**
     * An empty list still writes an empty fileIdentification element.
     */
    void output(XMLStreamWriter w) throws XMLStreamException {
        XmlNode.start(w, HulDrsAdminMD.NS, "fileIdentification");
        for (FITS.Identity i : identities) {
            i.output(w, "identity");
        }
        w.writeEndElement();
    }
}
