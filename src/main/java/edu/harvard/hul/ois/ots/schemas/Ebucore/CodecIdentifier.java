package edu.harvard.hul.ois.ots.schemas.Ebucore;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.StringElement;

/**
 * The identifier of a codec, whose fields (e.g. identifier) hold text.
 */
public class CodecIdentifier {

    private final XmlNode node;

    CodecIdentifier(XmlNode node) {
        this.node = node;
    }

    /** The field of that name, or null. */
    public StringElement getField(String name) {
        return (node.first(name) == null) ? null : new StringElement(node.childText(name));
    }
}
