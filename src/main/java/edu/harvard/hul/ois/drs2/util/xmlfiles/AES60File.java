package edu.harvard.hul.ois.drs2.util.xmlfiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Represent an AES60 file.
 */
public class AES60File implements XMLFile {
    /** XML namespaces for EBUCore and Dublin Core. */
    private static final Namespace ebuCoreNS = Namespace.getNamespace("urn:ebu:metadata-schema:ebuCore_2010");
    private static final Namespace dcNS = Namespace.getNamespace("http://purl.org/dc/elements/1.1/");
    private Format outputFormat = Format.getCompactFormat();

    private Document aes60Doc;
    private boolean dirty;

    /**
     * Constructor.
     * @param f An AES60 file.
     * @throws IOException
     * @throws JDOMException if f cannot be parsed.
     */
    public AES60File(File f)
        throws IOException, JDOMException {
        SAXBuilder bldr = new SAXBuilder();
        // Do not resolve external entities
        bldr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        bldr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        aes60Doc = bldr.build(f);
        dirty = false;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Return the identifiers.
     * @return The identifiers in the file.
     * @throws JDOMException if the file does not have the expected AES60 structure
     */
    public List<String> getIdentifiers()
        throws JDOMException {
        ArrayList<String> lst = new ArrayList<>();
        try {
            Element root = aes60Doc.getRootElement();
            Element core = root.getChild("coreMetadata", ebuCoreNS);
            List<Element> parts = core.getChildren("part", ebuCoreNS);
            for (Element part : parts) {
                Element identifier = part.getChild("identifier", ebuCoreNS);
                Element dcIdentifier = identifier.getChild("identifier", dcNS);
                lst.add(dcIdentifier.getTextNormalize());
            }
        } catch (Exception e) {
            throw new JDOMException("Bad AES60 file");
        }
        return lst;
    }

    /**
     * Replace identifier
     * @param oldVal Old value
     * @param newVal New value
     * @return The number of times the old value was found and replaced.
     * @throws JDOMException if the file does not have the expected AES60 structure
     */
    public int replaceIdentifier(String oldVal, String newVal)
        throws JDOMException {
        int nMatches = 0;
        try {
            Element root = aes60Doc.getRootElement();
            Element core = root.getChild("coreMetadata", ebuCoreNS);
            List<Element> parts = core.getChildren("part", ebuCoreNS);
            for (Element part : parts) {
                Element identifier = part.getChild("identifier", ebuCoreNS);
                Element dcIdentifier = identifier.getChild("identifier", dcNS);
                if (dcIdentifier.getTextNormalize().equals(oldVal)) {
                    dcIdentifier.setText(newVal);
                    ++nMatches;
                    dirty = true;
                }
            }
        } catch (Exception e) {
            throw new JDOMException("Bad AES60 file");
        }
        return nMatches;
    }

    /**
     * Write to a file. Delete the file if it exists. No backup is made.
     * @param dest The destination.
     * @throws IOException
     */
    public void writeFile(File dest) throws IOException {
        if (dest.exists()) {
            dest.delete();
        }
        XMLOutputter outp = new XMLOutputter(outputFormat);
        // UTF-8, the encoding the XML declaration names
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(dest), StandardCharsets.UTF_8)) {
            outp.output(aes60Doc, writer);
        }
    }
}
