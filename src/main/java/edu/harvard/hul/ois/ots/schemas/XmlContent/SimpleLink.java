package edu.harvard.hul.ois.ots.schemas.XmlContent;

/**
 * The xlink attributes of a METS element that links to a resource: its href.
 */
public class SimpleLink {

    public static final String XLINK = "http://www.w3.org/1999/xlink";

    private String href;

    public SimpleLink() {
    }

    public SimpleLink(String href) {
        this.href = href;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
