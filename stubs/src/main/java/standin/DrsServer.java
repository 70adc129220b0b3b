/*
 * Stand-in for the DRS web service, the repository server of the code's maker that can't be had
 * here. It answers the paths and parameters that edu.harvard.hul.ois.drs2.callservice.ServiceWrapper
 * calls, with XML marshalled from the project's own DTO classes through
 * ServiceResponse.JAXB_CONTEXT, computed from the request and from an in-memory store (DrsStore):
 * what was created, updated, deleted or recovered is what later look-ups return. Errors come back
 * as <drs> with their return code (HTTP 200 on the DTO paths, 404 or 500 on content paths).
 *
 *   java standin.DrsServer PORT [FOLDER-OF-DTO-XML-FILES]
 *
 * Tests start it in-process on a free port: new DrsServer(0, folder).start().
 */
package standin;

import edu.harvard.hul.ois.drs2.callservice.ServiceResponse;
import edu.harvard.hul.ois.drs2.services.dto.DRSContentAdminFlagDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSContentDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFileDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSFilesDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSObjectsDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO;
import edu.harvard.hul.ois.drs2.services.dto.DRSResponseDTO.ReturnCode;
import edu.harvard.hul.ois.drs2.services.dto.DBIdDTO;
import edu.harvard.hul.ois.drs2.services.dto.EventDTO;
import edu.harvard.hul.ois.drs2.services.dto.EventsDTO;
import edu.harvard.hul.ois.drs2.services.dto.ListDocumentMapDTO;
import edu.harvard.hul.ois.drs2.services.dto.PreviousNextDTO;
import edu.harvard.hul.ois.drs2.services.dto.RelationshipDTO;
import edu.harvard.hul.ois.drs2.services.dto.ResponseResultDTO;
import edu.harvard.hul.ois.drs2.services.dto.TermDTO;
import edu.harvard.hul.ois.drs2.services.dto.Constants.RelationshipSubType;
import edu.harvard.hul.ois.drs2.services.dto.Constants.RightsBasisType;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSFileDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectListViewDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.EventDTOExt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.Marshaller;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DrsServer {

    /** An answer of the service that is not what was asked for. */
    static class Failure extends RuntimeException {
        final ReturnCode code;
        Failure(ReturnCode code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Raw content and its type. */
    static class Content {
        final byte[] bytes;
        final String type;
        Content(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** A request: the groups of its path, its query parameters and its body. */
    static class Request {
        final Matcher path;
        final Map<String, List<String>> query;
        final byte[] body;
        final String contentType;
        Request(Matcher path, Map<String, List<String>> query, byte[] body, String contentType) {
            this.path = path;
            this.query = query;
            this.body = body;
            this.contentType = contentType;
        }
        String group(int n) {
            return path.group(n);
        }
        long id(int n) {
            try {
                return Long.parseLong(path.group(n));
            } catch (NumberFormatException e) {
                throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "not an id: " + path.group(n));
            }
        }
        String param(String name) {
            List<String> values = query.get(name);
            return (values == null) ? null : values.get(0);
        }
        List<String> params(String name) {
            return query.getOrDefault(name, new ArrayList<>());
        }
        boolean flag(String name) {
            return "true".equals(param(name));
        }
        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
        Object xml() {
            try {
                return ServiceResponse.JAXB_CONTEXT.createUnmarshaller().unmarshal(new ByteArrayInputStream(body));
            } catch (Exception e) {
                throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "bad XML body: " + e);
            }
        }
    }

    interface Handler {
        Object handle(Request r) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final boolean raw;
        final Handler handler;
        Route(String method, String path, boolean raw, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.raw = raw;
            this.handler = handler;
        }
    }

    final DrsStore store = new DrsStore();
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    public DrsServer(int port, File folder) throws Exception {
        if (folder != null) {
            store.load(folder);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        objectRoutes();
        fileRoutes();
    }

    public DrsServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        DrsServer server = new DrsServer(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null).start();
        System.out.println("DRS stand-in on http://127.0.0.1:" + server.getPort());
    }

    void get(String path, Handler h) {
        routes.add(new Route("GET", path, false, h));
    }

    void post(String path, Handler h) {
        routes.add(new Route("POST", path, false, h));
    }

    /** A route answering raw content, whose errors come back with an HTTP error status. */
    void raw(String method, String path, Handler h) {
        routes.add(new Route(method, path, true, h));
    }

    private void exchange(HttpExchange ex) throws IOException {
        Route route = null;
        Object answer;
        int status = 200;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), "UTF-8");
            Matcher m = null;
            for (Route r : routes) {
                m = r.path.matcher(path);
                if (r.method.equals(ex.getRequestMethod()) && m.matches()) {
                    route = r;
                    break;
                }
            }
            if (route == null) {
                throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "no such path: " + ex.getRequestMethod() + " " + path);
            }
            answer = route.handler.handle(new Request(m, query(ex.getRequestURI().getRawQuery()), body,
                    ex.getRequestHeaders().getFirst("Content-Type")));
        } catch (Failure f) {
            answer = new DRSResponseDTO(f.code, f.getMessage());
            if (route == null || route.raw) {
                status = (f.code == ReturnCode.RESOURCE_NOT_FOUND || f.code == ReturnCode.RESOURCE_DELETED) ? 404 : 500;
            }
        } catch (Exception e) {
            answer = new DRSResponseDTO(ReturnCode.ERROR, e.toString());
            status = 500;
        }
        Content out;
        if (answer instanceof Content) {
            out = (Content) answer;
        } else {
            ByteArrayOutputStream xml = new ByteArrayOutputStream();
            try {
                Marshaller m = ServiceResponse.JAXB_CONTEXT.createMarshaller();
                m.marshal(answer, xml);
            } catch (Exception e) {
                throw new IOException(e);
            }
            out = new Content(xml.toByteArray(), "application/xml;charset=UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(status, out.bytes.length == 0 ? -1 : out.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.bytes);
        }
    }

    private static Map<String, List<String>> query(String raw) throws IOException {
        Map<String, List<String>> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8");
                q.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }
        return q;
    }

    // ------------------------------------------------------------------ answers

    static DRSResponseDTO success(String message) {
        return new DRSResponseDTO(ReturnCode.SUCCESS, message);
    }

    /** The class that the rtype parameter names, which must be of the given family. */
    static Class<?> rtype(Request r, Class<?> family) {
        try {
            Class<?> c = Class.forName(r.param("rtype"));
            if (family.isAssignableFrom(c)) {
                return c;
            }
        } catch (ClassNotFoundException | NullPointerException e) {
            // reported below
        }
        throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "bad rtype " + r.param("rtype") + " for " + family.getSimpleName());
    }

    private boolean includeDeleted(Request r) {
        return r.flag("includeDeleted");
    }

    Object objectAs(DRSObjectDTOExt stored, Class<?> type, boolean includeDeleted) {
        Object o = Dtos.copy(store.fullObject(stored, includeDeleted), type);
        if (o instanceof DRSObjectListViewDTO) {
            ((DRSObjectListViewDTO) o).setActiveDocumentListMapping(store.lists.get(stored.getId()));
        }
        return o;
    }

    /** The older object forms: the extended record, or only what a plain object holds. */
    Object objectExt(DRSObjectDTOExt stored, Request r) {
        Object o = objectAs(stored, DRSObjectDTOExt.class, includeDeleted(r));
        return r.flag("extended") ? o : Dtos.copy(Dtos.copy(o, DRSObjectDTO.class), DRSObjectDTOExt.class);
    }

    Object fileAs(DRSFileDTOExt stored, Class<?> type) {
        return Dtos.copy(store.fullFile(stored), type);
    }

    Object fileExt(DRSFileDTOExt stored, Request r) {
        Object f = fileAs(stored, DRSFileDTOExt.class);
        return r.flag("extended") ? f : Dtos.copy(Dtos.copy(f, DRSFileDTO.class), DRSFileDTOExt.class);
    }

    private DRSObjectsDTO objects(List<DRSObjectDTOExt> found, Request r) {
        List<DRSObjectDTO> list = new ArrayList<>();
        for (DRSObjectDTOExt o : found) {
            list.add((DRSObjectDTO) (r.flag("extended") ? objectAs(o, DRSObjectDTOExt.class, includeDeleted(r))
                    : Dtos.copy(o, DRSObjectDTO.class)));
        }
        DRSObjectsDTO dto = new DRSObjectsDTO();
        dto.setDRSObjects(list);
        return dto;
    }

    private static DRSFilesDTO files(List<DRSFileDTOExt> found) {
        List<DRSFileDTO> list = new ArrayList<>();
        for (DRSFileDTOExt f : found) {
            list.add(Dtos.copy(f, DRSFileDTO.class));
        }
        DRSFilesDTO dto = new DRSFilesDTO();
        dto.setDrsFiles(list);
        return dto;
    }

    private static boolean ownedBy(DRSObjectDTO o, String owner) {
        return owner == null || (o.getOwner() != null && owner.equals(o.getOwner().getCode()));
    }

    private DRSObjectDTOExt objectByOsn(String osn, String owner, boolean includeDeleted) {
        synchronized (store) {
            for (DRSObjectDTOExt o : store.objects.values()) {
                if (osn.equals(o.getOwnerSuppliedName()) && ownedBy(o, owner)) {
                    return store.object(o.getId(), includeDeleted);
                }
            }
        }
        throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "no object with OSN " + osn);
    }

    private Content fileContent(DRSFileDTOExt file) {
        byte[] bytes = store.content.get(file.getId());
        if (bytes == null) {
            throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "file " + file.getId() + " has no content");
        }
        String type = (file.getFormat() != null && file.getFormat().getMimeType() != null)
                ? file.getFormat().getMimeType() : "application/octet-stream";
        return new Content(bytes, type);
    }

    /** Sets the status of each listed item that exists; a result per id, partial success if some don't. */
    private DRSResponseDTO setStatus(Map<Long, ? extends DRSContentDTO> items, String ids, String status, boolean withFiles) {
        DRSResponseDTO resp = new DRSResponseDTO();
        int done = 0, all = 0;
        synchronized (store) {
            for (String s : ids.split(",")) {
                all++;
                Long id = Long.valueOf(s.trim());
                DRSContentDTO item = items.get(id);
                if (item == null) {
                    resp.addResult(new ResponseResultDTO(id, ReturnCode.RESOURCE_NOT_FOUND, "not found"));
                    continue;
                }
                item.setStatus(status);
                DrsStore.touch(item);
                if (withFiles) {
                    for (DRSFileDTOExt f : store.filesOf(id, true)) {
                        f.setStatus(status);
                    }
                }
                resp.addResult(new ResponseResultDTO(id, ReturnCode.SUCCESS, status));
                done++;
            }
        }
        resp.setReturnCode(done == all ? ReturnCode.SUCCESS : done == 0 ? ReturnCode.RESOURCE_NOT_FOUND : ReturnCode.PARTIAL_SUCCESS);
        resp.setMessage(done + " of " + all + " " + (DrsStore.DELETED.equals(status) ? "deleted" : "recovered"));
        return resp;
    }

    // ------------------------------------------------------------------ objects

    private void objectRoutes() {
        String id = "(\\d+)", any = "([^/]+)";
        get("/drs/object/id/" + id + "/rtype/object.xml", r ->
            objectAs(store.object(r.id(1), includeDeleted(r)), rtype(r, DRSObjectDTO.class), includeDeleted(r)));
        get("/drs/object/urn/" + any + "/rtype/object.xml", r ->
            objectAs(store.objectByUrn(r.group(1), includeDeleted(r)), rtype(r, DRSObjectDTO.class), includeDeleted(r)));
        get("/drs/object/osn/rtype/object.xml", r ->
            objectAs(objectByOsn(r.param("osn"), r.param("owner"), includeDeleted(r)), rtype(r, DRSObjectDTO.class), includeDeleted(r)));
        get("/drs/object/id/" + id + "/object.xml", r -> objectExt(store.object(r.id(1), includeDeleted(r)), r));
        get("/drs/object/urn/" + any + "/object.xml", r -> objectExt(store.objectByUrn(r.group(1), includeDeleted(r)), r));
        get("/drs/object/osn/" + any + "/object.xml", r ->
            objectExt(objectByOsn(r.group(1), r.param("owner"), includeDeleted(r)), r));
        get("/drs/object/role/" + any + "/objects.xml", r -> {
            List<DRSObjectDTOExt> found = new ArrayList<>();
            synchronized (store) {
                for (DRSObjectDTOExt o : store.objects.values()) {
                    if (o.getRoles() != null && o.getRoles().contains(r.group(1)) && ownedBy(o, r.param("owner"))
                            && (includeDeleted(r) || !DrsStore.deleted(o))) {
                        found.add(o);
                    }
                }
            }
            return objects(found, r);
        });
        get("/drs/object/rights/objects.xml", r -> {
            // rights documents: the objects whose roles name a basis of rights
            List<DRSObjectDTOExt> found = new ArrayList<>();
            synchronized (store) {
                for (DRSObjectDTOExt o : store.objects.values()) {
                    boolean rights = false;
                    for (RightsBasisType basis : RightsBasisType.values()) {
                        rights |= o.getRoles() != null && o.getRoles().contains(basis.name());
                    }
                    if (rights && ownedBy(o, r.param("owner")) && !DrsStore.deleted(o)) {
                        found.add(o);
                    }
                }
            }
            return objects(found, r);
        });
        get("/drs/object/modified/objects.xml", r -> {
            long since = Long.parseLong(r.param("modifiedTime"));
            List<DRSObjectDTOExt> found = new ArrayList<>();
            synchronized (store) {
                for (DRSObjectDTOExt o : store.objects.values()) {
                    if (o.getContentModel() != null && r.param("contentModelCode").equals(o.getContentModel().getCode())
                            && o.getModified() != null && o.getModified().getLastModDate() != null
                            && o.getModified().getLastModDate().getTime() >= since) {
                        found.add(o);
                    }
                }
            }
            return objects(found, r);
        });
        raw("GET", "/drs/object/id/" + id + "/descriptor.xml", r -> {
            DRSObjectDTOExt o = store.object(r.id(1), false);
            if (o.getDescriptor() == null) {
                throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "object " + o.getId() + " has no descriptor");
            }
            return new Content(fileContent(store.file(o.getDescriptor().getId(), false)).bytes, "application/xml");
        });
        get("/drs/listobjectmap/prevnext", r -> {
            List<ListDocumentMapDTO> docs = store.lists.get(Long.valueOf(r.param("listId")));
            if (docs == null) {
                throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "no list " + r.param("listId"));
            }
            List<ListDocumentMapDTO> shown = new ArrayList<>();
            for (ListDocumentMapDTO d : docs) {
                if (!Boolean.TRUE.equals(d.getSuppress())) {
                    shown.add(d);
                }
            }
            shown.sort(Comparator.comparing(ListDocumentMapDTO::getDocumentOrder));
            for (int i = 0; i < shown.size(); i++) {
                if (shown.get(i).getDocumentObject().getId().equals(Long.valueOf(r.param("documentId")))) {
                    PreviousNextDTO pn = new PreviousNextDTO();
                    pn.setPrevious(i > 0 ? shown.get(i - 1) : null);
                    pn.setNext(i + 1 < shown.size() ? shown.get(i + 1) : null);
                    return pn;
                }
            }
            throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "document " + r.param("documentId") + " is not in list " + r.param("listId"));
        });
        get("/drs/event/id/" + id + "/event.xml", r -> {
            EventDTO e = store.events.get(r.id(1));
            if (e == null) {
                throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "event " + r.id(1) + " not found");
            }
            return r.flag("extended") ? Dtos.copy(e, EventDTOExt.class) : Dtos.copy(e, EventDTO.class);
        });
        post("/drs/object/update/id/" + id + "/rtype/object.xml", r -> {
            DRSObjectDTOExt o = updateObject(r);
            return objectAs(o, rtype(r, DRSObjectDTO.class), false);
        });
        post("/drs/object/update/id/" + id + "/object.xml", r -> objectExt(updateObject(r), r));
        post("/drs/object/add/events/urn/" + any + "/object.xml", r -> {
            DRSObjectDTOExt o = store.objectByUrn(r.group(1), false);
            Object body = r.xml();
            if (!(body instanceof EventsDTO) || ((EventsDTO) body).getEvents() == null) {
                throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "expected <events>");
            }
            synchronized (store) {
                List<EventDTO> list = o.getEvents() == null ? new ArrayList<>() : new ArrayList<>(o.getEvents());
                for (EventDTO e : ((EventsDTO) body).getEvents()) {
                    e.setId(store.newId());
                    if (e.getEventDate() == null) {
                        e.setEventDate(new Date());
                    }
                    store.events.put(e.getId(), e);
                    list.add(e);
                }
                o.setEvents(list);
                DrsStore.touch(o);
            }
            return objectAs(o, rtype(r, DRSObjectDTO.class), false);
        });
        post("/drs/object/delete", r -> setStatus(store.objects, r.text(), DrsStore.DELETED, true));
        post("/drs/object/recover", r -> setStatus(store.objects, r.text(), DrsStore.CURRENT, true));
    }

    private DRSObjectDTOExt updateObject(Request r) {
        DRSObjectDTOExt o = store.object(r.id(1), false);
        Object body = r.xml();
        if (!(body instanceof DRSObjectDTO)) {
            throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "expected an object");
        }
        synchronized (store) {
            try {
                Dtos.apply(body, o, r.param("changedFields"));
            } catch (IllegalArgumentException e) {
                throw new Failure(ReturnCode.VALIDATION_EXCEPTION, e.getMessage());
            }
            DrsStore.touch(o);
        }
        return o;
    }

    // ------------------------------------------------------------------ files

    private void fileRoutes() {
        String id = "(\\d+)", any = "([^/]+)";
        get("/drs/file/id/" + id + "/rtype/file.xml", r -> fileAs(store.file(r.id(1), includeDeleted(r)), rtype(r, DRSFileDTO.class)));
        get("/drs/file/urn/" + any + "/rtype/file.xml", r -> fileAs(store.fileByUrn(r.group(1), includeDeleted(r)), rtype(r, DRSFileDTO.class)));
        get("/drs/object/id/" + id + "/file/role/" + any + "/rtype/file.xml", r ->
            fileAs(store.fileByRole(r.id(1), r.group(2), includeDeleted(r)), rtype(r, DRSFileDTO.class)));
        get("/drs/file/id/" + id + "/file.xml", r -> fileExt(store.file(r.id(1), includeDeleted(r)), r));
        get("/drs/file/urn/" + any + "/file.xml", r -> fileExt(store.fileByUrn(r.group(1), includeDeleted(r)), r));
        get("/drs/object/id/" + id + "/file/role/" + any + "/file.xml", r ->
            fileExt(store.fileByRole(r.id(1), r.group(2), includeDeleted(r)), r));
        get("/drs/file/video/id/" + id + "/file.xml", r -> {
            DRSFileDTOExt f = store.file(r.id(1), includeDeleted(r));
            if (f.getFormat() == null || f.getFormat().getMimeType() == null || !f.getFormat().getMimeType().startsWith("video/")) {
                throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "file " + f.getId() + " is not a video file");
            }
            return fileAs(f, DRSFileDTOExt.class);
        });
        post("/drs/file/fileStats/files/files.xml", r -> {
            List<DRSFileDTOExt> found = new ArrayList<>();
            for (DRSFileDTO asked : ((DRSFilesDTO) r.xml()).getDrsFiles()) {
                DRSFileDTOExt f = store.files.get(asked.getId());
                if (f != null && (includeDeleted(r) || !DrsStore.deleted(f))) {
                    found.add(f);
                }
            }
            return files(found);
        });
        post("/drs/file/fileStats/objects/files.xml", r -> {
            List<DRSFileDTOExt> found = new ArrayList<>();
            for (DRSObjectDTO asked : ((DRSObjectsDTO) r.xml()).getDRSObjects()) {
                found.addAll(store.filesOf(asked.getId(), includeDeleted(r)));
            }
            return files(found);
        });
        get("/drs/file/retrieve/worldfiles/id/" + id, r -> {
            // world files: those of what this file or its object has world reference data in
            DRSFileDTOExt f = store.file(r.id(1), false);
            List<RelationshipDTO> rels = new ArrayList<>();
            if (f.getSourceRelationships() != null) {
                rels.addAll(f.getSourceRelationships());
            }
            DRSObjectDTOExt o = store.objects.get(DrsStore.objectIdOf(f));
            if (o != null && o.getSourceRelationships() != null) {
                rels.addAll(o.getSourceRelationships());
            }
            List<DRSFileDTOExt> found = new ArrayList<>();
            for (RelationshipDTO rel : rels) {
                if (RelationshipSubType.HAS_WORLD_REFERENCE_DATA.name().equals(rel.getRelSubType()) && rel.getTarget() != null) {
                    if (rel.getTarget() instanceof DRSFileDTO) {
                        found.add(store.file(rel.getTarget().getId(), false));
                    } else {
                        found.addAll(store.filesOf(rel.getTarget().getId(), false));
                    }
                }
            }
            return files(found);
        });
        get("/drs/file/dbid", r -> {
            Integer quality = r.param("quality") == null ? null : Integer.valueOf(r.param("quality"));
            synchronized (store) {
                for (DRSFileDTOExt f : store.files.values()) {
                    DRSObjectDTOExt o = store.objects.get(DrsStore.objectIdOf(f));
                    if (!DrsStore.deleted(f) && r.param("osn").equals(f.getOwnerSuppliedName())
                            && o != null && ownedBy(o, r.param("ownerCode"))
                            && (r.param("role") == null || (f.getRoles() != null && f.getRoles().contains(r.param("role"))))
                            && (quality == null || quality.equals(f.getQuality()))) {
                        DBIdDTO dbid = new DBIdDTO();
                        dbid.setId(f.getId());
                        return dbid;
                    }
                }
            }
            throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "no file with OSN " + r.param("osn"));
        });
        for (String secure : new String[] {"", "secure/"}) {
            raw("GET", "/drs/file/retrieve/" + secure + "id/" + id, r -> fileContent(store.file(r.id(1), includeDeleted(r))));
            raw("GET", "/drs/object/" + secure + "id/" + id + "/file/retrieve/role/" + any, r ->
                fileContent(store.fileByRole(r.id(1), r.group(2), includeDeleted(r))));
        }
        post("/drs/file/update/id/" + id + "/rtype/file.xml", r -> fileAs(updateFile(r), rtype(r, DRSFileDTO.class)));
        post("/drs/file/update/id/" + id + "/file.xml", r -> fileExt(updateFile(r), r));
        get("/drs/file/updateosn/id/" + id + "/file.xml", r -> {
            DRSFileDTOExt f = store.file(r.id(1), false);
            f.setOwnerSuppliedName(r.param("osn"));
            DrsStore.touch(f);
            return Dtos.copy(f, DRSFileDTO.class);
        });
        get("/drs/file/resetosn/id/" + id + "/file.xml", r -> {
            // back to the name the file was supplied with
            DRSFileDTOExt f = store.file(r.id(1), false);
            f.setOwnerSuppliedName(f.getSuppliedFilename());
            DrsStore.touch(f);
            return Dtos.copy(f, DRSFileDTO.class);
        });
        get("/drs/file/add/adminFlag/id/" + id, r -> {
            DRSFileDTOExt f = store.file(r.id(1), false);
            DRSContentAdminFlagDTO flag = new DRSContentAdminFlagDTO();
            TermDTO term = new TermDTO();
            term.setUri(r.param("adminFlagUri"));
            flag.setAdminFlag(term);
            flag.setNote(r.param("flagNote"));
            flag.setStatus(DrsStore.CURRENT);
            flag.setCreateDate(new Date());
            synchronized (store) {
                flag.setId(store.newId());
                List<DRSContentAdminFlagDTO> flags = f.getDrsContentAdminFlags() == null
                        ? new ArrayList<>() : new ArrayList<>(f.getDrsContentAdminFlags());
                flags.add(flag);
                f.setDrsContentAdminFlags(flags);
                DrsStore.touch(f);
            }
            DRSResponseDTO resp = success("admin flag added by " + r.param("swAgentName") + " " + r.param("swAgentVersion"));
            resp.addResult(f.getId(), r.param("adminFlagUri"));
            return resp;
        });
        get("/drs/file/move/id/" + id, r -> {
            DRSFileDTOExt f = store.file(r.id(1), false);
            DRSObjectDTOExt to = store.object(Long.parseLong(r.param("object")), false);
            synchronized (store) {
                f.getDrsObject().setId(to.getId());
                DrsStore.touch(f);
            }
            DRSResponseDTO resp = success("file " + f.getId() + " moved to object " + to.getId());
            resp.addResult(f.getId(), String.valueOf(to.getId()));
            return resp;
        });
        post("/drs/file/delete", r -> setStatus(store.files, r.text(), DrsStore.DELETED, false));
        post("/drs/file/recover", r -> setStatus(store.files, r.text(), DrsStore.CURRENT, false));
    }

    private DRSFileDTOExt updateFile(Request r) {
        DRSFileDTOExt f = store.file(r.id(1), false);
        Object body = r.xml();
        if (!(body instanceof DRSFileDTO)) {
            throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "expected a file");
        }
        synchronized (store) {
            try {
                Dtos.apply(body, f, r.param("changedFields"));
            } catch (IllegalArgumentException e) {
                throw new Failure(ReturnCode.VALIDATION_EXCEPTION, e.getMessage());
            }
            DrsStore.touch(f);
        }
        return f;
    }
}
