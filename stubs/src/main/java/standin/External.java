/*
 * Part of the DRS stand-in (see DrsServer): stand-ins for the other servers that the project's
 * wrappers call and that can't be had here, answered from the same store:
 *  - a single-core search index on /solr/select and /solr/admin/luke, searching the objects and
 *    files held with field:value queries;
 *  - a file characterization service on /fits/examine, characterizing the uploaded bytes
 *    (size, MD5, format and MIME type from the file's signature, image size and creating
 *    software for images) in a FITS-style output document, its standard form (MIX for images,
 *    textMD for text) or both;
 *  - an IIIF manifest service on /manifests, which also answers requests that reach it as an
 *    HTTP proxy (IIIFManifestServiceWrapper goes through one).
 */
package standin;

import edu.harvard.hul.ois.drs2.services.dto.DRSContentDTO;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSFileDTOExt;
import edu.harvard.hul.ois.drs2.services.dto.ext.DRSObjectDTOExt;
import edu.harvard.hul.ois.util.Images;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringEscapeUtils;

class External {

    static final String FITS_NS = "http://hul.harvard.edu/ois/xml/ns/fits/fits_output";
    static final String TOOL = "toolname=\"file signature\" toolversion=\"1.0\"";

    private final DrsServer server;
    /** The manifests made, by object id. */
    private final Map<Long, String> manifests = new HashMap<>();

    External(DrsServer server) {
        this.server = server;
    }

    void routes() {
        server.raw("GET", "/solr/select", r -> select(r.query));
        server.raw("POST", "/solr/select", r -> select(DrsServer.query(r.text())));
        server.raw("GET", "/solr/admin/luke", r -> luke());
        server.raw("POST", "/fits/examine", r -> new DrsServer.Content(
            fits(DrsServer.part(r, "datafile"), fileName(r), r.flag("stdcombined"), r.flag("std"))
                .getBytes(StandardCharsets.UTF_8), "text/xml;charset=UTF-8"));
        server.raw("GET", "/manifests/drs:(\\d+)", r -> manifest(r.id(1), false));
        server.raw("GET", "/manifests/refresh/drs:(\\d+)", r -> manifest(r.id(1), true));
        server.raw("GET", "/manifests/delete/drs:(\\d+)", r -> {
            synchronized (manifests) {
                return text(manifests.remove(r.id(1)) == null
                    ? "Manifest for drs:" + r.id(1) + " does not exist" : "Manifest for drs:" + r.id(1) + " deleted");
            }
        });
    }

    private static DrsServer.Content text(String s) {
        return new DrsServer.Content(s.getBytes(StandardCharsets.UTF_8), "text/plain;charset=UTF-8");
    }

    // ------------------------------------------------------------------ search

    private static String param(Map<String, List<String>> q, String name, String dflt) {
        List<String> v = q.get(name);
        return (v == null) ? dflt : v.get(0);
    }

