/*
 * Stand-in for the characterization tool's Java API (FitsOutput), which no registry serves: it
 * reads a characterization document, as the characterization service answers it, and gives the
 * identities, the file status elements and the other metadata elements that MetadataUtil reads.
 */
package edu.harvard.hul.ois.fits;

import edu.harvard.hul.ois.fits.identity.FitsIdentity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class FitsOutput {

    /** The version of this API, recorded as the originator of the checksums it reports. */
    public static final String VERSION = "1.0";

    private final Element root;

    /** Reads the document, a fits element (in a combined answer, the standard form beside it is ignored). */
    public FitsOutput(String fitsXml) throws JDOMException, IOException {
        root = new SAXBuilder().build(new StringReader(fitsXml)).getRootElement();
    }

    private List<Element> children(String section) {
        Element e = root.getChild(section, root.getNamespace());
        return (e == null) ? new ArrayList<>() : e.getChildren();
    }

    /** The identities of the file's format, as the tools reported them. */
    public List<FitsIdentity> getIdentities() {
        List<FitsIdentity> list = new ArrayList<>();
        for (Element e : children("identification")) {
            list.add(new FitsIdentity(e));
        }
        return list;
    }

    /** The well-formed, valid and message elements. */
    public List<FitsMetadataElement> getFileStatusElements() {
        List<FitsMetadataElement> list = new ArrayList<>();
        for (Element e : children("filestatus")) {
            list.add(new FitsMetadataElement(e));
        }
        return list;
    }

    /** The first element of that name in the file information, file status or format metadata, or null. */
    public FitsMetadataElement getMetadataElement(String name) {
        for (String section : new String[] {"fileinfo", "filestatus", "metadata"}) {
            for (Element e : children(section)) {
                Element found = e.getName().equals(name) ? e : e.getChild(name, root.getNamespace());
                if (found != null) {
                    return new FitsMetadataElement(found);
                }
            }
        }
        return null;
    }
}
