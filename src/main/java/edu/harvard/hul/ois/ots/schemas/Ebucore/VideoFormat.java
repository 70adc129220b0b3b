package edu.harvard.hul.ois.ots.schemas.Ebucore;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

/**
 * A video format of an EBUCore document, with its codec if it names one.
 */
public class VideoFormat {

    private final XmlNode node;

    VideoFormat(XmlNode node) {
        this.node = node;
    }

    public Codec getCodec() {
        return (node.first("codec") == null) ? null : new Codec(node.first("codec"));
    }
}
