/*
 * A read-only view of an EBUCore format element that yields one VideoFormat wrapper for each
 * videoFormat child.
 */
package edu.harvard.hul.ois.ots.schemas.Ebucore;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The format of an EBUCore document: its video formats.
 */
public class Format {

    private final XmlNode node;

    Format(XmlNode node) {
        this.node = node;
    }

    public List<VideoFormat> getVideoFormats() {
        List<VideoFormat> list = new ArrayList<>();
        // Builds a fresh list on each call, in the order node.all gives; it is empty, not null,
        // when there is no videoFormat child.
        node.all("videoFormat").forEach(v -> list.add(new VideoFormat(v)));
        return list;
    }
}
