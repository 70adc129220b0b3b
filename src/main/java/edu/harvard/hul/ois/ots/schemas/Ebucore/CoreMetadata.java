/*
 * A read-only view of EBUCore coreMetadata that leads from the document root down to its format.
 */
package edu.harvard.hul.ois.ots.schemas.Ebucore;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

/**
 * The coreMetadata of an EBUCore document.
 */
public class CoreMetadata {

    private final XmlNode node;

    CoreMetadata(XmlNode node) {
        this.node = node;
    }

    public Format getFormat() {
        // Null when there is no format child; otherwise a new wrapper on each call.
        return (node.first("format") == null) ? null : new Format(node.first("format"));
    }
}
