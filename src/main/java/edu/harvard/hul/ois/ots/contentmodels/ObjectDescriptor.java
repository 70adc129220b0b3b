/*
 * Reads and writes a DRS object descriptor as a METS document, keeping the object-level metadata,
 * the files and their metadata in memory between the two. Reading parses the whole document into
 * an XmlNode tree, raises the ID counter past every "ID<n>" already present, then splits the
 * amdSecs: those named in a file's ADMID belong to that file, and all the rest are object-level.
 * Every new ID comes from the single counter behind nextMaxID, so IDs made while reading, editing
 * and writing never clash with those read. Writing rebuilds the amdSecs from the in-memory
 * metadata and reuses the amdSec IDs kept in amdIDs, and it sets each file's ADMID along the way.
 * After any change to the file set, the relationship links between files are rebuilt by href.
 */
package edu.harvard.hul.ois.ots.contentmodels;

import edu.harvard.hul.ois.ots.ContentFile;
import edu.harvard.hul.ois.ots.Descriptor;
import edu.harvard.hul.ois.ots.exceptions.InvalidAgentException;
import edu.harvard.hul.ois.ots.exceptions.InvalidContentFileException;
import edu.harvard.hul.ois.ots.exceptions.InvalidDescriptorException;
import edu.harvard.hul.ois.ots.exceptions.InvalidEventException;
import edu.harvard.hul.ois.ots.exceptions.InvalidRightsException;
import edu.harvard.hul.ois.ots.exceptions.OTSException;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsFileMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.DrsObjectMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsAdminMD.HulDrsAdminMD;
import edu.harvard.hul.ois.ots.schemas.HulDrsBatch.HulDrsBatch;
import edu.harvard.hul.ois.ots.schemas.HulDrsRights.HulDrsRights;
import edu.harvard.hul.ois.ots.schemas.METS.AmdSec;
import edu.harvard.hul.ois.ots.schemas.METS.Div;
import edu.harvard.hul.ois.ots.schemas.METS.DmdSec;
import edu.harvard.hul.ois.ots.schemas.METS.FileFLocat;
import edu.harvard.hul.ois.ots.schemas.METS.FileGrp;
import edu.harvard.hul.ois.ots.schemas.METS.FileSec;
import edu.harvard.hul.ois.ots.schemas.METS.Fptr;
import edu.harvard.hul.ois.ots.schemas.METS.MdRef;
import edu.harvard.hul.ois.ots.schemas.METS.MdSec;
import edu.harvard.hul.ois.ots.schemas.METS.MdWrap;
import edu.harvard.hul.ois.ots.schemas.METS.MetsElement;
import edu.harvard.hul.ois.ots.schemas.METS.Mptr;
import edu.harvard.hul.ois.ots.schemas.METS.StructMap;
import edu.harvard.hul.ois.ots.schemas.METS.XmlData;
import edu.harvard.hul.ois.ots.schemas.ModsMD.Mods;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.NamespaceSchemaContext;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.RootXmlHelper;
import edu.harvard.hul.ois.ots.schemas.StaxUtils.XmlNode;
import edu.harvard.hul.ois.ots.schemas.XmlContent.SimpleLink;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContent;
import edu.harvard.hul.ois.ots.schemas.XmlContent.XmlContentException;
import edu.harvard.hul.ois.ots.schemas.pds.PdsMD;
import edu.harvard.hul.ois.ots.schemas.premis.PremisContent;
import edu.harvard.hul.ois.ots.schemas.premis.agent.PremisAgent;
import edu.harvard.hul.ois.ots.schemas.premis.event.PremisEvent;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectCharacteristics;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectFile;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectIdentifier;
import edu.harvard.hul.ois.ots.schemas.premis.object.ObjectRepresentation;
import edu.harvard.hul.ois.ots.schemas.premis.object.RelatedObjectIdentification;
import edu.harvard.hul.ois.ots.schemas.premis.object.Relationship;
import edu.harvard.hul.ois.ots.schemas.premis.rights.PremisRights;
import edu.harvard.hul.ois.ots.schemas.premis.rights.RightsGranted;
import edu.harvard.hul.ois.ots.schemas.premis.rights.RightsStatement;
import edu.harvard.hul.ois.ots.validation.DescriptorValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.codehaus.staxmate.out.SMNamespace;

/**
 * A DRS object descriptor, a METS document: its descriptive metadata (MODS, PDS), the
 * object-level PREMIS and administrative metadata, rights, agents and events, and its files,
 * each a ContentFile with its PREMIS, administrative and rights metadata, in the fileSec and
 * pointed to by the structMap. Each content model extends it with its rules.
 * <p>
 * In the METS it writes, the object-level metadata is one amdSec; each file has an amdSec of its
 * own, its file-level rights one amdSec each, and a file lists them all in its ADMID.
 */
public abstract class ObjectDescriptor implements Descriptor {

    /**
     * Written as the OTHERMDTYPE of the mdWrap that holds object- or file-level administrative
     * metadata.
     */
    static final String HULDRSADMIN = "HULDRSADMIN";
    /**
     * Written as the OTHERMDTYPE of the mdWrap that holds the batch metadata.
     */
    static final String HULDRSBATCH = "HULDRSBATCH";

