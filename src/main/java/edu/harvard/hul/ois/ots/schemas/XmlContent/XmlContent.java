package edu.harvard.hul.ois.ots.schemas.XmlContent;

import edu.harvard.hul.ois.ots.schemas.Ebucore.EbuCoreMain;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsObjectMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsBatch.HulDrsBatch;
import edu.harvard.hul.ois.ots.schemas.HulDrsRights.HulDrsRights;
import edu.harvard.hul.ois.ots.schemas.ModsMD.Mods;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.NamespaceSchemaContext;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.RootXmlHelper;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.pds.PdsMD;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;
import edu.harvard.hul.ois.ots.schemas.premis.agent.PremisAgent;
import edu.harvard.hul.ois.ots.schemas.premis.event.PremisEvent;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectFile;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectRepresentation;
import edu.harvard.hul.ois.ots.schemas.premis.rights.PremisRights;

import java.util.Arrays;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/**
 * An XML element of a descriptor that a class models: it is read from a StAX reader and written
 * to a StAX writer, in its namespace, so that what is written reads back the same. Written as a
 * root, it declares its namespace and the location of its schema.
 */
public abstract class XmlContent {

    private boolean root;

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isRoot() {
        return root;
    }

    /** The namespace of the element, with its prefix and schema. */
    public abstract NamespaceSchemaContext getNamespaceSchemaContext();

    /** Writes the element. */
    public abstract void output(XMLStreamWriter writer) throws XMLStreamException;

    /** Takes the values of the element read. */
    protected abstract void read(XmlNode node) throws XmlContentException;

    /** Reads the element whose start tag the reader is at, up to its end tag. */
    public void parse(XMLStreamReader reader) throws XMLStreamException, XmlContentException {
        read(XmlNode.read(reader));
    }

    /** Starts the element; as a root, with its namespace and schema declarations. */
    protected void start(XMLStreamWriter w, String local) throws XMLStreamException {
        NamespaceSchemaContext ns = getNamespaceSchemaContext();
        XmlNode.start(w, ns, local);
        if (root) {
            RootXmlHelper.output(w, Arrays.asList(ns));
        }
    }

    /**
     * The content an element holds, as the class that models it (by namespace and name), or as
     * OpaqueXml for any other element.
     */
    public static XmlContent of(XmlNode node) throws XmlContentException {
        String ns = node.getNamespace();
        String local = node.getLocalName();
        XmlContent content;
        if (PremisContent.NS.getNamespace().equals(ns) && local.equals("object")) {
            String type = node.attr(RootXmlHelper.XSI, "type");
            content = (type != null && type.endsWith("representation")) ? new ObjectRepresentation() : new ObjectFile();
        } else if (PremisContent.NS.getNamespace().equals(ns) && local.equals("rights")) {
            content = new PremisRights();
        } else if (PremisContent.NS.getNamespace().equals(ns) && local.equals("agent")) {
            content = new PremisAgent();
        } else if (PremisContent.NS.getNamespace().equals(ns) && local.equals("event")) {
            content = new PremisEvent();
        } else if (DrsObjectMD.NS.getNamespace().equals(ns) && local.equals("drsObject")) {
            content = new DrsObjectMD();
        } else if (DrsObjectMD.NS.getNamespace().equals(ns) && local.equals("drsFile")) {
            content = new DrsFileMD();
        } else if (HulDrsRights.NS.getNamespace().equals(ns)) {
            content = new HulDrsRights();
        } else if (HulDrsBatch.NS.getNamespace().equals(ns)) {
            content = new HulDrsBatch();
        } else if (Mods.NS.getNamespace().equals(ns)) {
            content = new Mods();
        } else if (PdsMD.NS.getNamespace().equals(ns)) {
            content = new PdsMD();
        } else if (EbuCoreMain.NS.getNamespace().equals(ns)) {
            content = new EbuCoreMain();
        } else {
            content = new OpaqueXml();
        }
        content.read(node);
        return content;
    }

    /** Reads the content of the element whose start tag the reader is at. */
    public static XmlContent of(XMLStreamReader reader) throws XMLStreamException, XmlContentException {
        return of(XmlNode.read(reader));
    }
}
