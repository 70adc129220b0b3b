/*
 * Part of the stand-in of the DRS web service (see DrsServer): the work behind its calls that
 * change the store in bulk: ingest of an object from its METS descriptor, the loader queue over
 * a folder of drop boxes (scanned with the project's own dropbox classes), merge and replace,
 * bulk operations and billing reports.
 */
package standin;

import edu.harvard.hul.ois.drs2.dropbox.BatchDirectory;
import edu.harvard.hul.ois.drs2.dropbox.DropDirectory;
import edu.harvard.hul.ois.drs2.services.dto.BatchDTO;
import edu.harvard.hul.ois.drs2.services.dto.BatchDirectoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingInfoDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingReportDTO;
import edu.harvard.hul.ois.drs2.services.dto.Constants.EntityType;
import edu.harvard.hul.ois.drs2.services.dto.Constants.RelationshipSubType;
import edu.harvard.hul.ois.drs2.services.dto.DRSContentDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO.ReturnCode;
import edu.harvard.hul.ois.drs2.services.dto.DropDirectoryDTO;
import edu.harvard.hul.ois.drs2.services.dto.FormatDTO;
import edu.harvard.hul.ois.drs2.services.dto.RelationshipDTO;
import edu.harvard.hul.ois.drs2.services.dto.ResponseResultDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;
import edu.harvard.hul.ois.drs2.services.dto.bulk.BulkList;
import edu.harvard.hul.ois.drs2.services.dto.bulk.BulkOperation;
import edu.harvard.hul.ois.drs2.services.dto.bulk.BulkQuery;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.AddCommand;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.ChangeCommand;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.Command;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.CommandType;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.MetadataCommand;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.RemoveCommand;
import edu.harvard.hul.ois.drs2.services.dto.bulk.command.ReplaceCommand;
import edu.harvard.hul.ois.drs2.services.dto.ext.BatchDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.BillingDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSFileDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectFileViewDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.OwnerDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.ContentModelDTOExt;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class DrsWork {

    static final String METS = "http://www.loc.gov/METS/";
    static final String XLINK = "http://www.w3.org/1999/xlink";

    private final DrsStore store;

    DrsWork(DrsStore store) {
        this.store = store;
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ------------------------------------------------------------------ ingest

    /**
     * Ingests the object that a METS descriptor describes: its label, content model (by the TYPE
     * alias) and OBJID as owner-supplied name; the descriptor itself and each file of its fileSec,
     * read from the path of its FLocat relative to the descriptor, become the object's files.
     */
    synchronized DRSObjectDTOExt ingest(File descriptor, BatchDTOExt batch, String depositor, String md5) throws Exception {
        if (!descriptor.isFile()) {
            throw new DrsServer.Failure(ReturnCode.VALIDATION_EXCEPTION, "no descriptor at " + descriptor);
        }
        byte[] bytes = Files.readAllBytes(descriptor.toPath());
        if (md5 != null && !md5.equalsIgnoreCase(md5(bytes))) {
            throw new DrsServer.Failure(ReturnCode.VALIDATION_EXCEPTION, "MD5 of " + descriptor + " is not " + md5);
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(descriptor);
        Element mets = doc.getDocumentElement();
        if (!METS.equals(mets.getNamespaceURI()) || !"mets".equals(mets.getLocalName())) {
            throw new DrsServer.Failure(ReturnCode.VALIDATION_EXCEPTION, descriptor + " is not a METS descriptor");
        }
        Date now = new Date();
        DRSObjectDTOExt object = new DRSObjectDTOExt();
        object.setId(store.newId());
        object.setLabel(mets.getAttribute("LABEL"));
        object.setOwnerSuppliedName(mets.getAttribute("OBJID").isEmpty() ? null : mets.getAttribute("OBJID"));
        object.setStatus(DrsStore.CURRENT);
        object.setInsertionDate(now);
        object.setDepositingSystem(depositor);
        for (ContentModelDTOExt cm : store.contentModels.values()) {
            if (cm.getAliases().get(0).getAlias().equals(mets.getAttribute("TYPE"))) {
                object.setContentModel(cm);
            }
        }
        if (batch != null) {
            object.setBatch(Dtos.copy(batch, BatchDTO.class));
        }
        DrsStore.touch(object);
        store.objects.put(object.getId(), object);

        DRSFileDTOExt desc = newFile(object, bytes, descriptor.getName(), "text/xml");
        desc.setRoles(new ArrayList<>(Arrays.asList("OBJECT_DESCRIPTOR")));
        object.setDescriptor(Dtos.copy(desc, DRSFileDTO.class));
        NodeList files = mets.getElementsByTagNameNS(METS, "file");
        for (int i = 0; i < files.getLength(); i++) {
            Element file = (Element) files.item(i);
            NodeList locs = file.getElementsByTagNameNS(METS, "FLocat");
            String href = (locs.getLength() == 0) ? null : ((Element) locs.item(0)).getAttributeNS(XLINK, "href");
            File data = (href == null) ? null : new File(descriptor.getParentFile(), href);
            if (data == null || !data.isFile()) {
                throw new DrsServer.Failure(ReturnCode.VALIDATION_EXCEPTION, "file " + href + " of " + descriptor + " not found");
            }
            DRSFileDTOExt f = newFile(object, Files.readAllBytes(data.toPath()), href, file.getAttribute("MIMETYPE"));
            String use = ((Element) file.getParentNode()).getAttribute("USE");
            if (!use.isEmpty()) {
                f.setRoles(new ArrayList<>(Arrays.asList(use)));
            }
        }
        return object;
    }

    /** A new file of the object, holding the given content. */
    DRSFileDTOExt newFile(DRSObjectDTO object, byte[] bytes, String name, String mimeType) throws Exception {
        DRSFileDTOExt f = new DRSFileDTOExt();
        f.setId(store.newId());
        f.setStatus(DrsStore.CURRENT);
        f.setSuppliedFilename(name);
        f.setOwnerSuppliedName(name);
        f.setFileSize((long) bytes.length);
        f.setDigestAlgorithm("MD5");
        f.setDigestValue(md5(bytes));
        f.setInsertionDate(new Date());
        FormatDTO format = new FormatDTO();
        format.setMimeType(mimeType);
        f.setFormat(format);
        DRSObjectFileViewDTO of = new DRSObjectFileViewDTO();
        of.setId(object.getId());
        f.setDrsObject(of);
        DrsStore.touch(f);
        store.files.put(f.getId(), f);
        store.content.put(f.getId(), bytes);
        return f;
    }

    // ------------------------------------------------------------------ loader queue

    /** The loader queue: the ready batches of the drop boxes, each with what its batch.xml says. */
    synchronized DropDirectoryDTO queue() throws Exception {
        DropDirectoryDTO dto = new DropDirectoryDTO();
        dto.setActive(store.queueActive);
        List<BatchDirectoryDTO> list = new ArrayList<>();
        if (store.dropboxRoot != null) {
            dto.setDirPath(new ArrayList<>(Arrays.asList(store.dropboxRoot.getPath())));
            for (BatchDirectory bd : new DropDirectory(store.dropboxRoot).getSortedBatches()) {
                BatchDirectoryDTO b = Dtos.copy(bd, BatchDirectoryDTO.class);
                Element manifest = manifest(bd);
                b.setBatchName(manifest.getAttribute("name"));
                NodeList agent = manifest.getElementsByTagName("depositAgent");
                b.setDepositAgent(agent.getLength() == 0 ? null : agent.item(0).getTextContent().trim());
                b.setNumObjects(manifest.getElementsByTagName("object").getLength());
                list.add(b);
            }
        }
        dto.setBatches(list);
        return dto;
    }

    private static Element manifest(BatchDirectory bd) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bd.getBatchFile()).getDocumentElement();
    }

    /**
     * Loads the ready batches of the queue: each becomes a batch of objects ingested from the
     * descriptors its batch.xml lists, and its control files are removed.
     */
    synchronized DRSResponseDTO loadQueue() throws Exception {
        DRSResponseDTO resp = DrsServer.success(null);
        int objects = 0;
        if (store.queueActive && store.dropboxRoot != null) {
            for (BatchDirectory bd : new DropDirectory(store.dropboxRoot).getSortedBatches()) {
                Element manifest = manifest(bd);
                BatchDTOExt batch = newBatch(manifest.getAttribute("name"), bd.getPath(), bd.getBoxName(), null);
                NodeList list = manifest.getElementsByTagName("object");
                for (int i = 0; i < list.getLength(); i++) {
                    Element o = (Element) list.item(i);
                    NodeList md5 = o.getElementsByTagName("md5");
                    DRSObjectDTOExt object = ingest(new File(bd, o.getElementsByTagName("descriptor").item(0).getTextContent().trim()),
                            batch, null, md5.getLength() == 0 ? null : md5.item(0).getTextContent().trim());
                    resp.addResult(object.getId(), "added to batch " + batch.getId());
                    objects++;
                }
                batch.setLoadDate(new Date());
                batch.setEndTime(new Date());
                bd.cleanUpRest();
            }
        }
        resp.setMessage(objects + " objects added");
        return resp;
    }

    synchronized BatchDTOExt newBatch(String name, String directory, String dropbox, String depositor) {
        BatchDTOExt batch = new BatchDTOExt();
        batch.setId(store.newId());
        batch.setName(name);
        batch.setDirectory(directory);
        batch.setDropbox(dropbox);
        batch.setStartTime(new Date());
        if (depositor != null) {
            TermDTO term = new TermDTO();
            term.setPreferredValue(depositor);
            batch.setDepositors(new ArrayList<>(Arrays.asList(term)));
        }
        store.batches.put(batch.getId(), batch);
        return batch;
    }

    /** The objects ingested in a batch. */
    synchronized List<DRSObjectDTOExt> objectsOf(long batchId) {
        List<DRSObjectDTOExt> list = new ArrayList<>();
        for (DRSObjectDTOExt o : store.objects.values()) {
            if (o.getBatch() != null && Long.valueOf(batchId).equals(o.getBatch().getId())) {
                list.add(o);
            }
        }
        return list;
    }

    /** The batch with what it holds now: its objects, their owners and size. */
    synchronized BatchDTOExt fullBatch(BatchDTOExt stored) {
        BatchDTOExt b = Dtos.copy(stored, BatchDTOExt.class);
        List<DRSObjectDTO> objects = new ArrayList<>();
        Set<String> owners = new LinkedHashSet<>();
        long size = 0, count = 0;
        for (DRSObjectDTOExt o : objectsOf(stored.getId())) {
            objects.add(Dtos.copy(o, DRSObjectDTO.class));
            if (o.getOwner() != null) {
                owners.add(o.getOwner().getCode());
            }
            for (DRSFileDTOExt f : store.filesOf(o.getId(), true)) {
                size += (f.getFileSize() == null) ? 0 : f.getFileSize();
                count++;
            }
        }
        b.setObjects(objects);
        b.setOwnerCodes(new ArrayList<>(owners));
        b.setBatchFileSize(size);
        b.setBatchFileCount(count);
        return b;
    }

    // ------------------------------------------------------------------ merge and replace

    /** Moves the files of each object that WAS_MERGED_INTO another into it, and supersedes the object. */
    synchronized DRSResponseDTO merge() {
        DRSResponseDTO resp = DrsServer.success(null);
        int merged = 0;
        for (DRSObjectDTOExt o : store.objects.values()) {
            if (DrsStore.CURRENT.equals(o.getStatus()) && o.getSourceRelationships() != null) {
                for (RelationshipDTO rel : o.getSourceRelationships()) {
                    DRSObjectDTOExt into = (rel.getTarget() == null) ? null : store.objects.get(rel.getTarget().getId());
                    if (RelationshipSubType.WAS_MERGED_INTO.name().equals(rel.getRelSubType()) && into != null) {
                        for (DRSFileDTOExt f : store.filesOf(o.getId(), false)) {
                            f.getDrsObject().setId(into.getId());
                        }
                        o.setStatus("superseded");
                        DrsStore.touch(o);
                        resp.addResult(o.getId(), "merged into " + into.getId());
                        merged++;
                    }
                }
            }
        }
        resp.setMessage(merged + " objects merged");
        return resp;
    }

    /** Of the files of one object with one owner-supplied name, supersedes all but the highest version. */
    synchronized DRSResponseDTO replace() {
        DRSResponseDTO resp = DrsServer.success(null);
        int replaced = 0;
        for (DRSFileDTOExt f : store.files.values()) {
            for (DRSFileDTOExt g : store.files.values()) {
                if (f != g && DrsStore.CURRENT.equals(f.getStatus()) && DrsStore.CURRENT.equals(g.getStatus())
                        && f.getOwnerSuppliedName() != null && f.getOwnerSuppliedName().equals(g.getOwnerSuppliedName())
                        && DrsStore.objectIdOf(f).equals(DrsStore.objectIdOf(g))
                        && f.getVersion() != null && g.getVersion() != null && f.getVersion() < g.getVersion()) {
                    f.setStatus("superseded");
                    DrsStore.touch(f);
                    resp.addResult(f.getId(), "replaced by " + g.getId());
                    replaced++;
                }
            }
        }
        resp.setMessage(replaced + " files replaced");
        return resp;
    }

    // ------------------------------------------------------------------ queries

    /** The values by which an object or file is found, by field name. */
    Map<String, List<String>> fields(DRSContentDTO c) {
        Map<String, List<String>> f = new java.util.TreeMap<>();
        java.util.function.BiConsumer<String, Object> put = (name, value) -> {
            if (value != null) {
                f.computeIfAbsent(name, k -> new ArrayList<>()).add(value.toString());
            }
        };
        put.accept("id", c.getId());
        put.accept("status", c.getStatus());
        put.accept("accessFlag", c.getAccessFlag());
        if (c.getUrns() != null) {
            c.getUrns().forEach(u -> put.accept("urn", u.getUrn()));
        }
        if (c instanceof DRSObjectDTO) {
            DRSObjectDTO o = (DRSObjectDTO) c;
            put.accept("entityType", EntityType.OBJECT);
            put.accept("label", o.getLabel());
            put.accept("ownerSuppliedName", o.getOwnerSuppliedName());
            put.accept("ownerCode", o.getOwner() == null ? null : o.getOwner().getCode());
            if (o.getRoles() != null) {
                o.getRoles().forEach(r -> put.accept("role", r));
            }
            if (c instanceof DRSObjectDTOExt) {
                DRSObjectDTOExt x = (DRSObjectDTOExt) c;
                put.accept("contentModelCode", x.getContentModel() == null ? null : x.getContentModel().getCode());
                put.accept("billingCode", x.getBilling() == null ? null : x.getBilling().getCode());
                put.accept("batchId", x.getBatch() == null ? null : x.getBatch().getId());
            }
        } else if (c instanceof DRSFileDTOExt) {
            DRSFileDTOExt file = (DRSFileDTOExt) c;
            DRSObjectDTOExt o = store.objects.get(DrsStore.objectIdOf(file));
            put.accept("entityType", EntityType.FILE);
            put.accept("objectId", DrsStore.objectIdOf(file));
            put.accept("ownerCode", (o == null || o.getOwner() == null) ? null : o.getOwner().getCode());
            put.accept("ownerSuppliedName", file.getOwnerSuppliedName());
            put.accept("suppliedFilename", file.getSuppliedFilename());
            put.accept("mimeType", file.getFormat() == null ? null : file.getFormat().getMimeType());
            if (file.getRoles() != null) {
                file.getRoles().forEach(r -> put.accept("role", r));
            }
        }
        return f;
    }

    /**
     * A query of field:value terms, all of which must match ("AND" between them is allowed); a
     * value may start or end with *, and *:* matches everything.
     */
    Predicate<DRSContentDTO> query(String q) {
        List<String[]> terms = new ArrayList<>();
        for (String term : q.trim().split("\\s+")) {
            if (term.isEmpty() || term.equals("AND") || term.equals("*:*")) {
                continue;
            }
            int colon = term.indexOf(':');
            if (colon < 1) {
                throw new DrsServer.Failure(ReturnCode.VALIDATION_EXCEPTION, "not a field:value term: " + term);
            }
            terms.add(new String[] {term.substring(0, colon), term.substring(colon + 1).replace("\"", "")});
        }
        return c -> {
            Map<String, List<String>> f = fields(c);
            for (String[] t : terms) {
                boolean any = false;
                for (String v : f.getOrDefault(t[0], new ArrayList<>())) {
                    any |= t[1].equals("*") || v.equals(t[1])
                        || (t[1].endsWith("*") && v.startsWith(t[1].substring(0, t[1].length() - 1)))
                        || (t[1].startsWith("*") && v.endsWith(t[1].substring(1)));
                }
                if (!any) {
                    return false;
                }
            }
            return true;
        };
    }

    // ------------------------------------------------------------------ bulk operations

    /** The outcome names of OperationResult, for the fields that have one. */
    private static String outcome(String field, String verb) {
        switch (field) {
            case "ACCESS_FLAG": return "access_flag_updated";
            case "BILLING": return "billing_code_updated";
            case "OWNER": return "owner_code_updated";
            case "SOURCE_RELATIONSHIPS": return "relationship_added";
            default: return field.toLowerCase() + "_" + verb;
        }
    }

    /** Runs the commands on each entity of the set; a result per entity, partial success if some fail. */
    synchronized DRSResponseDTO bulk(BulkOperation op) {
        EntityType type = op.getBulkSet().getEntityType();
        Map<Long, ? extends DRSContentDTO> items = (type == EntityType.FILE) ? store.files : store.objects;
        List<Long> ids = new ArrayList<>();
        if (op.getBulkSet() instanceof BulkList) {
            ids.addAll(((BulkList) op.getBulkSet()).getIds());
        } else {
            BulkQuery q = (BulkQuery) op.getBulkSet();
            List<Long> excluded = (q.getExclusionList() == null || q.getExclusionList().getIds() == null)
                    ? new ArrayList<>() : q.getExclusionList().getIds();
            for (DRSContentDTO c : items.values()) {
                if (!excluded.contains(c.getId()) && query(q.getQuery()).test(c)) {
                    ids.add(c.getId());
                }
            }
        }
        DRSResponseDTO resp = new DRSResponseDTO();
        int ok = 0;
        for (Long id : ids) {
            DRSContentDTO item = items.get(id);
            try {
                if (item == null) {
                    throw new IllegalArgumentException(type + " " + id + " not found");
                }
                String result = null;
                for (Command c : op.getCommandList().getCommands()) {
                    result = run(c, item, type);
                }
                DrsStore.touch(item);
                resp.addResult(new ResponseResultDTO(id, ReturnCode.SUCCESS, result));
                ok++;
            } catch (RuntimeException e) {
                resp.addResult(new ResponseResultDTO(id, ReturnCode.ERROR, "error: " + e.getMessage()));
            }
        }
        resp.setReturnCode(ok == ids.size() ? ReturnCode.SUCCESS : ok == 0 ? ReturnCode.ERROR : ReturnCode.PARTIAL_SUCCESS);
        resp.setMessage(ok + " of " + ids.size() + " done by " + op.getUserId());
        return resp;
    }

    private String run(Command c, DRSContentDTO item, EntityType type) {
        String kind = (type == EntityType.FILE) ? "file" : "object";
        switch (c.getType()) {
            case DELETE:
            case RECOVER:
                item.setStatus(c.getType() == CommandType.DELETE
                        ? DrsStore.DELETED : DrsStore.CURRENT);
                return kind + (DrsStore.DELETED.equals(item.getStatus()) ? "_deleted" : "_recovered");
            default:
                break;
        }
        String field = ((MetadataCommand) c).getFieldName();
        Method setter = null;
        for (Method m : item.getClass().getMethods()) {
            if (m.getParameterCount() == 1 && m.getName().equalsIgnoreCase("set" + Dtos.property(field))) {
                setter = m;
            }
        }
        if (setter == null) {
            throw new IllegalArgumentException("unknown field " + field);
        }
        try {
            Method getter = item.getClass().getMethod("get" + setter.getName().substring(3));
            Class<?> t = setter.getParameterTypes()[0];
            switch (c.getType()) {
                case CLEAR:
                    setter.invoke(item, new Object[] {null});
                    return outcome(field, "cleared");
                case CHANGE:
                    setter.invoke(item, value(t, ((ChangeCommand) c).getValue()));
                    return outcome(field, "updated");
                default:
                    break;
            }
            if (!List.class.equals(t) || !String.class.equals(((ParameterizedType) setter.getGenericParameterTypes()[0]).getActualTypeArguments()[0])) {
                throw new IllegalArgumentException(field + " is not a list of values");
            }
            @SuppressWarnings("unchecked")
            List<String> values = (getter.invoke(item) == null) ? new ArrayList<>() : new ArrayList<>((List<String>) getter.invoke(item));
            String verb;
            if (c instanceof AddCommand) {
                values.add(((AddCommand) c).getValue());
                verb = "added";
            } else if (c instanceof RemoveCommand) {
                if (!values.remove(((RemoveCommand) c).getValue())) {
                    throw new IllegalArgumentException(field + " has no " + ((RemoveCommand) c).getValue());
                }
                verb = "removed";
            } else {
                ReplaceCommand r = (ReplaceCommand) c;
                int at = values.indexOf(r.getOldValue());
                if (at < 0) {
                    throw new IllegalArgumentException(field + " has no " + r.getOldValue());
                }
                values.set(at, r.getNewValue());
                verb = "replaced";
            }
            setter.invoke(item, values);
            return outcome(field, verb);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot change " + field, e);
        }
    }

    /** A command's value as the field's type; owners and billing accounts are named by their code. */
    private Object value(Class<?> type, String value) {
        if (type == String.class) {
            return value;
        }
        if (type == Integer.class) {
            return Integer.valueOf(value);
        }
        if (type == Long.class) {
            return Long.valueOf(value);
        }
        if (type == Boolean.class) {
            return Boolean.valueOf(value);
        }
        if (type.isEnum()) {
            for (Object e : type.getEnumConstants()) {
                if (((Enum<?>) e).name().equals(value)) {
                    return e;
                }
            }
        }
        if (type.isAssignableFrom(OwnerDTOExt.class)) {
            for (OwnerDTOExt owner : store.owners.values()) {
                if (value.equals(owner.getCode())) {
                    return Dtos.copy(owner, type);
                }
            }
        }
        if (type.isAssignableFrom(BillingDTOExt.class)) {
            for (BillingDTOExt billing : store.billings.values()) {
                if (value.equals(billing.getCode())) {
                    return Dtos.copy(billing, type);
                }
            }
        }
        throw new IllegalArgumentException("no " + type.getSimpleName() + " " + value);
    }

    // ------------------------------------------------------------------ billing reports

    /** A report of this period: for each billing account, the files and bytes of the objects it pays for. */
    synchronized BillingReportDTO generateReport(String huid) {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH);
        BillingReportDTO report = new BillingReportDTO();
        report.setId(store.newIntId(store.reports));
        // the fiscal year starts in July
        report.setFiscalYear(now.get(Calendar.YEAR) + (month >= Calendar.JULY ? 1 : 0));
        report.setPeriod(month < 3 ? "Winter" : month < 6 ? "Spring" : month < 9 ? "Summer" : "Fall");
        report.setReportName("billing-" + report.getFiscalYear() + "-" + report.getPeriod() + "-" + report.getId());
        report.setReportTitle("DRS billing " + report.getPeriod() + " FY" + report.getFiscalYear()
                + (huid == null ? "" : " for " + huid));
        report.setCreateTime(now.getTime());
        report.setAllCodes(true);
        List<BillingInfoDTO> infos = new ArrayList<>();
        for (BillingDTO billing : store.billings.values()) {
            long size = 0, count = 0;
            for (DRSObjectDTOExt o : store.objects.values()) {
                if (!DrsStore.deleted(o) && o.getBilling() != null && billing.getCode().equals(o.getBilling().getCode())) {
                    for (DRSFileDTOExt f : store.filesOf(o.getId(), false)) {
                        size += (f.getFileSize() == null) ? 0 : f.getFileSize();
                        count++;
                    }
                }
            }
            BillingInfoDTO info = new BillingInfoDTO();
            info.setId(infos.size() + 1);
            info.setBilling(Dtos.copy(billing, BillingDTO.class));
            info.setFiscalYear(report.getFiscalYear());
            info.setPeriod(report.getPeriod());
            info.setFileSize(size);
            info.setFileCount(count);
            info.setDebit(BigDecimal.valueOf(size).divide(BigDecimal.valueOf(1L << 30), 6, RoundingMode.HALF_UP));
            info.setCredit(BigDecimal.ZERO);
            info.setCreateTime(report.getCreateTime());
            infos.add(info);
        }
        report.setBillingInfos(infos);
        store.reports.put(report.getId(), report);
        return report;
    }

    /** The report as comma-separated text, a line per billing account. */
    static String reportText(BillingReportDTO report) {
        StringBuilder sb = new StringBuilder(report.getReportTitle()).append('\n')
                .append("billingCode,owner,fileCount,fileSize,debit\n");
        for (BillingInfoDTO info : report.getBillingInfos()) {
            BillingDTO b = info.getBilling();
            sb.append(b.getCode()).append(',').append(b.getOwner() == null ? "" : b.getOwner().getCode()).append(',')
                .append(info.getFileCount()).append(',').append(info.getFileSize()).append(',').append(info.getDebit()).append('\n');
        }
        return sb.toString();
    }
}