    /**
     * The TYPE, LABEL, PROFILE and OBJID attributes of the mets root element; they are read from
     * it and written back to it unchanged unless set.
     */
    protected String type;
    protected String label;
    protected String profile;
    protected String objid;
    /**
     * The ID of the first dmdSec read whose mdWrap holds MODS, or of the one setMods creates;
     * getMods and setMods find their dmdSec by this ID.
     */
    protected String modsDmdSecID;
    protected StructMap structmap;
    protected FileSec filesec;
    protected List<DmdSec> dmdsecs = new ArrayList<>();
    /**
     * Both maps hold the same ContentFile objects in insertion order, one keyed by FILEID and the
     * other by the href of the FLocat; addFile and removeFile update both.
     */
    protected Map<String, ContentFile> cFilesByFileID = new LinkedHashMap<>();
    protected Map<String, ContentFile> cFilesByHref = new LinkedHashMap<>();
    /**
     * The METS namespace; parseDescriptor rejects a root element in any other namespace, and
     * outputDescriptor writes its elements in it.
     */
    protected NamespaceSchemaContext nsSchemaContext = MetsElement.NS;
    protected SMNamespace ns;

    /**
     * Matches only IDs of the exact form "ID" followed by digits, so "ID12" counts toward maxID
     * while "id12" or "ID12a" do not.
     */
    private static final Pattern GIVEN_ID = Pattern.compile("^ID(\\d+)$");

    /**
     * The highest numeric ID seen or given so far; nextMaxID pre-increments it.
     */
    private int maxID;
    private String createDate;
    private String lastModDate;
    /**
     * Starts out empty so that a new descriptor can take identifiers at once; a read descriptor
     * replaces it with the PREMIS object found in its object-level amdSec.
     */
    private ObjectRepresentation premisObjectMD = new ObjectRepresentation();
    private DrsObjectMD drsObjectMD = new DrsObjectMD();
    private HulDrsBatch batch;
    private final List<PremisRights> objectRights = new ArrayList<>();
    /**
     * Keyed by identifier value, so an agent or event with an identifier already present replaces
     * the held one while keeping its place in the write order.
     */
    private final Map<String, PremisAgent> agents = new LinkedHashMap<>();
    private final Map<String, PremisEvent> events = new LinkedHashMap<>();
    /** The amdSecs holding an mdRef, as added or read. */
    private final List<AmdSec> amdsecs = new ArrayList<>();
    /**
     * Keyed by the href of each mdRef's xlink; a second mdRef with the same href replaces the
     * first.
     */
    private final Map<String, MdRef> mdRefMap = new LinkedHashMap<>();
    /** The amdSecs read that hold an mdRef beside other sections, and the amdSec of their mdRefs. */
    private final Map<AmdSec, AmdSec> mdRefAmdSecs = new IdentityHashMap<>();
    /** The IDs of the amdSecs written for the object, each file and each file-level rights. */
    private final Map<Object, String> amdIDs = new IdentityHashMap<>();

    /** A new, empty descriptor. */
    public ObjectDescriptor() {
        // Java evaluates arguments left to right, so a fresh descriptor gets ID1 for the
        // structMap, ID2 for its root division and ID3 for the fileSec.
        structmap = new StructMap(nextMaxID(), new Div(nextMaxID(), null));
        filesec = new FileSec(nextMaxID());
        // An ISO-8601 instant, written as CREATEDATE; a read descriptor takes the value from its
        // metsHdr instead.
        createDate = Instant.now().toString();
    }

    public ObjectDescriptor(File descriptorFile) throws FileNotFoundException, XMLStreamException, XmlContentException {
        // The stream is opened here, so this constructor also closes it once parsing ends.
        this(new FileInputStream(descriptorFile), true);
    }

    public ObjectDescriptor(InputStream in) throws XMLStreamException, XmlContentException {
        // The caller keeps the stream and must close it.
        this(in, false);
    }

    private ObjectDescriptor(InputStream in, boolean close) throws XMLStreamException, XmlContentException {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // With DTD support off, a DOCTYPE in the input is not processed.
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        XMLStreamReader reader = factory.createXMLStreamReader(in);
        try {
            parseDescriptor(reader);
        } finally {
            // The reader is closed whether parsing succeeds or throws; an IOException from closing
            // a file stream is ignored because the document has already been read.
            reader.close();
            if (close) {
                try {
                    in.close();
                } catch (IOException e) {
                    // read already
                }
            }
        }
    }

    // ------------------------------------------------------------------ IDs

    /** A new ID, one above the highest given so far. */
    public String nextMaxID() {
        // For example, with maxID at 7 this returns "ID8" and leaves maxID at 8.
        return "ID" + (++maxID);
    }

    /**
     * Numbers the IDs given from now on after n: the amdSecs holding an mdRef are renumbered at
     * once, with their sections and mdRefs, and the other amdSecs written get new IDs too.
     */
    public void resetMaxID(int n) {
        // Clearing amdIDs makes amdID hand out new IDs, above n, to the object, file and rights
        // amdSecs at the next write. The amdSecs holding mdRefs are renumbered in list order right
        // away: with n = 100 and one such amdSec with one section carrying an mdRef, they become
        // ID101, ID102 and ID103.
        maxID = n;
        amdIDs.clear();
        for (AmdSec amd : amdsecs) {
            amd.setID(nextMaxID());
            for (MdSec sec : amd.getSections()) {
                sec.setID(nextMaxID());
                if (sec.getMdref() != null) {
                    sec.getMdref().setID(nextMaxID());
                }
            }
        }
    }

    /**
     * Walks the whole tree depth-first and keeps the highest number found in any ID attribute. For
     * example, IDs "ID3", "ID12" and "dmd1" leave maxID at 12, so the next new ID is "ID13".
     */
    private void seeIDs(XmlNode node) {
        String id = node.attr("ID");
        Matcher m = (id == null) ? null : GIVEN_ID.matcher(id);
        if (m != null && m.matches()) {
            maxID = Math.max(maxID, Integer.parseInt(m.group(1)));
        }
        for (XmlNode child : node.elements()) {
            seeIDs(child);
        }
    }

    // ------------------------------------------------------------------ reading

