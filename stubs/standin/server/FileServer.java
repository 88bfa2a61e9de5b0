// Stand-in for the file upload/download server and for the classroom box's file service: stores files in memory and serves them back.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Keeps files in one in-memory map keyed by name, which the /files/ routes and the box routes both
 * read and write, so a file stored through either is visible to the other. An upload takes the
 * first multipart part whose headers contain name="file", stores it as u, a running count and the
 * cleaned file name, and replies with its address under the caller's prefix. Serving decodes the
 * name, looks it up and picks the content type from its extension. png, wav and putSlides build
 * test content, and putSlides falls back from 7z to zip when the xz library is missing.
 */
public class FileServer extends HttpStandIn {
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final String FILES = "/files/";
    static final String BOX_FILES = "/api/v1/box/files/get/";

    private final Map<String, byte[]> store = new ConcurrentHashMap<>();
    private final AtomicInteger uploads = new AtomicInteger();

    public FileServer(int port) throws IOException {
        super(port);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                if ("POST".equals(ex.getRequestMethod()) && path.contains("/upload")) {
                    String url = upload(ex, base() + FILES);
                    send(ex, url == null ? 400 : 200, "text/plain; charset=utf-8",
                            (url == null ? "no file part" : url).getBytes(UTF8));
                } else if (path.startsWith(FILES)) {
                    serve(ex, path.substring(FILES.length()));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(UTF8));
                }
            }
        });
    }

    /** Stores a file and returns the address it is served from. */
    public String put(String name, byte[] data) {
        store.put(name, data);
        return base() + FILES + name;
    }

    public byte[] get(String name) {
        return store.get(name);
    }

    // ---- box file service: the routes /api/v1/box/files/* of the box, over the same store

    /** GET url?url=..&type=..: the box holds the files of this store and serves them from its own address. */
    void boxUrl(HttpExchange ex, String boxBase) throws IOException {
        String url = Rest.query(ex).get("url");
        String name = url == null ? null : nameOf(url);
        String reply = name != null && store.containsKey(name)
                ? "{\"code\":1,\"url\":\"" + boxBase + BOX_FILES + name + "\",\"message\":\"ok\"}"
                : "{\"code\":0,\"message\":\"the box does not hold this file\"}";
        send(ex, 200, "application/json; charset=utf-8", reply.getBytes(UTF8));
    }

    void boxUpload(HttpExchange ex, String boxBase) throws IOException {
        String url = upload(ex, boxBase + BOX_FILES);
        String reply = url == null
                ? "{\"code\":0,\"status\":400,\"message\":\"no file part\"}"
                : "{\"code\":1,\"url\":\"" + url + "\",\"status\":200,\"message\":\"ok\"}";
        send(ex, 200, "application/json; charset=utf-8", reply.getBytes(UTF8));
    }

    void boxGet(HttpExchange ex) throws IOException {
        serve(ex, ex.getRequestURI().getPath().substring(BOX_FILES.length()));
    }

    private String nameOf(String url) {
        for (String prefix : new String[]{FILES, BOX_FILES}) {
            int i = url.indexOf(prefix);
            if (i >= 0) {
                return url.substring(i + prefix.length());
            }
        }
        return null;
    }

    // ---- HTTP plumbing

    private void serve(HttpExchange ex, String name) throws IOException {
        byte[] data = store.get(URLDecoder.decode(name, "UTF-8"));
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(UTF8));
        } else {
            send(ex, 200, type(name), data);
        }
    }

    /** Stores the part "file" of a multipart/form-data POST; returns its address, or null without one. */
    private String upload(HttpExchange ex, String prefix) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = readAll(ex.getRequestBody());
        byte[] delimiter = ("--" + boundary).getBytes(UTF8);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int headStart = at + delimiter.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), headStart);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(UTF8), headStart);
            if (headEnd < 0 || next < 0) {
                return null;
            }
            String head = new String(body, headStart, headEnd - headStart, UTF8);
            if (head.contains("name=\"file\"")) {
                String file = "file";
                int f = head.indexOf("filename=\"");
                if (f >= 0) {
                    file = head.substring(f + 10, head.indexOf('"', f + 10));
                }
                byte[] data = new byte[next - headEnd - 4];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                String name = "u" + uploads.incrementAndGet() + "-" + new File(file).getName().replaceAll("[^A-Za-z0-9._-]", "_");
                store.put(name, data);
                return prefix + name;
            }
            at = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static String type(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".wav")) return "audio/wav";
        if (name.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (name.endsWith(".zip")) return "application/zip";
        if (name.endsWith(".7z")) return "application/x-7z-compressed";
        return "application/octet-stream";
    }

    // ---- content built from the seed

    /** A picture with its label (or, where no font shows the label, the caption) and a shape on it. */
    static byte[] png(String caption, String label) {
        BufferedImage image = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFFF8E1));
        g.fillRect(0, 0, 480, 320);
        g.setColor(new Color(0x1565C0));
        g.drawRect(10, 10, 459, 299);
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 28);
        g.setFont(font);
        g.drawString(label != null && font.canDisplayUpTo(label) < 0 ? label : caption, 30, 60);
        int shape = Math.abs((caption + label).hashCode()) % 3;
        if (shape == 0) {
            g.fillOval(180, 110, 120, 120);
        } else if (shape == 1) {
            g.fillRect(170, 120, 140, 100);
        } else {
            g.fillPolygon(new int[]{240, 170, 310}, new int[]{110, 240, 240}, 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A 440 Hz tone of the given length, 8 kHz 8-bit mono WAV. */
    static byte[] wav(int seconds) {
        int rate = 8000;
        int n = rate * Math.max(seconds, 1);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(UTF8)).putInt(36 + n).put("WAVE".getBytes(UTF8));
        b.put("fmt ".getBytes(UTF8)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(UTF8)).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return b.array();
    }

    /** Builds a course's slides (xhppt/index.html, and N.png a slide at the top, which the app counts as pages) as a zip or 7z package and stores it; returns its address. */
    String putSlides(String courseId, String kind, String title, List<String> slides) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title><style>.s{display:none;font-size:48px;padding:40px}")
                .append(".s.on{display:block}body.full{background:#000;color:#fff}</style></head><body>");
        for (int i = 0; slides != null && i < slides.size(); i++) {
            html.append("<div class=\"s").append(i == 0 ? " on" : "").append("\">").append(slides.get(i)).append("</div>");
        }
        html.append("<script>var s=document.querySelectorAll('.s');")
                .append("function jumpPageIndex(i){for(var k=0;k<s.length;k++){s[k].className=k==i?'s on':'s';}}")
                .append("function goToPosition(i,step,trigger,back,tm){jumpPageIndex(i);}")
                .append("function setFullscreen(b){document.body.className=b?'full':'';}")
                .append("window.onload=function(){if(window.Java){Java.onJsLoaded();}};</script></body></html>");
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put("xhppt/index.html", html.toString().getBytes(UTF8));
        for (int i = 0; slides != null && i < slides.size(); i++) {
            entries.put((i + 1) + ".png", png("Slide #" + (i + 1), slides.get(i)));
        }
        try {
            if ("7z".equals(kind)) {
                try {
                    return put("slides-" + courseId + ".7z", sevenZ(entries));
                } catch (NoClassDefFoundError e) {
                    // commons-compress writes 7z only with its optional org.tukaani:xz on the class path
                    System.err.println("7z needs org.tukaani:xz on the class path; course " + courseId + " gets a zip package");
                }
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("xhppt/"));
            zip.closeEntry();
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
            zip.close();
            return put("slides-" + courseId + ".zip", bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sevenZ(Map<String, byte[]> entries) throws IOException {
        File tmp = File.createTempFile("slides", ".7z");
        try {
            SevenZOutputFile out = new SevenZOutputFile(tmp);
            out.setContentCompression(SevenZMethod.DEFLATE);
            SevenZArchiveEntry dir = new SevenZArchiveEntry();
            dir.setName("xhppt");
            dir.setDirectory(true);
            out.putArchiveEntry(dir);
            out.closeArchiveEntry();
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                SevenZArchiveEntry entry = new SevenZArchiveEntry();
                entry.setName(e.getKey());
                entry.setSize(e.getValue().length);
                out.putArchiveEntry(entry);
                out.write(e.getValue());
                out.closeArchiveEntry();
            }
            out.close();
            return Files.readAllBytes(tmp.toPath());
        } finally {
            tmp.delete();
        }
    }
}
