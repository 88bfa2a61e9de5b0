// Stand-in for the cloud classroom REST service (SA104003) and, with box=true, the classroom box (SA104002) that serves the same paths plus health and files.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Rest extends HttpStandIn {
    private static final Pattern STUDENT = Pattern.compile("/api/v([12])/students/(\\d+)(/.*)?");
    private static final Pattern COURSE = Pattern.compile("/courses/([^/]+)(/basic)?/?");
    private static final Pattern QUESTION = Pattern.compile("/courses/([^/]+)/questions/([^/]+)/(answer|answers/displays|answers/object)/?");
    private static final Pattern HIDDEN = Pattern.compile("/hidden_courses/([^/]+)/?");
    private static final Pattern FETCH = Pattern.compile("/api/v1/teachers/\\d+/students/fetch/?");
    private static final Pattern USER = Pattern.compile("/api/v1/users/(\\d+)/?");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Classroom room;
    private final FileServer files;
    private final boolean box;

    public Rest(int port, Classroom room, FileServer files, boolean box) throws IOException {
        super(port);
        this.room = room;
        this.files = files;
        this.box = box;
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    route(ex);
                } catch (Classroom.Refusal r) {
                    error(ex, r.status, r.code, r.getMessage());
                } catch (RuntimeException e) {
                    error(ex, 400, 20000, String.valueOf(e));
                }
            }
        });
    }

    private void route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex);
        if (box && path.startsWith("/api/v1/box/")) {
            if (path.equals("/api/v1/box/health")) {
                JsonObject health = new JsonObject();
                health.addProperty("redis", true);
                json(ex, health);
            } else if (path.equals("/api/v1/box/files/url")) {
                files.boxUrl(ex, base());
            } else if (path.equals("/api/v1/box/files/upload") && "POST".equals(method)) {
                files.boxUpload(ex, base());
            } else if (path.startsWith(FileServer.BOX_FILES)) {
                files.boxGet(ex);
            } else {
                error(ex, 404, 20000, "no route " + path);
            }
            return;
        }
        Matcher m;
        if ((m = USER.matcher(path)).matches() && "GET".equals(method)) {
            json(ex, room.user(Long.parseLong(m.group(1))));
            return;
        }
        if (FETCH.matcher(path).matches() && "POST".equals(method)) {
            JsonElement body = body(ex);
            String ids = body != null && body.isJsonObject() && body.getAsJsonObject().has("userIds")
                    ? body.getAsJsonObject().get("userIds").getAsString() : "";
            json(ex, room.fetchStudents(ids));
            return;
        }
        if (!(m = STUDENT.matcher(path)).matches()) {
            error(ex, 404, 20000, "no route " + path);
            return;
        }
        long uid = Long.parseLong(m.group(2));
        String rest = m.group(3) == null ? "/" : m.group(3);
        if ("2".equals(m.group(1))) {
            if (rest.matches("/credits/rank/?") && "GET".equals(method)) {
                json(ex, room.rank(uid));
            } else {
                error(ex, 404, 20000, "no route " + path);
            }
            return;
        }
        if ("GET".equals(method)) {
            if (rest.equals("/courses/") || rest.equals("/courses")) {
                json(ex, room.courses(uid, q, false, box));
            } else if (rest.matches("/courses/hidden/?")) {
                json(ex, room.courses(uid, q, true, box));
            } else if (rest.matches("/courses/search/?")) {
                json(ex, room.search(uid, q.get("searchKey")));
            } else if (rest.matches("/credits/?")) {
                json(ex, room.credits(uid));
            } else if (rest.matches("/teachers/nicknames/?")) {
                json(ex, room.nicknames(uid, q.get("teacherIdString")));
            } else if (rest.matches("/redoQuestions/?")) {
                json(ex, room.redo(uid));
            } else if ((m = COURSE.matcher(rest)).matches()) {
                json(ex, m.group(2) == null ? room.detail(uid, m.group(1), box) : room.basic(uid, m.group(1), box));
            } else if ((m = QUESTION.matcher(rest)).matches() && !"answer".equals(m.group(3))) {
                json(ex, "answers/displays".equals(m.group(3))
                        ? room.displays(uid, m.group(1), m.group(2), box)
                        : room.objectStats(uid, m.group(1), m.group(2), box));
            } else {
                error(ex, 404, 20000, "no route " + path);
            }
        } else if ("POST".equals(method) && rest.matches("/courses/request/?")) {
            JsonElement body = body(ex);
            room.request(uid, body != null && body.isJsonObject() ? body.getAsJsonObject() : null);
            json(ex, new JsonObject());
        } else if ("POST".equals(method) && (m = QUESTION.matcher(rest)).matches() && "answer".equals(m.group(3))) {
            json(ex, room.answer(uid, m.group(1), m.group(2), body(ex), box));
        } else if (("POST".equals(method) || "PATCH".equals(method)) && (m = HIDDEN.matcher(rest)).matches()) {
            room.hide(uid, m.group(1), "POST".equals(method));
            json(ex, new JsonObject());
        } else {
            error(ex, 404, 20000, "no route " + method + " " + path);
        }
    }

    private static JsonElement body(HttpExchange ex) throws IOException {
        String text = new String(FileServer.readAll(ex.getRequestBody()), FileServer.UTF8).trim();
        return text.isEmpty() ? null : new JsonParser().parse(text);
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return q;
    }

    private void json(HttpExchange ex, Object reply) throws IOException {
        FileServer.send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(FileServer.UTF8));
    }

    private void error(HttpExchange ex, int status, int code, String msg) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        FileServer.send(ex, status, "application/json; charset=utf-8", o.toString().getBytes(FileServer.UTF8));
    }
}
