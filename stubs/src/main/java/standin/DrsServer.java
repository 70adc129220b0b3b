/*
 * Stand-in for the DRS web service, the repository server of the code's maker that can't be had
 * here. It answers the paths and parameters that edu.harvard.hul.ois.drs2.callservice.ServiceWrapper
 * calls, with XML marshalled from the project's own DTO classes through
 * ServiceResponse.JAXB_CONTEXT, computed from the request and from an in-memory store (DrsStore):
 * what was created, updated, deleted or recovered is what later look-ups return. Errors come back
 * as <drs> with their return code (HTTP 200 on the DTO paths, 404 or 500 on content paths).
 * The same server stands in for the search index, the characterization service and the IIIF
 * manifest service, and is the HTTP proxy in front of the latter (see External).
 *
 *   java standin.DrsServer PORT [FOLDER-OF-DTO-XML-FILES [FOLDER-OF-DROP-BOXES]]
 *
 * Tests start it in-process on a free port: new DrsServer(0, folder).start().
 */
package standin;

import edu.harvard.hul.ois.drs2.callservice.ServiceResponse;
import edu.harvard.hul.ois.drs2.services.dto.BatchDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingInfoDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingReportDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingReportsDTO;
import edu.harvard.hul.ois.drs2.services.dto.BillingsDTO;
import edu.harvard.hul.ois.drs2.services.dto.Constants;
import edu.harvard.hul.ois.drs2.services.dto.ContentModelDTO;
import edu.harvard.hul.ois.drs2.services.dto.ContentModelsDTO;
import edu.harvard.hul.ois.drs2.services.dto.FormatDTO;
import edu.harvard.hul.ois.drs2.services.dto.FormatsDTO;
import edu.harvard.hul.ois.drs2.services.dto.OwnerDTO;
import edu.harvard.hul.ois.drs2.services.dto.OwnersDTO;
import edu.harvard.hul.ois.drs2.services.dto.bulk.BulkOperation;
import edu.harvard.hul.ois.drs2.services.dto.ext.BatchDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.BillingDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.ContentModelDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.OwnerDTOExt;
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

/**
 * Serves a table of routes over HTTP, each an HTTP method and a whole-path regular expression
 * bound to a handler that reads a Request and returns either raw Content or an object that
 * exchange marshals to XML through the shared JAXB context. The constructor fills the DrsStore
 * from the folder, binds the server and registers the object, file, batch, administration and
 * External routes in that order. exchange takes the first route whose method and pattern match, so
 * registration order settles overlaps. Handlers refuse a request by throwing Failure, which
 * exchange turns into a DRSResponseDTO with that code. All state lives in the one DrsStore, shared
 * with DrsWork, and handlers hold its monitor while they walk or change several records.
 */
public class DrsServer {

