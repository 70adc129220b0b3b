package edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD;

import edu.harvard.hul.ois.ots.schemas.StaxUtils.NamespaceSchemaContext;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The DRS administrative metadata of an object (DrsObjectMD) or a file (DrsFileMD): its roles,
 * access flag and administrative flags, in the hulDrsAdmin namespace.
 */
public abstract class HulDrsAdminMD extends XmlContent {

    public static final NamespaceSchemaContext NS = new NamespaceSchemaContext("hulDrsAdmin",
        "http://hul.harvard.edu/ois/xml/ns/hulDrsAdmin", "http://schemas.example/xml/xsd/drs/hulDrsAdmin.xsd");

    /** Who may see the content: N none, R restricted, P public, B both. */
    public enum AccessFlag {
        N, R, P, B
    }

    /** Of an administrative flag or a version. */
    public enum Status {
        current, superseded, deleted
    }

    protected AccessFlag accessFlag;
    protected List<AdminFlag> adminFlags = new ArrayList<>();

    public NamespaceSchemaContext getNamespaceSchemaContext() {
        return NS;
    }

    public AccessFlag getAccessFlag() {
        return accessFlag;
    }

    public void setAccessFlag(AccessFlag accessFlag) {
        this.accessFlag = accessFlag;
    }

    /** The administrative flags, a live list. */
    public List<AdminFlag> getAdminFlags() {
        return adminFlags;
    }

    /** The values of an enum named by the texts of the elements of that name. */
    protected static <E extends Enum<E>> List<E> values(XmlNode node, String local, Class<E> type) throws XmlContentException {
        List<E> list = new ArrayList<>();
        for (XmlNode n : node.all(local)) {
            list.add(value(type, n.text()));
        }
        return list;
    }

    protected static <E extends Enum<E>> E value(Class<E> type, String text) throws XmlContentException {
        if (text == null) {
            return null;
        }
        try {
            return Enum.valueOf(type, text);
        } catch (IllegalArgumentException e) {
            throw new XmlContentException("not a " + type.getSimpleName() + ": " + text);
        }
    }

    protected void readFlags(XmlNode node) throws XmlContentException {
        accessFlag = value(AccessFlag.class, node.childText("accessFlag"));
        for (XmlNode n : node.all("adminFlag")) {
            adminFlags.add(new AdminFlag(n));
        }
    }

    protected void writeFlags(XMLStreamWriter w) throws XMLStreamException {
        for (AdminFlag f : adminFlags) {
            f.output(w);
        }
    }
}