    /** A Solr XML answer: the documents of the objects and files the query matches, a page of them. */
    private DrsServer.Content select(Map<String, List<String>> q) {
        Predicate<DRSContentDTO> query = server.work.query(param(q, "q", "*:*"));
        int start = Integer.parseInt(param(q, "start", "0"));
        int rows = Integer.parseInt(param(q, "rows", "10"));
        List<Map<String, List<String>>> docs = new ArrayList<>();
        synchronized (server.store) {
            List<DRSContentDTO> all = new ArrayList<>(server.store.objects.values());
            all.addAll(server.store.files.values());
            for (DRSContentDTO c : all) {
                if (query.test(c)) {
                    docs.add(server.work.fields(c));
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>"
            + "<lst name=\"responseHeader\"><int name=\"status\">0</int><int name=\"QTime\">0</int>"
            + "<lst name=\"params\"><str name=\"q\">" + esc(param(q, "q", "*:*")) + "</str></lst></lst>"
            + "<result name=\"response\" numFound=\"" + docs.size() + "\" start=\"" + start + "\">");
        for (Map<String, List<String>> doc : docs.subList(Math.min(start, docs.size()), Math.min(start + rows, docs.size()))) {
            sb.append("<doc>");
            for (Map.Entry<String, List<String>> f : doc.entrySet()) {
                if (f.getValue().size() == 1) {
                    sb.append("<str name=\"").append(f.getKey()).append("\">").append(esc(f.getValue().get(0))).append("</str>");
                } else {
                    sb.append("<arr name=\"").append(f.getKey()).append("\">");
                    f.getValue().forEach(v -> sb.append("<str>").append(esc(v)).append("</str>"));
                    sb.append("</arr>");
                }
            }
            sb.append("</doc>");
        }
        sb.append("</result></response>\n");
        return new DrsServer.Content(sb.toString().getBytes(StandardCharsets.UTF_8), "application/xml;charset=UTF-8");
    }

    /** The index information: how many documents it holds and the fields they have. */
    private DrsServer.Content luke() {
        Map<String, Integer> fields = new TreeMap<>();
        int docs;
        synchronized (server.store) {
            List<DRSContentDTO> all = new ArrayList<>(server.store.objects.values());
            all.addAll(server.store.files.values());
            docs = all.size();
            for (DRSContentDTO c : all) {
                server.work.fields(c).keySet().forEach(f -> fields.merge(f, 1, Integer::sum));
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>"
            + "<lst name=\"responseHeader\"><int name=\"status\">0</int><int name=\"QTime\">0</int></lst>"
            + "<lst name=\"index\"><int name=\"numDocs\">" + docs + "</int><int name=\"maxDoc\">" + docs + "</int></lst><lst name=\"fields\">");
        fields.forEach((f, n) -> sb.append("<lst name=\"").append(f).append("\"><int name=\"docs\">").append(n).append("</int></lst>"));
        sb.append("</lst></response>\n");
        return new DrsServer.Content(sb.toString().getBytes(StandardCharsets.UTF_8), "application/xml;charset=UTF-8");
    }

    private static String esc(String s) {
        return StringEscapeUtils.escapeXml(s);
    }

    /** The text of a JSON string: quotes, backslashes and control characters escaped. */
    private static String json(String s) {
        return StringEscapeUtils.escapeJava(s);
    }

    // ------------------------------------------------------------------ characterization

    private static String fileName(DrsServer.Request r) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"datafile\"; filename=\"([^\"]*)\"")
            .matcher(new String(r.body, StandardCharsets.ISO_8859_1));
        return m.find() ? m.group(1) : "datafile";
    }

    private static boolean starts(byte[] b, int at, String sig) {
        byte[] s = sig.getBytes(StandardCharsets.ISO_8859_1);
        if (b.length < at + s.length) {
            return false;
        }
        for (int i = 0; i < s.length; i++) {
            if (b[at + i] != s[i]) {
                return false;
            }
        }
        return true;
    }

    /** Format name, MIME type, PRONOM id and version, from the file's signature. */
    static String[] identify(byte[] b) {
        if (starts(b, 0, "II*\0") || starts(b, 0, "MM\0*")) return new String[] {"Tagged Image File Format", "image/tiff", "fmt/353", "6.0"};
        if (starts(b, 0, "\u00ff\u00d8\u00ff")) {
            String version = starts(b, 6, "JFIF") ? b[11] + ".0" + b[12] : null;
            return new String[] {"JPEG File Interchange Format", "image/jpeg", "fmt/43", version};
        }
        if (starts(b, 0, "\u0089PNG")) return new String[] {"Portable Network Graphics", "image/png", "fmt/11", "1.0"};
        if (starts(b, 0, "GIF8")) return new String[] {"Graphics Interchange Format", "image/gif", "fmt/4", new String(b, 3, 3, StandardCharsets.ISO_8859_1)};
        if (starts(b, 0, "%PDF-")) return new String[] {"Portable Document Format", "application/pdf", "fmt/276", new String(b, 5, 3, StandardCharsets.ISO_8859_1)};
        if (starts(b, 4, "jP  ")) return new String[] {"JPEG 2000 JP2", "image/jp2", "x-fmt/392", null};
        if (starts(b, 0, "PK\u0003\u0004")) return new String[] {"ZIP Format", "application/zip", "x-fmt/263", null};
        if (starts(b, 0, "RIFF") && starts(b, 8, "WAVE")) return new String[] {"Waveform Audio", "audio/x-wave", "fmt/141", null};
        if (starts(b, 4, "ftyp")) return new String[] {"MPEG-4 Media File", "video/mp4", "fmt/199", null};
        String text = new String(b, StandardCharsets.UTF_8);
        if (!text.contains("\ufffd") && !text.contains("\0")) {
            if (text.trim().startsWith("<")) {
                return new String[] {"Extensible Markup Language", "text/xml", "fmt/101", "1.0"};
            }
            return new String[] {"Plain text", "text/plain", "x-fmt/111", null};
        }
        return new String[] {"Unknown Binary", "application/octet-stream", null, null};
    }

    /** The characterization of the bytes: the FITS output, its standard form, or the two combined. */
    static String fits(byte[] bytes, String name, boolean combined, boolean std) throws Exception {
        String[] id = identify(bytes);
        String tool = " " + TOOL;
        StringBuilder metadata = new StringBuilder(), status = new StringBuilder(), fileinfo = new StringBuilder(), standard = new StringBuilder();
        fileinfo.append("<size toolname=\"java.io\" toolversion=\"17\">").append(bytes.length).append("</size>")
            .append("<md5checksum toolname=\"java.security\" toolversion=\"17\">").append(DrsWork.md5(bytes)).append("</md5checksum>")
            .append("<filename" + tool + ">").append(esc(name)).append("</filename>");
        if (id[1].startsWith("image/")) {
            BufferedImage image;
            try {
                image = ImageIO.read(new ByteArrayInputStream(bytes));
            } catch (Exception e) {
                image = null; // damaged after its signature: not well-formed either
            }
            boolean ok = image != null;
            status.append("<well-formed toolname=\"javax.imageio\" toolversion=\"17\" status=\"SINGLE_RESULT\">").append(ok).append("</well-formed>");
            if (ok) {
                status.append("<valid toolname=\"javax.imageio\" toolversion=\"17\" status=\"SINGLE_RESULT\">true</valid>");
                metadata.append("<image><imageWidth toolname=\"javax.imageio\" toolversion=\"17\">").append(image.getWidth())
                    .append("</imageWidth><imageHeight toolname=\"javax.imageio\" toolversion=\"17\">").append(image.getHeight())
                    .append("</imageHeight></image>");
                standard.append("<mix:mix xmlns:mix=\"http://www.loc.gov/mix/v20\"><mix:BasicImageInformation><mix:BasicImageCharacteristics>")
                    .append("<mix:imageWidth>").append(image.getWidth()).append("</mix:imageWidth><mix:imageHeight>")
                    .append(image.getHeight()).append("</mix:imageHeight></mix:BasicImageCharacteristics></mix:BasicImageInformation></mix:mix>");
            } else {
                status.append("<message toolname=\"javax.imageio\" toolversion=\"17\" status=\"SINGLE_RESULT\">no image could be decoded</message>");
            }
            if (ok && id[1].equals("image/tiff")) {
                // the creating software and date of a TIFF, read with the project's own Images
                File tmp = File.createTempFile("fits", ".tif");
                try {
                    Files.write(tmp.toPath(), bytes);
                    Hashtable header = Images.getBaselineTIFFHeader(tmp);
                    if (header != null && header.get(Images.SOFTWARE) != null) {
                        fileinfo.append("<creatingApplicationName" + tool + ">").append(esc((String) header.get(Images.SOFTWARE)))
                            .append("</creatingApplicationName>");
                    }
                } finally {
                    tmp.delete();
                }
            }
        } else if (id[1].equals("text/xml")) {
            boolean ok;
            try {
                DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
                ok = true;
            } catch (Exception e) {
                ok = false;
                status.append("<message toolname=\"javax.xml\" toolversion=\"17\" status=\"SINGLE_RESULT\">").append(esc(e.getMessage())).append("</message>");
            }
            status.append("<well-formed toolname=\"javax.xml\" toolversion=\"17\" status=\"SINGLE_RESULT\">").append(ok).append("</well-formed>");
        }
        if (id[1].startsWith("text/")) {
            standard.append("<textmd:textMD xmlns:textmd=\"info:lc/xmlns/textMD-v3\"><textmd:character_info><textmd:charset>UTF-8</textmd:charset>")
                .append("<textmd:linebreak>").append(new String(bytes, StandardCharsets.UTF_8).contains("\r\n") ? "CR/LF" : "LF")
                .append("</textmd:linebreak></textmd:character_info></textmd:textMD>");
        }
        if (std && !combined && standard.length() > 0) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + standard + "\n";
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<fits xmlns=\"" + FITS_NS
            + "\" version=\"1.0\" timestamp=\"" + new Date() + "\"><identification status=\"SINGLE_RESULT\">"
            + "<identity format=\"" + id[0] + "\" mimetype=\"" + id[1] + "\" toolname=\"FITS\" toolversion=\"1.0\"><tool" + tool + "/>");
        if (id[3] != null) {
            sb.append("<version" + tool + ">").append(esc(id[3])).append("</version>");
        }
        if (id[2] != null) {
            sb.append("<externalIdentifier" + tool + " type=\"puid\">").append(id[2]).append("</externalIdentifier>");
        }
        sb.append("</identity></identification><fileinfo>").append(fileinfo).append("</fileinfo><filestatus>").append(status)
            .append("</filestatus><metadata>").append(metadata).append("</metadata>");
        if (combined && standard.length() > 0) {
            sb.append("<standard>").append(standard).append("</standard>");
        }
        return sb.append("</fits>\n").toString();
    }