    /** An answer of the service that is not what was asked for. */
    static class Failure extends RuntimeException {
        /**
         * The return code that exchange puts into the DRSResponseDTO answer; on raw routes and
         * unmatched paths it also picks the HTTP status, 404 for RESOURCE_NOT_FOUND or
         * RESOURCE_DELETED and 500 otherwise.
         */
        final ReturnCode code;
        Failure(ReturnCode code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Raw content and its type. */
    static class Content {
        /**
         * Sent as the response body unchanged; an empty array sends no body at all.
         */
        final byte[] bytes;
        /**
         * Becomes the Content-Type header of the response.
         */
        final String type;
        Content(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** A request: the groups of its path, its query parameters and its body. */
    static class Request {
        /**
         * Already matched by exchange, so group(n) and id(n) read the capture groups of the
         * route's pattern.
         */
        final Matcher path;
        /**
         * Only the URL query string, parsed by query(); a form posted in the body stays in body
         * and is not merged in here.
         */
        final Map<String, List<String>> query;
        final byte[] body;
        /**
         * The request's first Content-Type header, or null; part() reads the multipart boundary
         * from it.
         */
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
        /**
         * Route patterns capture only digits, so this fails only on overflow: a 20-digit group
         * such as 99999999999999999999 exceeds the long range and is answered as
         * VALIDATION_EXCEPTION instead of ERROR.
         */
        long id(int n) {
            try {
                return Long.parseLong(path.group(n));
            } catch (NumberFormatException e) {
                throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "not an id: " + path.group(n));
            }
        }
        /**
         * The first value of a repeated parameter, or null if the name is absent; a=1&a=2 gives 1.
         */
        String param(String name) {
            List<String> values = query.get(name);
            return (values == null) ? null : values.get(0);
        }
        /**
         * An absent name gives a new empty list that is not stored in the map, so adding to it
         * changes nothing.
         */
        List<String> params(String name) {
            return query.getOrDefault(name, new ArrayList<>());
        }
        /**
         * Only the exact lower-case text true counts; TRUE, 1 or a bare name with an empty value
         * give false.
         */
        boolean flag(String name) {
            return "true".equals(param(name));
        }
        /**
         * The body decoded as UTF-8; the delete and recover routes read their comma-separated ids
         * this way.
         */
        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
        /**
         * A new Unmarshaller from the shared context accepts any element that context knows, so
         * callers check or cast the type themselves; any parse error becomes VALIDATION_EXCEPTION.
         */
        Object xml() {
            try {
                return ServiceResponse.JAXB_CONTEXT.createUnmarshaller().unmarshal(new ByteArrayInputStream(body));
            } catch (Exception e) {
                throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "bad XML body: " + e);
            }
        }
    }

    /**
     * Returns Content for raw bytes or any object the JAXB context can marshal; may throw Failure
     * for a coded refusal, or anything else for an ERROR answer with status 500.
     */
    interface Handler {
        Object handle(Request r) throws Exception;
    }

    /**
     * One entry of the table that exchange scans in registration order.
     */
    private static class Route {
        final String method;
        final Pattern path;
        /**
         * True for content routes: a Failure there also sets an HTTP error status, while other
         * routes answer 200 and carry the code in the XML.
         */
        final boolean raw;
        final Handler handler;
        Route(String method, String path, boolean raw, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.raw = raw;
            this.handler = handler;
        }
    }

    /**
     * The single shared state; handlers synchronize on it whenever a step reads or changes several
     * records together.
     */
    final DrsStore store = new DrsStore();
    /**
     * Works on the same store, so the records it creates are what the look-up routes then find.
     */
    final DrsWork work = new DrsWork(store);
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();

    /**
     * folder may be null for an empty store; port 0 lets the system pick a free port, which
     * getPort then reports.
     */
    public DrsServer(int port, File folder) throws Exception {
        if (folder != null) {
            store.load(folder);
        }
        // Bound to the loopback address only, so it can be reached from the same machine alone; a
        // backlog of 0 leaves the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context for every path; exchange does the routing itself.
        http.createContext("/", this::exchange);
        // The order of these calls is the order exchange tries routes, so External's routes get
        // only the paths that none of the DRS routes match.
        objectRoutes();
        fileRoutes();
        batchRoutes();
        adminRoutes();
        new External(this).routes();
    }

    /** Sets the folder of drop boxes that the loader queue scans. */
    public DrsServer setDropboxRoot(File root) {
        store.dropboxRoot = root;
        return this;
    }

    public DrsServer start() {
        http.start();
        return this;
    }

    /**
     * A delay of 0 stops the server at once, without waiting for exchanges in progress.
     */
    public void stop() {
        http.stop(0);
    }

    /**
     * The port actually bound, which differs from the constructor argument when that was 0.
     */
    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        // args[0] is required; a missing or non-numeric port fails here with a runtime exception
        // before anything is bound.
        DrsServer server = new DrsServer(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
        if (args.length > 2) {
            server.setDropboxRoot(new File(args[2]));
        }
        server.start();
        System.out.println("DRS stand-in on http://127.0.0.1:" + server.getPort());
    }

    /**
     * A GET route answering XML, where a Failure keeps HTTP status 200.
     */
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
            // Read in full before routing, even for GETs, so every handler gets the body as bytes.
            byte[] body = ex.getRequestBody().readAllBytes();
            // URLDecoder turns + into a space, as forms need; escaping + as %2B first keeps a
            // literal plus in a path segment, so an OSN a+b stays a+b rather than becoming a b.
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), "UTF-8");
            Matcher m = null;
            // First match wins. matches() runs only when the method agrees, and it leaves m
            // holding the groups that the handler reads through Request.
            for (Route r : routes) {
                m = r.path.matcher(path);
                if (r.method.equals(ex.getRequestMethod()) && m.matches()) {
                    route = r;
                    break;
                }
            }
            // No route is answered like any Failure, but with route still null, so the status
            // becomes 404.
            if (route == null) {
                throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "no such path: " + ex.getRequestMethod() + " " + path);
            }
            // Parameters come from the raw query string so that query() decodes each name and
            // value exactly once.
            answer = route.handler.handle(new Request(m, query(ex.getRequestURI().getRawQuery()), body,
                    ex.getRequestHeaders().getFirst("Content-Type")));
        } catch (Failure f) {
            // The Failure's code and message become the answer; DTO routes keep 200 so that
            // clients read the code from the XML.
            answer = new DRSResponseDTO(f.code, f.getMessage());
            if (route == null || route.raw) {
                // Example: a missing file on a raw content route gives RESOURCE_NOT_FOUND and 404,
                // while a VALIDATION_EXCEPTION there gives 500.
                status = (f.code == ReturnCode.RESOURCE_NOT_FOUND || f.code == ReturnCode.RESOURCE_DELETED) ? 404 : 500;
            }
        } catch (Exception e) {
            // Any other exception, such as a NumberFormatException from a missing numeric
            // parameter or a ClassCastException from a body of the wrong element type, becomes
            // ERROR with 500 on every route.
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
                // A marshalling failure leaves exchange as an IOException before any header is
                // sent.
                throw new IOException(e);
            }
            out = new Content(xml.toByteArray(), "application/xml;charset=UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        // For HttpExchange a length of -1 means no body and 0 would mean chunked, so an empty
        // answer is sent as -1.
        ex.sendResponseHeaders(status, out.bytes.length == 0 ? -1 : out.bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.bytes);
        }
    }

    /** The parameters of a query string or a form, decoded as a form is. */
    static Map<String, List<String>> query(String raw) throws IOException {
        // Splits on &, skips empty pairs and keeps repeated names in order, and a name without =
        // gets the empty value; a=1&&a=2&b gives a=[1, 2] and b=[""]. URLDecoder also turns + into
        // a space here, as for forms.
        Map<String, List<String>> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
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
            // Class.forName with a null rtype throws NullPointerException, caught like an unknown
            // name, so a missing, unknown or out-of-family rtype all end in the
            // VALIDATION_EXCEPTION below.
            Class<?> c = Class.forName(r.param("rtype"));
            // Subclasses pass: the family accepts itself and any class that extends it.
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
        // Builds the answer from store.fullObject passed through Dtos.copy into the asked type; a
        // list view also gets the object's list mapping from store.lists by object id, null when
        // it has none.
        Object o = Dtos.copy(store.fullObject(stored, includeDeleted), type);
        if (o instanceof DRSObjectListViewDTO) {
            ((DRSObjectListViewDTO) o).setActiveDocumentListMapping(store.lists.get(stored.getId()));
        }
        return o;
    }

    /** The older object forms: the extended record, or only what a plain object holds. */
    Object objectExt(DRSObjectDTOExt stored, Request r) {
        Object o = objectAs(stored, DRSObjectDTOExt.class, includeDeleted(r));
        // Both branches answer with the element type DRSObjectDTOExt, so clients read one kind of
        // record either way.
        return r.flag("extended") ? o : Dtos.copy(Dtos.copy(o, DRSObjectDTO.class), DRSObjectDTOExt.class);
    }

    Object fileAs(DRSFileDTOExt stored, Class<?> type) {
        return Dtos.copy(store.fullFile(stored), type);
    }

    Object fileExt(DRSFileDTOExt stored, Request r) {
        Object f = fileAs(stored, DRSFileDTOExt.class);
        // As for objects: both branches answer with the element type DRSFileDTOExt.
        return r.flag("extended") ? f : Dtos.copy(Dtos.copy(f, DRSFileDTO.class), DRSFileDTOExt.class);
    }

    private DRSObjectsDTO objects(List<DRSObjectDTOExt> found, Request r) {
        List<DRSObjectDTO> list = new ArrayList<>();
        for (DRSObjectDTOExt o : found) {
            // Extended lists carry each full record from objectAs; plain lists copy the stored
            // record directly, without store.fullObject.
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
        // A null owner matches every object; with an owner code, an object that has no owner never
        // matches.
        return owner == null || (o.getOwner() != null && owner.equals(o.getOwner().getCode()));
    }

    private DRSObjectDTOExt objectByOsn(String osn, String owner, boolean includeDeleted) {
        // Scans every stored object and takes the first whose OSN and owner match, then returns
        // store.object for its id with includeDeleted; with several matches the map's iteration
        // order decides.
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
        // Content is kept apart from the file record, keyed by file id; a record without bytes is
        // RESOURCE_NOT_FOUND, which raw routes answer with 404.
        byte[] bytes = store.content.get(file.getId());
        if (bytes == null) {
            throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "file " + file.getId() + " has no content");
        }
        // The stored format's MIME type becomes the Content-Type; without one the generic
        // application/octet-stream is sent.
        String type = (file.getFormat() != null && file.getFormat().getMimeType() != null)
                ? file.getFormat().getMimeType() : "application/octet-stream";
        return new Content(bytes, type);
    }

    /** Sets the status of each listed item that exists; a result per id, partial success if some don't. */
    private DRSResponseDTO setStatus(Map<Long, ? extends DRSContentDTO> items, String ids, String status, boolean withFiles) {
        DRSResponseDTO resp = new DRSResponseDTO();
        int done = 0, all = 0;
        synchronized (store) {
            // Each comma-separated id is trimmed; an empty body or a non-numeric entry throws
            // NumberFormatException, which exchange answers as ERROR.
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
                // For objects, every file that store.filesOf gives with true gets the same status,
                // while only the object itself is touched.
                if (withFiles) {
                    for (DRSFileDTOExt f : store.filesOf(id, true)) {
                        f.setStatus(status);
                    }
                }
                resp.addResult(new ResponseResultDTO(id, ReturnCode.SUCCESS, status));
                done++;
            }
        }
        // Example: ids 5, 6, 7 with 6 missing give two SUCCESS results and one RESOURCE_NOT_FOUND,
        // code PARTIAL_SUCCESS and the message 2 of 3 deleted; any status other than DELETED is
        // reported as recovered.
        resp.setReturnCode(done == all ? ReturnCode.SUCCESS : done == 0 ? ReturnCode.RESOURCE_NOT_FOUND : ReturnCode.PARTIAL_SUCCESS);
        resp.setMessage(done + " of " + all + " " + (DrsStore.DELETED.equals(status) ? "deleted" : "recovered"));
        return resp;
    }

    // ------------------------------------------------------------------ objects

    private void objectRoutes() {
        // id captures digits and any captures one path segment. The rtype OSN route is registered
        // before the OSN-in-path route, which would also match /drs/object/osn/rtype/object.xml
        // with the OSN rtype, so the earlier one answers that path.
        String id = "(\\d+)", any = "([^/]+)";
        get("/drs/object/id/" + id + "/rtype/object.xml", r ->
            objectAs(store.object(r.id(1), includeDeleted(r)), rtype(r, DRSObjectDTO.class), includeDeleted(r)));
        get("/drs/object/urn/" + any + "/rtype/object.xml", r ->
            objectAs(store.objectByUrn(r.group(1), includeDeleted(r)), rtype(r, DRSObjectDTO.class), includeDeleted(r)));
        get("/drs/object/osn/rtype/object.xml", r ->
            objectAs(objectByOsn(r.param("osn"), r.param("owner"), includeDeleted(r)), rtype(r, DRSObjectDTO.class), includeDeleted(r)));
        get("/drs/object/id/" + id + "/object.xml", r -> objectExt(store.object(r.id(1), includeDeleted(r)), r));
        get("/drs/object/osn/" + any + "/object.xml", r ->
            objectExt(objectByOsn(r.group(1), r.param("owner"), includeDeleted(r)), r));
        get("/drs/object/role/" + any + "/objects.xml", r -> {
            // Objects with the named role and owner; deleted ones only with includeDeleted=true.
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
                    // An object counts when any of its roles equals the name of a RightsBasisType
                    // constant; deleted objects are left out whatever includeDeleted says.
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
            // Milliseconds since the epoch, compared inclusively with the last modification date.
            // A missing modifiedTime always fails with ERROR, and so does a missing
            // contentModelCode once any object has a content model.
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
            // Looked up with includeDeleted false; the descriptor's bytes are sent as
            // application/xml whatever format the descriptor file records.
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
            // Entries whose suppress flag is TRUE are hidden and the rest ordered by
            // documentOrder. Example: orders 1, 2 (suppressed) and 3; asking for the document at 3
            // gives previous 1 and next null.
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
            // Events are kept in their own map by id, which the add-events route below also fills.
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
                // The list is copied before adding, so the object's previous list is never changed
                // in place; each event gets a fresh id from store.newId, the sequence admin flags
                // also draw on, and the current date if it has none.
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
            // rtype is checked only after the events are stored, so a bad rtype answers
            // VALIDATION_EXCEPTION with the events already added.
            return objectAs(o, rtype(r, DRSObjectDTO.class), false);
        });
        // Bodies are comma-separated ids such as 12,15; objects take their files along, while the
        // file routes below change files alone.
        post("/drs/object/delete", r -> setStatus(store.objects, r.text(), DrsStore.DELETED, true));
        post("/drs/object/recover", r -> setStatus(store.objects, r.text(), DrsStore.CURRENT, true));
    }

    private DRSObjectDTOExt updateObject(Request r) {
        // Only an object found with includeDeleted false is updated, and the body must unmarshal
        // to a DRSObjectDTO or a subclass of it.
        DRSObjectDTOExt o = store.object(r.id(1), false);
        Object body = r.xml();
        if (!(body instanceof DRSObjectDTO)) {
            throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "expected an object");
        }
        synchronized (store) {
            try {
                // changedFields is passed on as given, null included; an IllegalArgumentException
                // from Dtos.apply is answered as VALIDATION_EXCEPTION and the object is then not
                // touched.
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
            // Only a stored MIME type starting with video/ qualifies; any other type, or none, is
            // RESOURCE_NOT_FOUND.
            if (f.getFormat() == null || f.getFormat().getMimeType() == null || !f.getFormat().getMimeType().startsWith("video/")) {
                throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "file " + f.getId() + " is not a video file");
            }
            return fileAs(f, DRSFileDTOExt.class);
        });
        post("/drs/file/fileStats/files/files.xml", r -> {
            List<DRSFileDTOExt> found = new ArrayList<>();
            // The body names files by id only; unknown ids are skipped silently and deleted ones
            // kept only with includeDeleted=true. A body of another element type fails the cast
            // and is answered as ERROR.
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
                // Every file of each listed object, through store.filesOf with includeDeleted.
                found.addAll(store.filesOf(asked.getId(), includeDeleted(r)));
            }
            return files(found);
        });
        get("/drs/file/retrieve/worldfiles/id/" + id, r -> {
            // world files: those of what this file or its object has world reference data in
            DRSFileDTOExt f = store.file(r.id(1), false);
            // Relationships of the file and of its object are pooled; a HAS_WORLD_REFERENCE_DATA
            // target that is a file gives that file, and any other target is taken as an object
            // and gives all of its files.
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
            // Matches on OSN and the owner code of the file's object, and on role and quality when
            // given; deleted files never match, and the first match is answered with its id alone.
            // osn is required, or the comparison throws and the answer is ERROR.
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
        // Each content route is registered twice, with and without secure/ in the path, and both
        // answer the same bytes.
        for (String secure : new String[] {"", "secure/"}) {
            raw("GET", "/drs/file/retrieve/" + secure + "id/" + id, r -> fileContent(store.file(r.id(1), includeDeleted(r))));
            raw("GET", "/drs/object/" + secure + "id/" + id + "/file/retrieve/role/" + any, r ->
                fileContent(store.fileByRole(r.id(1), r.group(2), includeDeleted(r))));
        }
        post("/drs/file/update/id/" + id + "/rtype/file.xml", r -> fileAs(updateFile(r), rtype(r, DRSFileDTO.class)));
        post("/drs/file/update/id/" + id + "/file.xml", r -> fileExt(updateFile(r), r));
        get("/drs/file/updateosn/id/" + id + "/file.xml", r -> {
            // A GET that changes state; an absent osn parameter sets the OSN to null.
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
            // The flag is built from the query: adminFlagUri as its term, flagNote as its note,
            // status CURRENT, created now.
            DRSContentAdminFlagDTO flag = new DRSContentAdminFlagDTO();
            TermDTO term = new TermDTO();
            term.setUri(r.param("adminFlagUri"));
            flag.setAdminFlag(term);
            flag.setNote(r.param("flagNote"));
            flag.setStatus(DrsStore.CURRENT);
            flag.setCreateDate(new Date());
            synchronized (store) {
                // The id comes under the store lock from the same sequence as event ids; the flag
                // list is copied and replaced rather than changed in place.
                flag.setId(store.newId());
                List<DRSContentAdminFlagDTO> flags = f.getDrsContentAdminFlags() == null
                        ? new ArrayList<>() : new ArrayList<>(f.getDrsContentAdminFlags());
                flags.add(flag);
                f.setDrsContentAdminFlags(flags);
                DrsStore.touch(f);
            }
            // swAgentName and swAgentVersion are only echoed in the message; the result pairs the
            // file id with the flag URI.
            DRSResponseDTO resp = success("admin flag added by " + r.param("swAgentName") + " " + r.param("swAgentVersion"));
            resp.addResult(f.getId(), r.param("adminFlagUri"));
            return resp;
        });
        get("/drs/file/move/id/" + id, r -> {
            DRSFileDTOExt f = store.file(r.id(1), false);
            // object is required, and the target must be found with includeDeleted false before
            // anything changes.
            DRSObjectDTOExt to = store.object(Long.parseLong(r.param("object")), false);
            synchronized (store) {
                // Only the id inside the file's object reference changes; the other fields of that
                // reference stay as they were.
                f.getDrsObject().setId(to.getId());
                DrsStore.touch(f);
            }
            DRSResponseDTO resp = success("file " + f.getId() + " moved to object " + to.getId());
            resp.addResult(f.getId(), String.valueOf(to.getId()));
            return resp;
        });
        // Files change status alone; their object keeps its own.
        post("/drs/file/delete", r -> setStatus(store.files, r.text(), DrsStore.DELETED, false));
        post("/drs/file/recover", r -> setStatus(store.files, r.text(), DrsStore.CURRENT, false));
    }

    // ------------------------------------------------------------------ batches, ingest, queue, index, scan

    private BatchDTOExt batch(long id) {
        // Batches are keyed by long id; a missing one is RESOURCE_NOT_FOUND.
        BatchDTOExt b = store.batches.get(id);
        if (b == null) {
            throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "batch " + id + " not found");
        }
        return b;
    }

    /** Indexes the objects, a result each. */
    private DRSResponseDTO index(List<DRSObjectDTOExt> objects) {
        // The message counts what was passed in; each object gets an indexed time of now in
        // store.indexed, overwriting any earlier one.
        DRSResponseDTO resp = success(objects.size() + " objects indexed");
        synchronized (store) {
            for (DRSObjectDTOExt o : objects) {
                store.indexed.put(o.getId(), new Date());
                resp.addResult(o.getId(), "indexed");
            }
        }
        return resp;
    }

    /** Scans the content of the files for viruses (the EICAR test signature), a result each. */
    private DRSResponseDTO scan(List<DRSFileDTOExt> files) {
        // The overall code stays SUCCESS even when files are infected; each file's result carries
        // FAIL or PASSED.
        DRSResponseDTO resp = success(null);
        int infected = 0;
        synchronized (store) {
            for (DRSFileDTOExt f : files) {
                byte[] bytes = store.content.get(f.getId());
                // ISO-8859-1 maps each byte to one char, so the signature is found at any offset
                // in binary content; a file without bytes counts as clean but still gets a scan
                // date.
                boolean virus = bytes != null && new String(bytes, StandardCharsets.ISO_8859_1).contains(EICAR);
                f.setLastScannedDate(new Date());
                resp.addResult(new ResponseResultDTO(f.getId(), virus ? ReturnCode.FAIL : ReturnCode.PASSED,
                        virus ? "infected" : "clean"));
                infected += virus ? 1 : 0;
            }
        }
        resp.setMessage(files.size() + " files scanned, " + infected + " infected");
        return resp;
    }

    /**
     * The text searched for in file content.
     */
    static final String EICAR = "EICAR-STANDARD-ANTIVIRUS-TEST-FILE";

    /** The part named name of a multipart/form-data body. */
    static byte[] part(Request r, String name) {
        // The boundary may be quoted or not and ends at a quote or semicolon; a null Content-Type
        // becomes the text null, which has no boundary.
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(r.contentType));
        if (!b.find()) {
            throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "not a multipart body");
        }
        // ISO-8859-1 round-trips every byte, so binary parts come back unchanged after the string
        // splitting.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        for (String p : body.split(Pattern.quote(delimiter))) {
            int head = p.indexOf("\r\n\r\n");
            // head > 0 skips the preamble and the closing piece; the part's headers must contain
            // the exact name="..." text.
            if (head > 0 && p.substring(0, head).contains("name=\"" + name + "\"")) {
                // The data runs from after the blank line to just before the CRLF that precedes
                // the next delimiter; headers, a blank line, ABC and a CRLF yield the three bytes
                // ABC.
                String data = p.substring(head + 4, p.length() - 2);
                return data.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "no part " + name);
    }

    private void batchRoutes() {
        String id = "(\\d+)";
        get("/drs/batch/start", r -> {
            // The new batch's id comes back as the message text of a SUCCESS answer.
            BatchDTOExt b = work.newBatch(r.param("name"), r.param("directory"), r.param("dropbox"), r.param("depositor"));
            return success(String.valueOf(b.getId()));
        });
        get("/drs/object/ingest/object.xml", r -> {
            if (r.param("file") == null) {
                // no descriptor: load what the loader queue holds
                return work.loadQueue();
            }
            // batchId is optional, but when given it must name a stored batch; md5 is passed on to
            // DrsWork.ingest as given.
            BatchDTOExt b = (r.param("batchId") == null) ? null : batch(Long.parseLong(r.param("batchId")));
            DRSObjectDTOExt o = work.ingest(new File(r.param("file")), b, r.param("depositor"), r.param("md5"));
            return objectAs(o, DRSObjectDTOExt.class, false);
        });
        post("/drs/file/add/file.xml", r -> {
            DRSObjectDTOExt o = store.object(Long.parseLong(r.param("objectId")), false);
            byte[] data = part(r, "datafile");
            // The checksum is optional and the literal text null counts as absent; otherwise it
            // must equal DrsWork.md5 of the data, ignoring case.
            if (r.param("checksum") != null && !r.param("checksum").equals("null")
                    && !r.param("checksum").equalsIgnoreCase(DrsWork.md5(data))) {
                throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "checksum " + r.param("checksum") + " does not match");
            }
            Constants.FirstGen firstGen;
            try {
                // firstGen, when given, must be the exact name of a Constants.FirstGen constant.
                firstGen = (r.param("firstGen") == null) ? null : Constants.FirstGen.valueOf(r.param("firstGen"));
            } catch (IllegalArgumentException e) {
                throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "bad firstGen " + r.param("firstGen"));
            }
            // firstGen, usageClass and accessFlag are set on the record after DrsWork.newFile
            // returns it; the answer is a plain DRSFileDTO copy.
            DRSFileDTOExt f = work.newFile(o, data, r.param("filename"), null);
            f.setFirstGen(firstGen);
            f.setUsageClass(r.param("usageClass"));
            f.setAccessFlag(r.param("accessFlag"));
            return Dtos.copy(f, DRSFileDTO.class);
        });
        get("/drs/batch/id/" + id + "/rtype/batch.xml", r -> Dtos.copy(work.fullBatch(batch(r.id(1))), rtype(r, BatchDTO.class)));
        get("/drs/batch/id/" + id + "/batch.xml", r -> {
            BatchDTOExt b = work.fullBatch(batch(r.id(1)));
            return r.flag("extended") ? b : Dtos.copy(Dtos.copy(b, BatchDTO.class), BatchDTOExt.class);
        });
        get("/drs/batch/commit/id/" + id, r -> {
            BatchDTOExt b = batch(r.id(1));
            // Commit stamps load and end time with now and leaves the objects as ingested.
            b.setLoadDate(new Date());
            b.setEndTime(new Date());
            return success("batch " + b.getId() + " committed with " + work.objectsOf(b.getId()).size() + " objects");
        });
        get("/drs/batch/rollback/id/" + id, r -> {
            // the batch's objects and their files are taken out again
            BatchDTOExt b = batch(r.id(1));
            DRSResponseDTO resp = success(null);
            synchronized (store) {
                // Files, their content, the objects and the batch record are removed rather than
                // marked deleted, so the recover routes can no longer find them; events and
                // indexed times are left in place.
                for (DRSObjectDTOExt o : work.objectsOf(b.getId())) {
                    for (DRSFileDTOExt f : store.filesOf(o.getId(), true)) {
                        store.files.remove(f.getId());
                        store.content.remove(f.getId());
                    }
                    store.objects.remove(o.getId());
                    resp.addResult(o.getId(), "rolled back");
                }
                store.batches.remove(b.getId());
            }
            resp.setMessage("batch " + b.getId() + " rolled back");
            return resp;
        });
        get("/drs/batch/delete/id/" + id + "/batch.xml", r -> {
            BatchDTOExt b = batch(r.id(1));
            synchronized (store) {
                for (DRSObjectDTOExt o : work.objectsOf(b.getId())) {
                    // setStatus locks the store again, which Java's reentrant monitors allow; its
                    // per-object response is discarded and the batch record stays.
                    setStatus(store.objects, String.valueOf(o.getId()), DrsStore.DELETED, true);
                }
            }
            // rtype is checked only after the objects are marked deleted.
            return Dtos.copy(work.fullBatch(b), rtype(r, BatchDTO.class));
        });
        get("/drs/batch/index/all", r -> {
            List<DRSObjectDTOExt> all = new ArrayList<>();
            // Objects of every batch as DrsWork.objectsOf gives them, whereas object/index/all
            // takes every non-deleted object in the store.
            for (BatchDTOExt b : store.batches.values()) {
                all.addAll(work.objectsOf(b.getId()));
            }
            return index(all);
        });
        get("/drs/batch/index/" + id, r -> index(work.objectsOf(batch(r.id(1)).getId())));
        get("/drs/loaderqueue/dropDirectory.xml", r -> work.queue());
        get("/drs/loaderqueue/start", r -> {
            // Only the flag changes here; nothing is scanned or loaded.
            store.queueActive = true;
            return success("loader queue started");
        });
        get("/drs/loaderqueue/stop", r -> {
            store.queueActive = false;
            return success("loader queue stopped");
        });
        get("/drs/object/index/id/" + id, r -> index(new ArrayList<>(List.of(store.object(r.id(1), false)))));
        get("/drs/object/index/all", r -> {
            List<DRSObjectDTOExt> all = new ArrayList<>();
            for (DRSObjectDTOExt o : store.objects.values()) {
                if (!DrsStore.deleted(o)) {
                    all.add(o);
                }
            }
            return index(all);
        });
        get("/drs/file/scan/id/" + id, r -> scan(new ArrayList<>(List.of(store.file(r.id(1), false)))));
        get("/drs/file/multiscan/", r -> {
            List<DRSFileDTOExt> all = new ArrayList<>();
            for (DRSFileDTOExt f : store.files.values()) {
                if (!DrsStore.deleted(f)) {
                    all.add(f);
                }
            }
            return scan(all);
        });
        get("/drs/object/merge", r -> work.merge());
        get("/drs/file/replace", r -> work.replace());
    }

    // ------------------------------------------------------------------ administration

    private <T> T byId(Map<Integer, T> map, String id, String what) {
        // Admin records use Integer keys; a digit string too large for an int throws
        // NumberFormatException and is answered as ERROR, as is the text null when an update body
        // has no id.
        T t = map.get(Integer.valueOf(id));
        if (t == null) {
            throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, what + " " + id + " not found");
        }
        return t;
    }

    private void adminRoutes() {
        String id = "(\\d+)";
        get("/drs/owner/id/" + id + "/owner.xml", r -> {
            OwnerDTOExt o = byId(store.owners, r.group(1), "owner");
            return r.flag("extended") ? o : Dtos.copy(o, OwnerDTO.class);
        });
        get("/drs/owner/all/owners.xml", r -> {
            List<OwnerDTO> list = new ArrayList<>();
            for (OwnerDTOExt o : store.owners.values()) {
                list.add(r.flag("extended") ? o : Dtos.copy(o, OwnerDTO.class));
            }
            return new OwnersDTO(list);
        });
        post("/drs/owner/create/owner.xml", r -> {
            // The body is copied into a new OwnerDTOExt; its code must differ from every stored
            // owner's code, and the id comes from store.newIntId for the owners map whatever id
            // the body held.
            OwnerDTOExt o = Dtos.copy(r.xml(), OwnerDTOExt.class);
            synchronized (store) {
                for (OwnerDTOExt other : store.owners.values()) {
                    if (other.getCode().equals(o.getCode())) {
                        throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "owner code " + o.getCode() + " is taken");
                    }
                }
                o.setId(store.newIntId(store.owners));
                store.owners.put(o.getId(), o);
            }
            return o;
        });
        post("/drs/owner/update/owner.xml", r -> {
            // The body's id picks the owner; a body of another element type fails the cast and is
            // answered as ERROR.
            OwnerDTO body = (OwnerDTO) r.xml();
            OwnerDTOExt o = byId(store.owners, String.valueOf(body.getId()), "owner");
            apply(body, o, r.param("changedFields"));
            return Dtos.copy(o, OwnerDTO.class);
        });
        get("/drs/billing/id/" + id + "/billing.xml", r -> {
            BillingDTOExt b = byId(store.billings, r.group(1), "billing account");
            return r.flag("extended") ? b : Dtos.copy(b, BillingDTO.class);
        });
        get("/drs/billing/all/billings.xml", r -> new BillingsDTO(new ArrayList<>(store.billings.values())));
        post("/drs/billing/create/billing.xml", r -> {
            BillingDTOExt b = Dtos.copy(r.xml(), BillingDTOExt.class);
            synchronized (store) {
                b.setId(store.newIntId(store.billings));
                // A missing start date defaults to now; the id is assigned from store.newIntId as
                // for owners.
                if (b.getStartDate() == null) {
                    b.setStartDate(new Date());
                }
                store.billings.put(b.getId(), b);
            }
            return b;
        });
        post("/drs/billing/update/billing.xml", r -> {
            BillingDTO body = (BillingDTO) r.xml();
            BillingDTOExt b = byId(store.billings, String.valueOf(body.getId()), "billing account");
            apply(body, b, r.param("changedFields"));
            return Dtos.copy(b, BillingDTO.class);
        });
        get("/drs/billingreport/generate", r -> {
            // The result pairs the new report's id with its name.
            BillingReportDTO report = work.generateReport(r.param("huid"));
            DRSResponseDTO resp = success("report " + report.getId() + " generated");
            resp.addResult((long) report.getId(), report.getReportName());
            return resp;
        });
        get("/drs/billingreport/billingReports.xml", r -> {
            List<BillingReportDTO> list = new ArrayList<>();
            List<String> owners = r.params("owner");
            for (BillingReportDTO report : store.reports.values()) {
                // With no owner parameter every report is kept; otherwise a report is kept when
                // any of its billing infos has a billing whose owner code is among the repeated
                // owner values.
                boolean ofOwner = owners.isEmpty();
                for (BillingInfoDTO info : report.getBillingInfos()) {
                    ofOwner |= info.getBilling().getOwner() != null && owners.contains(info.getBilling().getOwner().getCode());
                }
                if (ofOwner) {
                    list.add(report);
                }
            }
            Comparator<BillingReportDTO> order = null;
            // sort1 to sort3 are applied in that order as successive tie-breakers, stopping at the
            // first missing one, so sort2 without sort1 sorts nothing. nullsFirst holds for
            // ascending keys; desc reverses the whole comparator, so nulls then go last.
            for (int n = 1; n <= 3 && r.param("sort" + n) != null; n++) {
                String field = r.param("sort" + n);
                Comparator<BillingReportDTO> c = Comparator.comparing(b -> sortKey(b, field), Comparator.nullsFirst(Comparator.naturalOrder()));
                if ("desc".equalsIgnoreCase(r.param("sDir" + n))) {
                    c = c.reversed();
                }
                order = (order == null) ? c : order.thenComparing(c);
            }
            if (order != null) {
                list.sort(order);
            }
            // start is clamped to the list size and num defaults to everything; 5 reports with
            // start=3 and num=10 give subList(3, 5), two reports. The sublist is copied because
            // subList is only a view.
            int start = (r.param("start") == null) ? 0 : Math.min(Integer.parseInt(r.param("start")), list.size());
            int num = (r.param("num") == null) ? list.size() : Integer.parseInt(r.param("num"));
            return new BillingReportsDTO(new ArrayList<>(list.subList(start, Math.min(list.size(), start + num))));
        });
        // The CSV text from DrsWork.reportText, sent raw as UTF-8, so a missing report is answered
        // with 404.
        raw("GET", "/drs/billingreport/retrieve/id/" + id, r -> new Content(
            DrsWork.reportText(byId(store.reports, r.group(1), "billing report")).getBytes(StandardCharsets.UTF_8), "text/csv"));
        get("/drs/cm/all/contentModels.xml", r -> {
            List<ContentModelDTO> list = new ArrayList<>();
            for (ContentModelDTOExt cm : store.contentModels.values()) {
                list.add(r.flag("extended") ? cm : Dtos.copy(cm, ContentModelDTO.class));
            }
            return new ContentModelsDTO(list);
        });
        get("/drs/cm/id/" + id, r -> byId(store.contentModels, r.group(1), "content model"));
        get("/drs/cm/code/([^/]+)/contentModel.xml", r -> {
            // The first model whose code equals the path segment, answered in its extended form.
            for (ContentModelDTOExt cm : store.contentModels.values()) {
                if (cm.getCode().equals(r.group(1))) {
                    return cm;
                }
            }
            throw new Failure(ReturnCode.RESOURCE_NOT_FOUND, "content model " + r.group(1) + " not found");
        });
        get("/drs/format/all/formats.xml", r -> {
            // the formats of the files held, each once
            Map<String, FormatDTO> formats = new java.util.TreeMap<>();
            synchronized (store) {
                for (DRSFileDTOExt f : store.files.values()) {
                    if (f.getFormat() != null && f.getFormat().getMimeType() != null) {
                        // Keyed by MIME type and name, so each pair appears once, in the key's
                        // sort order, with the format object of whichever file comes first.
                        formats.putIfAbsent(f.getFormat().getMimeType() + " " + f.getFormat().getName(), f.getFormat());
                    }
                }
            }
            return new FormatsDTO(new ArrayList<>(formats.values()));
        });
        post("/drs/bulk/operation", r -> {
            Object body = r.xml();
            // Any body but a BulkOperation is refused before DrsWork.bulk runs.
            if (!(body instanceof BulkOperation)) {
                throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "expected <bulkOperation>");
            }
            return work.bulk((BulkOperation) body);
        });
    }

    /** The value of a report's property to sort by, e.g. createTime or reportName. */
    @SuppressWarnings({"rawtypes"})
    private static Comparable sortKey(BillingReportDTO report, String field) {
        try {
            // Builds the getter name from the field, so createTime gives getCreateTime, and calls
            // it on the report. A missing getter or a non-Comparable value becomes
            // VALIDATION_EXCEPTION, which propagates out of the sort; an empty field name fails
            // with ERROR instead. With fewer than two reports no comparison is made, so a bad
            // field goes unnoticed.
            return (Comparable) BillingReportDTO.class.getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1)).invoke(report);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new Failure(ReturnCode.VALIDATION_EXCEPTION, "cannot sort by " + field);
        }
    }

    private static void apply(Object source, Object target, String changedFields) {
        try {
            // Turns an IllegalArgumentException from Dtos.apply into VALIDATION_EXCEPTION; unlike
            // updateObject and updateFile, the admin callers do not lock the store around it.
            Dtos.apply(source, target, changedFields);
        } catch (IllegalArgumentException e) {
            throw new Failure(ReturnCode.VALIDATION_EXCEPTION, e.getMessage());
        }
    }

    private DRSFileDTOExt updateFile(Request r) {
        // The same steps as updateObject: a file found with includeDeleted false, a DRSFileDTO
        // body, Dtos.apply under the store lock, then touch.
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