    public Descriptor parseDescriptor(XMLStreamReader xmlr) throws XMLStreamException, XmlContentException {
        // Skips the prolog (comments, processing instructions, whitespace) up to the root element;
        // the reader must be positioned at or before it.
        while (xmlr.getEventType() != XMLStreamConstants.START_ELEMENT) {
            xmlr.next();
        }
        XmlNode mets = XmlNode.read(xmlr);
        // Both the local name and the namespace must match; a mets element in another namespace is
        // rejected too.
        if (!"mets".equals(mets.getLocalName()) || !nsSchemaContext.getNamespace().equals(mets.getNamespace())) {
            throw new XmlContentException("not a METS descriptor: " + mets.name);
        }
        // This has to run before any nextMaxID call below, so that the fileSec and structMap made
        // when they are absent take IDs above those in the document.
        seeIDs(mets);
        type = mets.attr("TYPE");
        label = mets.attr("LABEL");
        profile = mets.attr("PROFILE");
        objid = mets.attr("OBJID");
        XmlNode hdr = mets.first("metsHdr");
        if (hdr != null) {
            createDate = hdr.attr("CREATEDATE");
            lastModDate = hdr.attr("LASTMODDATE");
        }
        for (XmlNode n : mets.all("dmdSec")) {
            DmdSec dmdsec = new DmdSec(n);
            dmdsecs.add(dmdsec);
            // Only the first dmdSec whose mdWrap holds MODS content becomes the MODS dmdSec; later
            // ones are kept in dmdsecs but not singled out.
            if (modsDmdSecID == null && dmdsec.getMdwrap() != null && dmdsec.getMdwrap().getXmlData() != null
                    && dmdsec.getMdwrap().getXmlData().getContent() instanceof Mods) {
                modsDmdSecID = dmdsec.getID();
            }
        }
        // Indexes every amdSec by ID so that ADMIDs can be resolved; with two amdSecs sharing an
        // ID, the later one wins.
        Map<String, AmdSec> amdByID = new LinkedHashMap<>();
        for (XmlNode n : mets.all("amdSec")) {
            AmdSec amd = new AmdSec(n);
            amdByID.put(amd.getID(), amd);
        }
        filesec = (mets.first("fileSec") == null) ? new FileSec(nextMaxID()) : new FileSec(mets.first("fileSec"));
        structmap = (mets.first("structMap") == null) ? new StructMap(nextMaxID(), new Div(nextMaxID(), null))
            : new StructMap(mets.first("structMap"));

        List<AmdSec> ofFiles = new ArrayList<>();
        for (FileGrp grp : filesec.getFilegrp()) {
            for (FileFLocat f : grp.getFiles()) {
                ContentFile cf = new ContentFile(f, this);
                // An amdSec named by several files, such as shared rights, is read once per file,
                // so each file links the same rights object.
                for (String admid : f.getAdmids()) {
                    AmdSec amd = amdByID.get(admid);
                    if (amd == null) {
                        // A dangling ADMID makes the whole read fail rather than leave a file
                        // without its metadata.
                        throw new XmlContentException("file " + f.getFileID() + " refers to no amdSec " + admid);
                    }
                    ofFiles.add(amd);
                    readFileAmd(cf, amd);
                }
                cFilesByFileID.put(f.getFileID(), cf);
                // With two files sharing an href, the later one replaces the earlier in this map,
                // while both stay in cFilesByFileID.
                cFilesByHref.put(f.getXlink().getHref(), cf);
            }
        }
        for (AmdSec amd : amdByID.values()) {
            // An amdSec that no file names is read as object-level metadata, whatever it holds.
            if (!ofFiles.contains(amd)) {
                readObjectAmd(amd);
            }
        }
        linkRelatedObjects();
        return this;
    }

    /**
     * Returns null for a section that only references its metadata through an mdRef, or that has
     * no xmlData.
     */
    private static XmlContent content(MdSec sec) {
        MdWrap wrap = sec.getMdwrap();
        return (wrap == null || wrap.getXmlData() == null) ? null : wrap.getXmlData().getContent();
    }

    private void readFileAmd(ContentFile cf, AmdSec amd) {
        for (MdSec sec : amd.getSections()) {
            XmlContent c = content(sec);
            if (c instanceof ObjectFile) {
                cf.setPremisMD((ObjectFile) c);
                // Records the file's amdSec ID so that the file's amdSec is written back under the
                // same ID.
                amdIDs.put(cf, amd.getID());
            } else if (c instanceof DrsFileMD) {
                cf.setHulAdminMD((DrsFileMD) c);
                amdIDs.put(cf, amd.getID());
            } else if (c instanceof PremisRights) {
                cf.linkPremisRights((PremisRights) c);
                // The rights object itself is the key, so a rights amdSec shared by several files
                // keeps one ID.
                amdIDs.put(c, amd.getID());
            }
            if (sec.getMdref() != null) {
                // The file keeps its mdRef so that, when writing, the amdSec holding that mdRef
                // can be added to its ADMID.
                cf.mdref = sec.getMdref();
                readMdRef(sec, amd);
            }
        }
    }

    private void readObjectAmd(AmdSec amd) {
        for (MdSec sec : amd.getSections()) {
            XmlContent c = content(sec);
            if (c instanceof ObjectRepresentation) {
                premisObjectMD = (ObjectRepresentation) c;
                // Only the PREMIS object section records the object amdSec's ID; the other
                // object-level sections are written under whatever ID that gives.
                amdIDs.put(this, amd.getID());
            } else if (c instanceof DrsObjectMD) {
                drsObjectMD = (DrsObjectMD) c;
            } else if (c instanceof PremisRights) {
                objectRights.add((PremisRights) c);
            } else if (c instanceof PremisAgent) {
                // A second agent or event with the same identifier value replaces the first.
                agents.put(((PremisAgent) c).getIdentifierValue(), (PremisAgent) c);
            } else if (c instanceof PremisEvent) {
                events.put(((PremisEvent) c).getIdentifierValue(), (PremisEvent) c);
            } else if (c instanceof HulDrsBatch) {
                batch = (HulDrsBatch) c;
            }
            if (sec.getMdref() != null) {
                readMdRef(sec, amd);
            }
        }
    }

