/*
 * Part of the stand-in of the DRS web service (see DrsServer): the in-memory store of what the
 * service holds. It is filled from a folder of DTO XML files and changed by the calls the
 * stand-in answers; every answer is computed from it.
 */
package standin;

import edu.harvard.hul.ois.drs2.callservice.ServiceResponse;
import edu.harvard.hul.ois.drs2.services.dto.AliasDTO;
import edu.harvard.hul.ois.drs2.services.dto.BatchDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingReportDTO;
import edu.harvard.hul.ois.drs2.services.dto.Constants.ContentModelType;
import edu.harvard.hul.ois.drs2.services.dto.DRSContentDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO.ReturnCode;
import edu.harvard.hul.ois.drs2.services.dto.EventDTO;
import edu.harvard.hul.ois.drs2.services.dto.ListDocumentMapDTO;
import edu.harvard.hul.ois.drs2.services.dto.ModifiedDTO;
import edu.harvard.hul.ois.drs2.services.dto.OwnerDTO;
import edu.harvard.hul.ois.drs2.services.dto.URNDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.BatchDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.BillingDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.ContentModelDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSFileDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectFileViewDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectListViewDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.OwnerDTOExt;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.bind.JAXBException;

class DrsStore {

    static final String DELETED = "deleted";
    static final String CURRENT = "current";

    final Map<Long, DRSObjectDTOExt> objects = new TreeMap<>();
    /** Each file's drsObject holds the id of the object it belongs to. */
    final Map<Long, DRSFileDTOExt> files = new TreeMap<>();
    /** Content of files uploaded or given by a filePath. */
    final Map<Long, byte[]> content = new HashMap<>();
    final Map<Long, EventDTO> events = new TreeMap<>();
    /** The documents of each list object. */
    final Map<Long, List<ListDocumentMapDTO>> lists = new HashMap<>();

    final Map<Long, BatchDTOExt> batches = new TreeMap<>();
    final Map<Integer, OwnerDTOExt> owners = new TreeMap<>();
    final Map<Integer, BillingDTOExt> billings = new TreeMap<>();
    final Map<Integer, BillingReportDTO> reports = new TreeMap<>();
    final Map<Integer, ContentModelDTOExt> contentModels = new TreeMap<>();
    final Map<Long, Date> indexed = new TreeMap<>();
    /** The folder of drop boxes that the loader queue scans, or null. */
    File dropboxRoot;
    boolean queueActive = true;

    private long lastId;

    DrsStore() {
        // the content models of the DRS, each with its alias
        for (ContentModelType type : ContentModelType.values()) {
            ContentModelDTOExt cm = new ContentModelDTOExt();
            cm.setId(type.ordinal() + 1);
            cm.setCode(type.getText());
            AliasDTO alias = new AliasDTO();
            alias.setId(cm.getId());
            alias.setAlias(type.name().replace('_', ' '));
            cm.setAliases(new ArrayList<>(Arrays.asList(alias)));
            contentModels.put(cm.getId(), cm);
        }
    }

    synchronized int newIntId(Map<Integer, ?> map) {
        return map.isEmpty() ? 1 : ((TreeMap<Integer, ?>) map).lastKey() + 1;
    }

    synchronized long newId() {
        return ++lastId;
    }

    private void seen(Long id) {
        if (id != null && id > lastId) {
            lastId = id;
        }
    }

    /** Loads every *.xml file of the folder, in name order; a relative filePath is read from it. */
    void load(File folder) throws IOException, JAXBException {
        File[] xmls = folder.listFiles((dir, name) -> name.endsWith(".xml"));
        if (xmls == null) {
            throw new IOException("cannot list " + folder);
        }
        Arrays.sort(xmls);
        for (File xml : xmls) {
            put(ServiceResponse.JAXB_CONTEXT.createUnmarshaller().unmarshal(xml));
        }
        for (DRSFileDTOExt f : files.values()) {
            File data = (f.getFilePath() == null) ? null : new File(folder, f.getFilePath());
            if (data != null && data.isFile()) {
                content.put(f.getId(), Files.readAllBytes(data.toPath()));
            }
        }
    }

    /** Adds or replaces what a DTO describes. */
    synchronized void put(Object dto) {
        if (dto instanceof DRSObjectDTO) {
            DRSObjectDTOExt object = Dtos.copy(dto, DRSObjectDTOExt.class);
            if (object.getStatus() == null) {
                object.setStatus(CURRENT);
            }
            seen(object.getId());
            if (object.getOwner() != null && object.getOwner().getId() != null) {
                owners.putIfAbsent(object.getOwner().getId(), Dtos.copy(object.getOwner(), OwnerDTOExt.class));
            }
            if (object.getBilling() != null && object.getBilling().getId() != null) {
                billings.putIfAbsent(object.getBilling().getId(), Dtos.copy(object.getBilling(), BillingDTOExt.class));
            }
            List<DRSFileDTO> objectFiles = object.getDrsFiles();
            object.setDrsFiles(null);
            objects.put(object.getId(), object);
            if (object.getEvents() != null) {
                for (EventDTO event : object.getEvents()) {
                    seen(event.getId());
                    events.put(event.getId(), event);
                }
            }
            if (objectFiles != null) {
                for (DRSFileDTO f : objectFiles) {
                    putFile(f, object.getId());
                }
            }
            if (dto instanceof DRSObjectListViewDTO && ((DRSObjectListViewDTO) dto).getActiveDocumentListMapping() != null) {
                lists.put(object.getId(), ((DRSObjectListViewDTO) dto).getActiveDocumentListMapping());
            }
        } else if (dto instanceof DRSFileDTO) {
            DRSObjectDTO of = (dto instanceof DRSFileDTOExt) ? ((DRSFileDTOExt) dto).getDrsObject() : null;
            putFile((DRSFileDTO) dto, of == null ? null : of.getId());
        } else if (dto instanceof OwnerDTO) {
            OwnerDTOExt owner = Dtos.copy(dto, OwnerDTOExt.class);
            owners.put(owner.getId(), owner);
        } else if (dto instanceof BillingDTO) {
            BillingDTOExt billing = Dtos.copy(dto, BillingDTOExt.class);
            billings.put(billing.getId(), billing);
        } else if (dto instanceof BatchDTO) {
            BatchDTOExt batch = Dtos.copy(dto, BatchDTOExt.class);
            seen(batch.getId());
            batches.put(batch.getId(), batch);
        } else if (dto instanceof EventDTO) {
            seen(((EventDTO) dto).getId());
            events.put(((EventDTO) dto).getId(), (EventDTO) dto);
        } else {
            throw new IllegalArgumentException("cannot store a " + dto.getClass().getSimpleName());
        }
    }

