package edu.harvard.hul.ois.drs2.util.xmlfiles;

import java.io.File;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * This class determines the type of an XML file.
 */
public class UnidentifiedXMLFile implements XMLFile {

    /**
     * XML file types recognized by this class.
     */
    public enum XMLKind {
        UNKNOWN,
        AES60,
        EASI
    };

    private Document xmlDoc;

    public UnidentifiedXMLFile(File f) {
        try {
            SAXBuilder bldr = new SAXBuilder();
            // Do not resolve external entities
            bldr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            bldr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            xmlDoc = bldr.build(f);
        } catch (Exception e) {
            // identify() will report UNKNOWN
        }
    }

    public XMLKind identify() {
        try {
            Element root = xmlDoc.getRootElement();
            String name = root.getName();

            // Actual test
            if ("ebuCoreMain".equals(name)) {
                return XMLKind.AES60;
            }
        } catch (Exception e) {
            // fall through
        }
        return XMLKind.UNKNOWN;
    }
}
