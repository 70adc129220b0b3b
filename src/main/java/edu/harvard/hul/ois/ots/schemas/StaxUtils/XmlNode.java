package edu.harvard.hul.ois.ots.schemas.StaxUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * An element read from a StAX reader with all it holds: its attributes, and its child elements
 * and text in order. The schema classes read their fields from it, and content that no class
 * models is kept and written again as it is.
 */
public class XmlNode {

    public final QName name;
    public final Map<QName, String> attributes = new LinkedHashMap<>();
    /** XmlNode and String children, in document order. */
    public final List<Object> children = new ArrayList<>();

    public XmlNode(QName name) {
        this.name = name;
    }

    /** Reads the element whose start tag the reader is at, and leaves the reader at its end tag. */
    public static XmlNode read(XMLStreamReader r) throws XMLStreamException {
        XmlNode node = new XmlNode(r.getName());
        for (int i = 0; i < r.getAttributeCount(); i++) {
            node.attributes.put(r.getAttributeName(i), r.getAttributeValue(i));
        }
        while (r.hasNext()) {
            int event = r.next();
            if (event == XMLStreamConstants.START_ELEMENT) {
                node.children.add(read(r));
            } else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) {
                node.children.add(r.getText());
            } else if (event == XMLStreamConstants.END_ELEMENT) {
                break;
            }
        }
        return node;
    }

    public String getLocalName() {
        return name.getLocalPart();
    }

    public String getNamespace() {
        return name.getNamespaceURI();
    }

    /** The attribute of that name in no namespace, or null. */
    public String attr(String local) {
        return attributes.get(new QName(local));
    }

    public String attr(String ns, String local) {
        return attributes.get(new QName(ns, local));
    }

    /** The text the element holds, trimmed. */
    public String text() {
        StringBuilder sb = new StringBuilder();
        for (Object c : children) {
            if (c instanceof String) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }

    /** The child elements of that local name, in any namespace. */
    public List<XmlNode> all(String local) {
        List<XmlNode> list = new ArrayList<>();
        for (Object c : children) {
            if (c instanceof XmlNode && ((XmlNode) c).getLocalName().equals(local)) {
                list.add((XmlNode) c);
            }
        }
        return list;
    }

    public List<XmlNode> elements() {
        List<XmlNode> list = new ArrayList<>();
        for (Object c : children) {
            if (c instanceof XmlNode) {
                list.add((XmlNode) c);
            }
        }
        return list;
    }

    /** The first child element of that local name, or null. */
    public XmlNode first(String local) {
        List<XmlNode> list = all(local);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The text of the first child element of that local name, or null. */
    public String childText(String local) {
        XmlNode n = first(local);
        return (n == null) ? null : n.text();
    }

    /** Writes the element as it was read. */
    public void write(XMLStreamWriter w) throws XMLStreamException {
        start(w, name.getPrefix(), name.getNamespaceURI(), name.getLocalPart());
        for (Map.Entry<QName, String> a : attributes.entrySet()) {
            attribute(w, a.getKey(), a.getValue());
        }
        for (Object c : children) {
            if (c instanceof XmlNode) {
                ((XmlNode) c).write(w);
            } else {
                w.writeCharacters((String) c);
            }
        }
        w.writeEndElement();
    }

    // ------------------------------------------------------------ helpers of the schema classes

    /** Starts an element, declaring its namespace where it is not declared yet. */
    public static void start(XMLStreamWriter w, String prefix, String ns, String local) throws XMLStreamException {
        if (ns == null || ns.isEmpty()) {
            w.writeStartElement(local);
            return;
        }
        w.writeStartElement(prefix, local, ns);
        if (!ns.equals(w.getNamespaceContext().getNamespaceURI(prefix))) {
            if (prefix.isEmpty()) {
                w.writeDefaultNamespace(ns);
            } else {
                w.writeNamespace(prefix, ns);
            }
        }
    }

    public static void start(XMLStreamWriter w, NamespaceSchemaContext ns, String local) throws XMLStreamException {
        start(w, ns.getPrefix(), ns.getNamespace(), local);
    }

    /** Writes an attribute, declaring its namespace where needed; nothing for a null value. */
    public static void attribute(XMLStreamWriter w, QName name, String value) throws XMLStreamException {
        if (value == null) {
            return;
        }
        String ns = name.getNamespaceURI();
        if (ns == null || ns.isEmpty()) {
            w.writeAttribute(name.getLocalPart(), value);
            return;
        }
        String prefix = name.getPrefix().isEmpty() ? "ns" : name.getPrefix();
        if (!ns.equals(w.getNamespaceContext().getNamespaceURI(prefix))) {
            w.writeNamespace(prefix, ns);
        }
        w.writeAttribute(prefix, ns, name.getLocalPart(), value);
    }

    public static void attribute(XMLStreamWriter w, String local, Object value) throws XMLStreamException {
        if (value != null) {
            w.writeAttribute(local, value.toString());
        }
    }

    /** Writes an element holding text; nothing for a null value. */
    public static void element(XMLStreamWriter w, NamespaceSchemaContext ns, String local, Object value) throws XMLStreamException {
        if (value != null) {
            start(w, ns, local);
            w.writeCharacters(value.toString());
            w.writeEndElement();
        }
    }
}
