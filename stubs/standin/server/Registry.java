// Stand-in for the micro-service address registry: answers the addresses of the service types asked for with this machine's stand-ins.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

/**
 * Any path; XHMicroServer posts to /XhServerMg/v3/classServerTypes?schoolId=N.
 * <ul>
 * <li>A JSON list of ClassServerTypesBean, [{"classId":0,"serverTypes":[{"serverType":"SA104003"},..]}],
 * is answered with the same list, each serverType with its actualIp ("http://127.0.0.1:port",
 * "ws://127.0.0.1:port" for the channel; "" for a type this registry does not know).</li>
 * <li>The older GetXsList form, {"iVersion":1,"sServiceType":T,"iSchoolId":N,"Desc":".."}, gets
 * {"r":200,"m":"ok","i":"","d":"{\"xsList\":[{\"sServiceType\":T,\"sServerIp\":\"127.0.0.1\",\"iServerPort\":port}]}"}
 * (r 404 and an empty list for an unknown type).</li>
 * <li>Anything else (e.g. a GET) gets the list for classId 0 with every known type.</li>
 * </ul>
 */
public class Registry extends HttpStandIn {
    private final Map<String, String> addresses;

    /** addresses: service type to base address, e.g. "SA104003" to "http://127.0.0.1:8081". */
    public Registry(int port, Map<String, String> addresses) throws IOException {
        super(port);
        this.addresses = addresses;
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String text = new String(FileServer.readAll(ex.getRequestBody()), FileServer.UTF8).trim();
                JsonElement body;
                try {
                    body = text.isEmpty() ? null : new JsonParser().parse(text);
                } catch (RuntimeException e) {
                    body = null;
                }
                String reply;
                try {
                    if (body != null && body.isJsonObject() && body.getAsJsonObject().has("sServiceType")) {
                        reply = xsList(body.getAsJsonObject().get("sServiceType").getAsString());
                    } else {
                        reply = classServers(body != null && body.isJsonArray() ? body.getAsJsonArray() : null).toString();
                    }
                } catch (RuntimeException e) {
                    FileServer.send(ex, 400, "application/json; charset=utf-8",
                            ("{\"code\":20000,\"msg\":\"unreadable request\"}").getBytes(FileServer.UTF8));
                    return;
                }
                FileServer.send(ex, 200, "application/json; charset=utf-8", reply.getBytes(FileServer.UTF8));
            }
        });
    }

    private JsonArray classServers(JsonArray asked) {
        if (asked == null) {
            JsonArray all = new JsonArray();
            for (String type : addresses.keySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("serverType", type);
                all.add(t);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("classId", 0);
            entry.add("serverTypes", all);
            asked = new JsonArray();
            asked.add(entry);
        }
        JsonArray reply = new JsonArray();
        for (JsonElement e : asked) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            if (entry.has("serverTypes") && entry.get("serverTypes").isJsonArray()) {
                for (JsonElement t : entry.getAsJsonArray("serverTypes")) {
                    String type = t.getAsJsonObject().get("serverType").getAsString();
                    t.getAsJsonObject().addProperty("actualIp", addresses.containsKey(type) ? addresses.get(type) : "");
                }
            }
            reply.add(entry);
        }
        return reply;
    }

    private String xsList(String type) {
        JsonArray list = new JsonArray();
        if (addresses.containsKey(type)) {
            URI uri = URI.create(addresses.get(type));
            JsonObject s = new JsonObject();
            s.addProperty("sServiceType", type);
            s.addProperty("sServerIp", uri.getHost());
            s.addProperty("iServerPort", uri.getPort());
            list.add(s);
        }
        JsonObject d = new JsonObject();
        d.add("xsList", list);
        JsonObject reply = new JsonObject();
        reply.addProperty("r", list.size() > 0 ? 200 : 404);
        reply.addProperty("m", list.size() > 0 ? "ok" : "no such service");
        reply.addProperty("i", "");
        reply.addProperty("d", d.toString());
        return reply.toString();
    }
}