    // ------------------------------------------------------------------ IIIF manifests

    /** Makes (or, refreshing, remakes) the manifest of an object: a canvas for each of its images. */
    private DrsServer.Content manifest(long id, boolean refresh) {
        synchronized (manifests) {
            DRSObjectDTOExt object = server.store.objects.get(id);
            if (object == null || DrsStore.deleted(object) || (refresh && !manifests.containsKey(id))) {
                return text((object == null || DrsStore.deleted(object) ? "Object" : "Manifest for") + " drs:" + id + " does not exist");
            }
            StringBuilder canvases = new StringBuilder();
            for (DRSFileDTOExt f : server.store.filesOf(id, false)) {
                if (f.getFormat() != null && f.getFormat().getMimeType() != null && f.getFormat().getMimeType().startsWith("image/")) {
                    canvases.append(canvases.length() == 0 ? "" : ",").append("{\"@id\":\"drs:").append(f.getId())
                        .append("\",\"@type\":\"sc:Canvas\",\"label\":\"").append(json(String.valueOf(f.getOwnerSuppliedName()))).append("\"}");
                }
            }
            String manifest = "{\"@context\":\"http://iiif.io/api/presentation/2/context.json\",\"@id\":\"drs:" + id
                + "\",\"@type\":\"sc:Manifest\",\"label\":\"" + json(String.valueOf(object.getLabel()))
                + "\",\"sequences\":[{\"@type\":\"sc:Sequence\",\"canvases\":[" + canvases + "]}]}";
            manifests.put(id, manifest);
            return new DrsServer.Content(manifest.getBytes(StandardCharsets.UTF_8), "application/json");
        }
    }
}
