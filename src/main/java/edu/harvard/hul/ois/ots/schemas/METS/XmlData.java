package edu.harvard.hul.ois.ots.schemas.METS;

import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;

/**
 * The XML metadata that an mdWrap holds.
 */
public class XmlData {

    private final XmlContent content;

    public XmlData(XmlContent content) {
        this.content = content;
    }

    public XmlContent getContent() {
        return content;
    }
}