    /**
     * Keeps the mdRef by its href, and its amdSec among those holding an mdRef. The other sections
     * of an amdSec are written in the object's or a file's own amdSec, so beside them the mdRefs
     * get an amdSec of their own.
     */
    private void readMdRef(MdSec sec, AmdSec amd) {
        mdRefMap.put(sec.getMdref().getXlink().getHref(), sec.getMdref());
        AmdSec refs = amd;
        // For example, an amdSec holding a techMD with an mdWrap and a techMD with an mdRef gets a
        // new amdSec, made once per source amdSec, holding just the mdRef section; an amdSec of
        // mdRefs only is kept as it stands.
        if (amd.getSections().stream().anyMatch(s -> s.getMdref() == null)) {
            refs = mdRefAmdSecs.computeIfAbsent(amd, a -> new AmdSec(nextMaxID()));
            // The check keeps a section from being added twice when the same amdSec is read again
            // for a second file.
            if (!refs.getSections().contains(sec)) {
                refs.getSections().add(sec);
            }
        }
        // The list check stops a shared amdSec from being written more than once.
        if (!amdsecs.contains(refs)) {
            amdsecs.add(refs);
        }
    }

    /**
     * Gives each file the identifications, in the relationships of the other files, that point
     * at it by its href, so that they follow it when it gets its oracle ID.
     */
    private void linkRelatedObjects() {
        for (ContentFile target : cFilesByHref.values()) {
            // Each file's list is cleared first, so identifications from removed files or replaced
            // metadata do not linger.
            target.getRelatedObjectIdents().clear();
        }
        for (ContentFile source : cFilesByHref.values()) {
            if (source.getPremisMD() == null) {
                continue;
            }
            for (Relationship rel : source.getPremisMD().getRelationships()) {
                for (RelatedObjectIdentification roi : rel.getRelatedObjectIdentifications()) {
                    // The value of each related-object identification is looked up as a file href;
                    // an identification naming no held file, or the file itself, is skipped. For
                    // example, if file a.tif has a relationship whose identification value is
                    // "b.tif", that identification is added to the list of the file with href
                    // b.tif.
                    ContentFile target = cFilesByHref.get(roi.getValue());
                    if (target != null && target != source) {
                        target.getRelatedObjectIdents().add(roi);
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------ files

    public Map<String, ContentFile> getFilesByHref() {
        // The live map is returned, so changing it bypasses the fileSec and structMap bookkeeping
        // of addFile and removeFile.
        return cFilesByHref;
    }

    public Map<String, ContentFile> getFilesByFileID() {
        return cFilesByFileID;
    }

    public ContentFile getFileByFileID(String fileID) {
        return cFilesByFileID.get(fileID);
    }

    public ContentFile getFileByHref(String href) {
        return cFilesByHref.get(href);
    }

    /** Adds the file to the fileSec and points the root division at it; returns its new file ID. */
    public String addFile(ContentFile cf) throws InvalidContentFileException {
        FileFLocat f = cf.getFileFLocat();
        String href = (f.getXlink() == null) ? null : f.getXlink().getHref();
        if (href == null) {
            // The href is the key of cFilesByHref and of the relationship links, so a file without
            // one is refused before anything is changed.
            throw new InvalidContentFileException("a file needs an href");
        }
        if (cFilesByHref.containsKey(href)) {
            throw new InvalidContentFileException("the descriptor already has a file with href=" + href);
        }
        // Any FILEID or FLocat ID the file already carried is replaced. For example, in a fresh
        // descriptor (maxID 3) the first file gets FILEID ID4 and FLocat ID5, the new fileGrp ID6
        // and the fptr ID7, and "ID4" is returned.
        f.setFileID(nextMaxID());
        f.setFlocatID(nextMaxID());
        if (filesec.getFilegrp().isEmpty()) {
            filesec.getFilegrp().add(new FileGrp(nextMaxID()));
        }
        // Every added file goes into the first fileGrp, whatever groups were read.
        filesec.getFilegrp().get(0).getFiles().add(f);
        // The fptr is placed only on the root division, not on any division below it.
        structmap.getDiv().getFptrs().add(new Fptr(nextMaxID(), f.getFileID()));
        cFilesByFileID.put(f.getFileID(), cf);
        cFilesByHref.put(href, cf);
        linkRelatedObjects();
        return f.getFileID();
    }

    public void removeFile(String fileID) {
        // An unknown file ID is ignored.
        ContentFile cf = cFilesByFileID.remove(fileID);
        if (cf == null) {
            return;
        }
        // The file is removed from the href map by value, so the href does not need to be known
        // here.
        cFilesByHref.values().remove(cf);
        for (FileGrp grp : filesec.getFilegrp()) {
            grp.getFiles().remove(cf.getFileFLocat());
        }
        if (cf.getMdref() != null) {
            mdRefMap.values().remove(cf.getMdref());
        }
        // Fptrs to the file are removed from every division, at every depth, not only the root.
        removeFptrs(structmap.getDiv(), fileID);
        linkRelatedObjects();
    }

    private static void removeFptrs(Div div, String fileID) {
        if (div != null) {
            div.getFptrs().removeIf(p -> fileID.equals(p.getFileID()));
            div.getDivs().forEach(d -> removeFptrs(d, fileID));
        }
    }

    public List<Mptr> getMptrs() {
        List<Mptr> list = new ArrayList<>();
        collectMptrs(structmap.getDiv(), list);
        return list;
    }

    /**
     * Depth-first: a division's own mptrs come before those of the divisions below it.
     */
    private static void collectMptrs(Div div, List<Mptr> list) {
        if (div != null) {
            list.addAll(div.getMptrs());
            div.getDivs().forEach(d -> collectMptrs(d, list));
        }
    }

    /** The divisions below the root division of the structMap. */
    public List<Div> getDivs() {
        return structmap.getDiv().getDivs();
    }

    public StructMap getStructMap() {
        return structmap;
    }

    public void setStructMap(StructMap structMap) {
        this.structmap = structMap;
    }

    /** The file IDs and their administrative metadata, of the files that have it. */
    public Map<String, DrsFileMD> getDrsFileMDMap() {
        // A new map on each call, in the order files were added or read; files without
        // administrative metadata are left out.
        Map<String, DrsFileMD> map = new LinkedHashMap<>();
        cFilesByFileID.forEach((id, cf) -> {
            if (cf.getDrsFileMD() != null) {
                map.put(id, cf.getDrsFileMD());
            }
        });
        return map;
    }

    /** The number of files that are the first generation in the DRS. */
    public int getFirstGenDRSCnt() {
        // For example, with three files of which one has administrative metadata marked
        // first-generation, this returns 1.
        return (int) getDrsFileMDMap().values().stream().filter(DrsFileMD::isFirstGenerationInDrs).count();
    }

    /** The number of files that are the preferred deliverable source. */
    public int getPreferredDeliverableCnt() {
        return (int) getDrsFileMDMap().values().stream().filter(DrsFileMD::isPreferredDeliverable).count();
    }

    /**
     * Rejects a file that would make a second first-generation file or a second preferred
     * deliverable source of the object.
     */
    protected void checkHulDrsAdminFileCounts(ContentFile cf) throws InvalidContentFileException {
        // The counts are taken over the files held when this is called, so with one
        // first-generation file already held, another file also flagged first-generation is
        // rejected. A file with no administrative metadata always passes.
        DrsFileMD md = cf.getDrsFileMD();
        if (md != null && md.isFirstGenerationInDrs() && getFirstGenDRSCnt() > 0) {
            throw new InvalidContentFileException("only one file can be the first generation in the DRS");
        }
        if (md != null && md.isPreferredDeliverable() && getPreferredDeliverableCnt() > 0) {
            throw new InvalidContentFileException("only one file can be the preferred deliverable source");
        }
    }

    /** Adds an amdSec holding an mdRef. */
    public void addAmdsec(AmdSec amdSec) {
        // The amdSec is written after the object, file and rights amdSecs, and any file whose
        // mdRef it holds lists it in its ADMID.
        amdsecs.add(amdSec);
    }

    /** The mdRefs by the href of the file they describe, a live map. */
    public Map<String, MdRef> getMdRefMap() {
        return mdRefMap;
    }

    /** The size of the object: the sizes in the PREMIS characteristics of its files. */
    public long getObjectSize() {
        // Adds every size in every characteristics entry of every file with PREMIS metadata; a
        // missing size counts as 0, and files without PREMIS add nothing.
        long size = 0;
        for (ContentFile cf : cFilesByFileID.values()) {
            if (cf.getPremisMD() != null) {
                for (ObjectCharacteristics oc : cf.getPremisMD().getObjectCharacteristics()) {
                    size += (oc.getSize() == null) ? 0 : oc.getSize();
                }
            }
        }
        return size;
    }

    // ------------------------------------------------------------------ object metadata

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public ObjectRepresentation getPremisObjectMD() {
        return premisObjectMD;
    }

    public void setPremisObjectMD(ObjectRepresentation obj) {
        this.premisObjectMD = obj;
    }

    public DrsObjectMD getDrsObjectMD() {
        return drsObjectMD;
    }

    public void setDrsObjectMD(DrsObjectMD drsObjectMD) {
        this.drsObjectMD = drsObjectMD;
    }

    public HulDrsAdminMD.AccessFlag getObjectAccessFlag() {
        // Throws a NullPointerException if drsObjectMD has been set to null.
        return drsObjectMD.getAccessFlag();
    }

    protected void addDmdSec(DmdSec dmdsec) {
        dmdsecs.add(dmdsec);
    }

    protected List<DmdSec> getDmdsecs() {
        return dmdsecs;
    }

    protected String getModsDmdSecID() {
        return modsDmdSecID;
    }

    private DmdSec modsDmdSec() {
        for (DmdSec d : dmdsecs) {
            // Compared from the dmdSec's side, so the lookup still runs while modsDmdSecID is null
            // and then matches nothing unless a dmdSec also lacks an ID.
            if (d.getID().equals(modsDmdSecID)) {
                return d;
            }
        }
        return null;
    }

    public Mods getMods() {
        DmdSec d = modsDmdSec();
        // The cast holds for a read descriptor, since modsDmdSecID is only set for a dmdSec
        // holding MODS, and for one made by setMods.
        return (d == null) ? null : (Mods) d.getMdwrap().getXmlData().getContent();
    }

    /** Sets the MODS of the object, in its dmdSec, which the root division refers to. */
    public void setMods(Mods mods) {
        DmdSec held = modsDmdSec();
        if (held != null) {
            // A held MODS dmdSec keeps its ID and only its content is replaced, so the root
            // division's DMDID stays valid.
            held.getMdwrap().setXmlData(new XmlData(mods));
            return;
        }
        // With no MODS yet, a new dmdSec and mdWrap get the next two IDs; the dmdSec goes first in
        // the list and so is written first, and the root division refers to it.
        DmdSec dmdsec = new DmdSec(nextMaxID());
        MdWrap wrap = new MdWrap(nextMaxID(), "MODS");
        wrap.setXmlData(new XmlData(mods));
        dmdsec.setMdwrap(wrap);
        dmdsecs.add(0, dmdsec);
        modsDmdSecID = dmdsec.getID();
        structmap.getDiv().addDmdID(modsDmdSecID);
    }

    public HulDrsBatch getBatchMetadata() {
        return batch;
    }

    public String getLastModDate() {
        return lastModDate;
    }

    private String identifier(String type) {
        // The first identifier of that type wins; null if there is none.
        for (ObjectIdentifier id : premisObjectMD.getObjectIdentifiers()) {
            if (type.equals(id.getType())) {
                return id.getValue();
            }
        }
        return null;
    }

    private void setIdentifier(String type, String value) throws OTSException {
        // A null, empty or whitespace-only value is refused, so an identifier is never blanked.
        if (value == null || value.trim().isEmpty()) {
            throw new OTSException("no value for " + type);
        }
        // The first identifier of that type is updated in place; one is added only if none exists.
        for (ObjectIdentifier id : premisObjectMD.getObjectIdentifiers()) {
            if (type.equals(id.getType())) {
                id.setValue(value);
                return;
            }
        }
        ObjectIdentifier id = new ObjectIdentifier();
        id.setType(type);
        id.setValue(value);
        premisObjectMD.addObjectIdentifier(id);
    }

    public String getObjectOracleID() {
        return identifier(ObjIdentType.HUL_DRS_OBJECT_ORACLE.toString());
    }

    public String getDescriptorOracleID() {
        return identifier(ObjIdentType.HUL_DRS_DESCRIPTOR_ORACLE.toString());
    }

    public String getObjectURN() {
        return identifier(ObjIdentType.HUL_DRS_OBJECT_URN.toString());
    }

    public void setObjectOracleID(String oracleID) throws OTSException {
        setIdentifier(ObjIdentType.HUL_DRS_OBJECT_ORACLE.toString(), oracleID);
    }

    public void setDescriptorOracleID(String oracleID) throws OTSException {
        setIdentifier(ObjIdentType.HUL_DRS_DESCRIPTOR_ORACLE.toString(), oracleID);
    }

    public void setObjectURN(String objectURN) throws OTSException {
        setIdentifier(ObjIdentType.HUL_DRS_OBJECT_URN.toString(), objectURN);
    }

    // ------------------------------------------------------------------ rights, agents, events

    /** The rights of the object and of its files, each once. */
    public Collection<PremisRights> getAllRights() {
        // A LinkedHashSet drops rights shared by the object and files, or by several files,
        // keeping object rights first and then file rights in file order.
        LinkedHashSet<PremisRights> all = new LinkedHashSet<>(objectRights);
        for (ContentFile cf : cFilesByFileID.values()) {
            all.addAll(cf.getRights());
        }
        return all;
    }

    /** Adds object-level rights, which must pass the validation of a single rights element. */
    public void addRight(PremisRights rights) throws InvalidRightsException {
        // The exception thrown carries the first error's message and all errors as embedded
        // exceptions; the rights are added only if there are none.
        List<InvalidRightsException> errors = DescriptorValidator.validatePremisRight(this, rights);
        if (!errors.isEmpty()) {
            InvalidRightsException e = new InvalidRightsException(errors.get(0).getMessage());
            e.getEmbeddedExceptions().addAll(errors);
            throw e;
        }
        objectRights.add(rights);
    }

    public void addRights(List<PremisRights> rightsList) throws InvalidRightsException {
        for (PremisRights r : rightsList) {
            // Stops at the first invalid rights; those before it stay added.
            addRight(r);
        }
    }

    public void removeObjectRights() {
        objectRights.clear();
    }

    /** Takes these rights out of the object and all its files. */
    public void removeRights(List<PremisRights> rights) {
        // A copy is taken so the rights to remove stay the same even if the list passed in is one
        // of those being changed.
        List<PremisRights> gone = new ArrayList<>(rights);
        objectRights.removeAll(gone);
        for (ContentFile cf : cFilesByFileID.values()) {
            if (cf.getRights() != rights) {
                cf.getRights().removeAll(gone);
            }
        }
    }

    /** The first of the rights that restricts by the restriction of that name, or null. */
    public PremisRights findRights(List<PremisRights> rights, String restrictionName) {
        // Rights are checked in list order, and within each, its statements and grants, so the
        // first rights with any grant naming the restriction is returned.
        for (PremisRights r : rights) {
            for (RightsStatement s : r.getRightsStatements()) {
                for (RightsGranted g : s.getRightsGranted()) {
                    if (g.getRestrictions().contains(restrictionName)) {
                        return r;
                    }
                }
            }
        }
        return null;
    }

    /** The object-level rights that restrict its storage (confirmed, unconfirmed or NONE), or null. */
    public PremisRights getSecureStorageRestriction() {
        // Order of precedence: confirmed secure storage first, then unconfirmed, then NONE, and
        // only object-level rights are searched.
        for (PremisRightsObjectRestriction r : Arrays.asList(PremisRightsObjectRestriction.SECURE_STORAGE_CONFIRMED,
                PremisRightsObjectRestriction.SECURE_STORAGE_UNCONFIRMED, PremisRightsObjectRestriction.NONE)) {
            PremisRights found = findRights(objectRights, r.toString());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public String addAgent(PremisAgent agent) throws InvalidAgentException {
        if (agent == null) {
            throw new InvalidAgentException("no agent");
        }
        // An agent without an identifier gets the next ID as an oracle-ID type identifier; one
        // with an identifier replaces any agent held under it.
        if (agent.getIdentifierValue() == null) {
            agent.setIdentifierType(PremisLinkingAgentIDType.agent_oracle_id.toString());
            agent.setIdentifierValue(nextMaxID());
        }
        agents.put(agent.getIdentifierValue(), agent);
        return agent.getIdentifierValue();
    }

    public void updateAgent(String id, PremisAgent agent) throws InvalidAgentException {
        if (!agents.containsKey(id)) {
            throw new InvalidAgentException("no agent " + id);
        }
        // Removing and putting again moves the agent to the end of the map, and so to the end of
        // the written agents; it is stored under its own identifier if it has one, otherwise under
        // the old one.
        agents.remove(id);
        agents.put(agent.getIdentifierValue() == null ? id : agent.getIdentifierValue(), agent);
    }

    public String addEvent(PremisEvent event) throws InvalidEventException {
        // An event without an identifier gets the next ID as a HUL_DRS identifier; unlike agents,
        // an event whose identifier is already held is refused.
        if (event.getIdentifierValue() == null) {
            event.setIdentifierType(PremisEventIdentifierType.HUL_DRS.toString());
            event.setIdentifierValue(nextMaxID());
        } else if (events.containsKey(event.getIdentifierValue())) {
            throw new InvalidEventException("the descriptor already has event " + event.getIdentifierValue());
        }
        events.put(event.getIdentifierValue(), event);
        return event.getIdentifierValue();
    }

    /** Gives the event already held that has this event's identifier the objects this event names. */
    public String updateEventReferences(PremisEvent event) throws InvalidEventException {
        PremisEvent held = events.get(event.getIdentifierValue());
        if (held == null) {
            throw new InvalidEventException("no event " + event.getIdentifierValue());
        }
        // Only the linking object identifiers of the held event are replaced; its other fields
        // stay as they are.
        held.getLinkingObjectIdentifiers().clear();
        held.getLinkingObjectIdentifiers().addAll(event.getLinkingObjectIdentifiers());
        return held.getIdentifierValue();
    }

    public Map<String, PremisEvent> getEvents() {
        return events;
    }

    public Map<String, PremisAgent> getAgents() {
        return agents;
    }

    /**
     * Takes the metadata of the other descriptor where it has some: label, MODS, object metadata
     * and rights, agents and events; its files replace the metadata of the files with the same
     * href and the others are added.
     */
    public void merge(Descriptor other) {
        // The cast throws a ClassCastException for any other Descriptor implementation.
        ObjectDescriptor o = (ObjectDescriptor) other;
        if (o.label != null) {
            label = o.label;
        }
        if (o.getMods() != null) {
            setMods(o.getMods());
        }
        if (!o.premisObjectMD.getObjectIdentifiers().isEmpty()) {
            premisObjectMD = o.premisObjectMD;
        }
        // Unlike the other object metadata, the administrative metadata is always taken, even when
        // the other descriptor only has the default one.
        drsObjectMD = o.drsObjectMD;
        if (!o.objectRights.isEmpty()) {
            objectRights.clear();
            objectRights.addAll(o.objectRights);
        }
        // Agents and events with the same identifier are replaced by the other descriptor's; the
        // rest are kept.
        agents.putAll(o.agents);
        events.putAll(o.events);
        for (Map.Entry<String, ContentFile> e : o.cFilesByHref.entrySet()) {
            ContentFile theirs = e.getValue();
            ContentFile ours = cFilesByHref.get(e.getKey());
            if (ours == null) {
                FileFLocat f = theirs.getFileFLocat();
                // A file only the other descriptor has is added as a new file with its MIME type,
                // OTHERLOCTYPE and href, and gets new IDs here.
                ours = new ContentFile(f.getMime(), f.getOtherloctype(), new SimpleLink(e.getKey()), this);
                try {
                    addFile(ours);
                } catch (InvalidContentFileException x) {
                    // The href is non-null and not yet held at this point, so a failure here is
                    // unexpected and is rethrown unchecked.
                    throw new IllegalStateException(x);
                }
            }
            if (theirs.getPremisMD() != null) {
                ours.setPremisMD(theirs.getPremisMD());
            }
            if (theirs.getDrsFileMD() != null) {
                ours.setHulAdminMD(theirs.getDrsFileMD());
            }
            // File rights are replaced as a whole only when the other file has some; otherwise
            // ours are kept.
            if (!theirs.getRights().isEmpty()) {
                ours.getRights().clear();
                ours.getRights().addAll(theirs.getRights());
            }
        }
        linkRelatedObjects();
    }

    /** The rules every content model has in common; a model with more rules overrides it. */
    public void validateDescriptor() throws InvalidDescriptorException {
        // Errors are collected rather than thrown one by one, so the exception's message lists
        // every problem found.
        InvalidDescriptorException errors = DescriptorValidator.doBasicValidation(this);
        if (errors.getEmbeddedExceptions().size() > 0) {
            errors.setMessage("Invalid Descriptor: " + errors.printEmbeddedMessages());
            throw errors;
        }
    }

    // ------------------------------------------------------------------ writing

    /** The namespaces of the descriptor, each with its schema. */
    protected List<NamespaceSchemaContext> getAllNamespaceSchemaContexts() {
        // Written as namespace and schema declarations on the root element, METS first.
        return Arrays.asList(nsSchemaContext,
            new NamespaceSchemaContext("xlink", SimpleLink.XLINK, "http://www.loc.gov/standards/xlink/xlink.xsd"),
            PremisContent.NS, HulDrsAdminMD.NS, HulDrsRights.NS, HulDrsBatch.NS, Mods.NS, PdsMD.NS);
    }

    private static MdSec section(String kind, String id, String mdType, String otherType, XmlContent content) {
        MdSec sec = new MdSec(kind, id);
        // The mdWrap gets no ID of its own; only the section and its amdSec are identified.
        MdWrap wrap = new MdWrap(null, mdType);
        wrap.setOthermdType(otherType);
        wrap.setXmlData(new XmlData(content));
        sec.setMdwrap(wrap);
        return sec;
    }

    private String amdID(Object of) {
        // An amdSec read keeps its ID here; a new object, file or rights gets the next ID at its
        // first write and keeps it until resetMaxID clears the map.
        return amdIDs.computeIfAbsent(of, k -> nextMaxID());
    }

    /** The amdSecs of the object, its files and their rights; files are given their ADMIDs. */
    private List<AmdSec> amdSecsToWrite() {
        List<AmdSec> list = new ArrayList<>();
        // The object amdSec is always written, even when it holds only the default metadata.
        AmdSec obj = new AmdSec(amdID(this));
        int n = 0;
        // Sections are numbered after their amdSec in order. For example, an object amdSec ID9
        // with one rights and one agent gets ID9.1 (PREMIS object), ID9.2 (administrative), ID9.3
        // (rights) and ID9.4 (agent).
        obj.getSections().add(section("techMD", obj.getID() + "." + (++n), "PREMIS:OBJECT", null, premisObjectMD));
        obj.getSections().add(section("techMD", obj.getID() + "." + (++n), "OTHER", HULDRSADMIN, drsObjectMD));
        for (PremisRights r : objectRights) {
            obj.getSections().add(section("rightsMD", obj.getID() + "." + (++n), "PREMIS:RIGHTS", null, r));
        }
        for (PremisAgent a : agents.values()) {
            obj.getSections().add(section("digiprovMD", obj.getID() + "." + (++n), "PREMIS:AGENT", null, a));
        }
        for (PremisEvent e : events.values()) {
            obj.getSections().add(section("digiprovMD", obj.getID() + "." + (++n), "PREMIS:EVENT", null, e));
        }
        if (batch != null) {
            obj.getSections().add(section("digiprovMD", obj.getID() + "." + (++n), "OTHER", HULDRSBATCH, batch));
        }
        list.add(obj);
        LinkedHashMap<PremisRights, AmdSec> rightsAmds = new LinkedHashMap<>();
        for (ContentFile cf : cFilesByFileID.values()) {
            List<String> admids = new ArrayList<>();
            // A file with neither PREMIS nor administrative metadata gets no amdSec of its own.
            if (cf.getPremisMD() != null || cf.getDrsFileMD() != null) {
                AmdSec amd = new AmdSec(amdID(cf));
                if (cf.getPremisMD() != null) {
                    // The suffixes are fixed, so a file with only administrative metadata gets one
                    // section, numbered ".2".
                    amd.getSections().add(section("techMD", amd.getID() + ".1", "PREMIS:OBJECT", null, cf.getPremisMD()));
                }
                if (cf.getDrsFileMD() != null) {
                    amd.getSections().add(section("techMD", amd.getID() + ".2", "OTHER", HULDRSADMIN, cf.getDrsFileMD()));
                }
                list.add(amd);
                admids.add(amd.getID());
            }
            for (PremisRights r : cf.getRights()) {
                // Rights shared by several files are written as one amdSec, made for the first
                // file that has them and named in the ADMID of each.
                AmdSec amd = rightsAmds.computeIfAbsent(r, k -> {
                    AmdSec a = new AmdSec(amdID(k));
                    a.getSections().add(section("rightsMD", a.getID() + ".1", "PREMIS:RIGHTS", null, k));
                    return a;
                });
                admids.add(amd.getID());
            }
            for (AmdSec amd : amdsecs) {
                for (MdSec sec : amd.getSections()) {
                    // The amdSec holding the file's own mdRef object is added to its ADMID, and
                    // once only, even if it holds several sections.
                    if (sec.getMdref() != null && sec.getMdref() == cf.getMdref() && !admids.contains(amd.getID())) {
                        admids.add(amd.getID());
                    }
                }
            }
            // Replaces whatever ADMIDs the file had, so the fileSec must be written after this
            // runs.
            cf.getFileFLocat().setAdmids(admids);
        }
        // Written order: the object amdSec, the files' amdSecs, the rights amdSecs, then the
        // amdSecs holding mdRefs.
        list.addAll(rightsAmds.values());
        list.addAll(amdsecs);
        return list;
    }

    public void outputDescriptor(XMLStreamWriter writer) throws XMLStreamException {
        // Each write stamps a new LASTMODDATE, which getLastModDate then returns.
        lastModDate = Instant.now().toString();
        XmlNode.start(writer, nsSchemaContext, "mets");
        RootXmlHelper.output(writer, getAllNamespaceSchemaContexts());
        XmlNode.attribute(writer, "OBJID", objid);
        XmlNode.attribute(writer, "LABEL", label);
        XmlNode.attribute(writer, "TYPE", type);
        XmlNode.attribute(writer, "PROFILE", profile);
        XmlNode.start(writer, nsSchemaContext, "metsHdr");
        XmlNode.attribute(writer, "CREATEDATE", createDate);
        XmlNode.attribute(writer, "LASTMODDATE", lastModDate);
        writer.writeEndElement();
        for (DmdSec d : dmdsecs) {
            d.output(writer);
        }
        // The amdSecs are built and written before the fileSec because amdSecsToWrite sets each
        // file's ADMIDs.
        for (AmdSec a : amdSecsToWrite()) {
            a.output(writer);
        }
        filesec.output(writer, null);
        structmap.output(writer, null);
        // Closes the mets root element.
        writer.writeEndElement();
    }

    public void outputDescriptor(File descriptorFile) throws XMLStreamException, IOException {
        try (OutputStream out = new FileOutputStream(descriptorFile)) {
            // Written as UTF-8, with the same encoding declared in the XML prolog.
            XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
            writer.writeStartDocument("UTF-8", "1.0");
            outputDescriptor(writer);
            writer.writeEndDocument();
            // Closing the StAX writer flushes it without closing the stream; the
            // try-with-resources block closes the file stream afterwards, even when writing
            // throws.
            writer.close();
        }
    }
}