    private void putFile(DRSFileDTO dto, Long objectId) {
        DRSFileDTOExt file = Dtos.copy(dto, DRSFileDTOExt.class);
        if (file.getStatus() == null) {
            file.setStatus(CURRENT);
        }
        DRSObjectFileViewDTO of = new DRSObjectFileViewDTO();
        of.setId(objectId);
        file.setDrsObject(of);
        seen(file.getId());
        files.put(file.getId(), file);
    }

    static boolean deleted(DRSContentDTO c) {
        return DELETED.equals(c.getStatus());
    }

    static void touch(DRSContentDTO c) {
        ModifiedDTO modified = new ModifiedDTO();
        modified.setLastModDate(new Date());
        c.setModified(modified);
    }

    static boolean hasUrn(DRSContentDTO c, String urn) {
        if (c.getUrns() != null) {
            for (URNDTO u : c.getUrns()) {
                if (urn.equals(u.getUrn())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static <T extends DRSContentDTO> T visible(T c, String what, boolean includeDeleted) {
        if (c == null) {
            throw new DrsServer.Failure(ReturnCode.RESOURCE_NOT_FOUND, what + " not found");
        }
        if (deleted(c) && !includeDeleted) {
            throw new DrsServer.Failure(ReturnCode.RESOURCE_DELETED, what + " is deleted");
        }
        return c;
    }

    synchronized DRSObjectDTOExt object(long id, boolean includeDeleted) {
        return visible(objects.get(id), "object " + id, includeDeleted);
    }

    synchronized DRSFileDTOExt file(long id, boolean includeDeleted) {
        return visible(files.get(id), "file " + id, includeDeleted);
    }

    synchronized DRSObjectDTOExt objectByUrn(String urn, boolean includeDeleted) {
        for (DRSObjectDTOExt o : objects.values()) {
            if (hasUrn(o, urn)) {
                return visible(o, "object " + urn, includeDeleted);
            }
        }
        return visible(null, "object " + urn, includeDeleted);
    }

    synchronized DRSFileDTOExt fileByUrn(String urn, boolean includeDeleted) {
        for (DRSFileDTOExt f : files.values()) {
            if (hasUrn(f, urn)) {
                return visible(f, "file " + urn, includeDeleted);
            }
        }
        return visible(null, "file " + urn, includeDeleted);
    }

    static Long objectIdOf(DRSFileDTOExt file) {
        return file.getDrsObject() == null ? null : file.getDrsObject().getId();
    }

    /** The files of an object, in id order. */
    synchronized List<DRSFileDTOExt> filesOf(long objectId, boolean includeDeleted) {
        List<DRSFileDTOExt> list = new ArrayList<>();
        for (DRSFileDTOExt f : files.values()) {
            if (Long.valueOf(objectId).equals(objectIdOf(f)) && (includeDeleted || !deleted(f))) {
                list.add(f);
            }
        }
        return list;
    }

    synchronized DRSFileDTOExt fileByRole(long objectId, String role, boolean includeDeleted) {
        object(objectId, includeDeleted);
        for (DRSFileDTOExt f : filesOf(objectId, includeDeleted)) {
            if (f.getRoles() != null && f.getRoles().contains(role)) {
                return f;
            }
        }
        return visible(null, "file with role " + role + " in object " + objectId, includeDeleted);
    }

    /** The object as its full record, with its files and events as they stand now. */
    synchronized DRSObjectDTOExt fullObject(DRSObjectDTOExt stored, boolean includeDeleted) {
        DRSObjectDTOExt o = Dtos.copy(stored, DRSObjectDTOExt.class);
        List<DRSFileDTO> list = new ArrayList<>();
        for (DRSFileDTOExt f : filesOf(stored.getId(), includeDeleted)) {
            list.add(Dtos.copy(f, DRSFileDTO.class));
        }
        o.setDrsFiles(list);
        return o;
    }

    /** The file as its full record, with the object it now belongs to. */
    synchronized DRSFileDTOExt fullFile(DRSFileDTOExt stored) {
        DRSFileDTOExt f = Dtos.copy(stored, DRSFileDTOExt.class);
        DRSObjectDTOExt of = objects.get(objectIdOf(stored));
        if (of != null) {
            f.setDrsObject(Dtos.copy(of, DRSObjectFileViewDTO.class));
        }
        return f;
    }
}
