package edu.harvard.hul.ois.ots.schemas.XmlContent;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.NamespaceSchemaContext;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.RootXmlHelper;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;

import java.util.Arrays;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Any XML element, kept as it was read and written again the same: the technical metadata of a
 * file (e.g. MIX or textMD), and the base of the schemas whose content no class here reads.
 */
public class OpaqueXml extends XmlContent {

    protected XmlNode node;

    public NamespaceSchemaContext getNamespaceSchemaContext() {
        return new NamespaceSchemaContext(node.name.getPrefix(), node.getNamespace(), null);
    }

    public XmlNode getNode() {
        return node;
    }

    protected void read(XmlNode node) {
        this.node = node;
    }

    public void output(XMLStreamWriter w) throws XMLStreamException {
        if (!isRoot()) {
            node.write(w);
            return;
        }
        XmlNode.start(w, node.name.getPrefix(), node.getNamespace(), node.getLocalName());
        NamespaceSchemaContext ns = getNamespaceSchemaContext();
        RootXmlHelper.output(w, Arrays.asList(ns));
        XmlNode body = new XmlNode(node.name);
        body.attributes.putAll(node.attributes);
        body.attributes.remove(new javax.xml.namespace.QName(RootXmlHelper.XSI, "schemaLocation"));
        for (java.util.Map.Entry<javax.xml.namespace.QName, String> a : body.attributes.entrySet()) {
            XmlNode.attribute(w, a.getKey(), a.getValue());
        }
        for (Object c : node.children) {
            if (c instanceof XmlNode) {
                ((XmlNode) c).write(w);
            } else {
                w.writeCharacters((String) c);
            }
        }
        w.writeEndElement();
    }
}
