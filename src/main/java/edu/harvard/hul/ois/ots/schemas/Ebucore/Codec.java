/*
 * A read-only view of an EBUCore codec element that leads on to its identifier.
 */
package edu.harvard.hul.ois.ots.schemas.Ebucore;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

/**
 * A codec of an EBUCore video format.
 */
public class Codec {

    private final XmlNode node;

    Codec(XmlNode node) {
        this.node = node;
    }

    public CodecIdentifier getCodecIdentifier() {
        // Null when the codec has no codecIdentifier child; otherwise a new wrapper is made on
        // each call.
        return (node.first("codecIdentifier") == null) ? null : new CodecIdentifier(node.first("codecIdentifier"));
    }
}
