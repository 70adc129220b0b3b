/*
 * Holds one PREMIS fixity element: a digest algorithm, a digest value and an originator. Each is a
 * string that stays null when its child element is missing from the parsed node.
 * ObjectCharacteristics creates one per fixity child while reading and calls output for each while
 * writing, so a Fixity is only read and written as part of its enclosing objectCharacteristics
 * element.
 */
package edu.harvard.hul.ois.ots.schemas.premis.object;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A message digest of a file: its algorithm, value and who computed it.
 */
public class Fixity {

    private String messageDigestAlgorithm;
    private String messageDigest;
    private String messageDigestOriginator;

    public Fixity() {
    }

    /**
     * The three children are read by name and kept as plain text, so nothing here checks the
     * digest against its algorithm or its length.
     */
    Fixity(XmlNode n) {
        messageDigestAlgorithm = n.childText("messageDigestAlgorithm");
        messageDigest = n.childText("messageDigest");
        messageDigestOriginator = n.childText("messageDigestOriginator");
    }

    public String getMessageDigestAlgorithm() {
        return messageDigestAlgorithm;
    }

    public void setMessageDigestAlgorithm(String messageDigestAlgorithm) {
        this.messageDigestAlgorithm = messageDigestAlgorithm;
    }

    public String getMessageDigest() {
        return messageDigest;
    }

    public void setMessageDigest(String messageDigest) {
        this.messageDigest = messageDigest;
    }

    public String getMessageDigestOriginator() {
        return messageDigestOriginator;
    }

    public void setMessageDigestOriginator(String messageDigestOriginator) {
        this.messageDigestOriginator = messageDigestOriginator;
    }

    void output(XMLStreamWriter w) throws XMLStreamException {
        XmlNode.start(w, PremisContent.NS, "fixity");
        XmlNode.element(w, PremisContent.NS, "messageDigestAlgorithm", messageDigestAlgorithm);
        XmlNode.element(w, PremisContent.NS, "messageDigest", messageDigest);
        XmlNode.element(w, PremisContent.NS, "messageDigestOriginator", messageDigestOriginator);
        // Ends the fixity element so the next fixity, or the size element, is written at the
        // objectCharacteristics level.
        w.writeEndElement();
    }
}
