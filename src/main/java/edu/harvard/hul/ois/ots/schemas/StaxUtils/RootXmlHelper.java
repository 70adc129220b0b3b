package edu.harvard.hul.ois.ots.schemas.StaxUtils;

import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.codehaus.staxmate.out.SMOutputElement;

/**
 * Writes the declarations of a root element: a namespace declaration for each context and one
 * xsi:schemaLocation naming the schema of each.
 */
public class RootXmlHelper {

    public static final String XSI = XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI;

    /** On a root written directly with the writer, just after its start tag. */
    public static void output(XMLStreamWriter writer, List<NamespaceSchemaContext> contexts) throws XMLStreamException {
        StringBuilder locations = new StringBuilder();
        for (NamespaceSchemaContext c : contexts) {
            if (!c.getNamespace().equals(writer.getNamespaceContext().getNamespaceURI(c.getPrefix()))) {
                writer.writeNamespace(c.getPrefix(), c.getNamespace());
            }
            if (c.getSchemaLocation() != null) {
                locations.append(locations.length() == 0 ? "" : " ").append(c.getNamespace()).append(' ').append(c.getSchemaLocation());
            }
        }
        writer.writeNamespace("xsi", XSI);
        writer.writeAttribute("xsi", XSI, "schemaLocation", locations.toString());
    }

    /** On a root element made with staxmate. */
    public static void output(XMLStreamWriter writer, List<NamespaceSchemaContext> contexts, SMOutputElement element)
            throws XMLStreamException {
        StringBuilder locations = new StringBuilder();
        for (NamespaceSchemaContext c : contexts) {
            element.predeclareNamespace(element.getNamespace(c.getNamespace(), c.getPrefix()));
            if (c.getSchemaLocation() != null) {
                locations.append(locations.length() == 0 ? "" : " ").append(c.getNamespace()).append(' ').append(c.getSchemaLocation());
            }
        }
        element.addAttribute(element.getNamespace(XSI, "xsi"), "schemaLocation", locations.toString());
    }
}
