// Stand-in for the heat pump's server, written for this project: it answers the app's login, pump
// info and pump data calls (/mt/...) from the state in stubs/data/pump.json, kept in memory, and
// serves the help and about pages (/help/<name>.html) from stubs/data/help/.
// Users in that file: "novak" with password "heatpump1" (role 400, a customer) and "servis" with
// password "service1" (role 100, a technician). Module 1001 has unit 1; module 1002 has units 1 and 2,
// and unit 2 is offline, so writes to it are refused.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the pump calls from static maps that load() rebuilds from the data file on every start
 * call, so in-memory writes are dropped then, while the HTTP server is created only on the first
 * call. Units are keyed as "moduleId/unitId", and each unit's info and data take the file's
 * defaults first, then that unit's own values. handle and start are static synchronized on one
 * class lock, so requests never overlap a reload. /mt/setpumpinfo reads its ids from the query and
 * a JSON body, and the other /mt paths read them from the request params.
 */
public final class PumpServer {

    private static final String DATA_FILE = "stubs/data/pump.json";
    private static final String HELP_DIR = "stubs/data/help/";

    /** One pump unit: its info (owner, place, circuit names) and its data (the pump variables). */
    private static final class Unit {
        final String moduleId;
        final String unitId;
        final boolean online;
        final Map<String, String> info = new LinkedHashMap<>();
        final Map<String, String> data = new LinkedHashMap<>();
        long timestamp;

        Unit(String moduleId, String unitId, boolean online) {
            this.moduleId = moduleId;
            this.unitId = unitId;
            this.online = online;
        }
    }

    private static HttpServer server;
    private static JSONObject users;
    private static final Map<String, JSONObject> modules = new LinkedHashMap<>();
    private static final Map<String, Unit> units = new LinkedHashMap<>();

    private PumpServer() {
    }

    /** Loads the state from the data file and, on the first call in this JVM, serves it on port. */
    public static synchronized void start(int port) {
        try {
            load();
            if (server == null) {
                server = StubHttp.serve(port, PumpServer::handle);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("pump stand-in server: " + e, e);
        }
    }

    private static void load() throws IOException, JSONException {
        JSONObject file = StubHttp.readJson(DATA_FILE);
        JSONObject defaults = file.getJSONObject("defaults");
        long now = now();
        users = file.getJSONObject("users");
        modules.clear();
        units.clear();
        JSONArray list = file.getJSONArray("modules");
        for (int i = 0; i < list.length(); i++) {
            JSONObject module = list.getJSONObject(i);
            String moduleId = module.getString("id");
            modules.put(moduleId, module);
            JSONArray moduleUnits = module.getJSONArray("units");
            for (int j = 0; j < moduleUnits.length(); j++) {
                JSONObject entry = moduleUnits.getJSONObject(j);
                Unit unit = new Unit(moduleId, entry.getString("mb_addr"), entry.optBoolean("online", true));
                unit.info.put("moduleid", unit.moduleId);
                unit.info.put("mb_addr", unit.unitId);
                putText(unit.info, defaults.getJSONObject("info"));
                putText(unit.info, entry.getJSONObject("info"));
                putText(unit.data, defaults.getJSONObject("data"));
                putText(unit.data, entry.getJSONObject("data"));
                unit.timestamp = now;
                units.put(moduleId + "/" + unit.unitId, unit);
            }
        }
    }

    /** Copies every pair of the object into the map, each value as text; "_" keys are comments. */
    private static void putText(Map<String, String> map, JSONObject values) throws JSONException {
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.startsWith("_")) {
                map.put(key, String.valueOf(values.get(key)));
            }
        }
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException, JSONException {
        String path = StubHttp.path(exchange);
        JSONObject reply;
        if (path.matches("/help/[a-z_]+\\.html")) {
            Path page = Path.of(HELP_DIR, path.substring("/help/".length()));
            if (Files.isRegularFile(page)) {
                StubHttp.send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(page));
            } else {
                StubHttp.sendJson(exchange, 404, new JSONObject().put("message", "no such page: " + path));
            }
            return;
        }
        if (path.equals("/mt/setpumpinfo")) {
            Map<String, String> query = StubHttp.query(exchange);
            reply = setPumpInfo(unit(query.get("moduleid"), query.get("unitid")), new JSONObject(StubHttp.body(exchange)));
        } else {
            Map<String, String> params = StubHttp.params(exchange);
            switch (path) {
                case "/mt/login" -> reply = login(params.get("uname"), params.get("upwd"));
                case "/mt/pumpinfo" -> reply = pumpInfo(unit(params.get("moduleid"), params.get("unitid")));
                case "/mt/data" -> reply = data(unit(params.get("moduleId"), params.get("deviceId")));
                case "/mt/setdata" -> reply = setData(unit(params.get("moduleId"), params.get("deviceId")),
                        params.get("variableId"), params.get("variableValue"));
                default -> {
                    StubHttp.sendJson(exchange, 404, new JSONObject().put("message", "no such path: " + path));
                    return;
                }
            }
        }
        StubHttp.sendJson(exchange, 200, reply);
    }

    private static Unit unit(String moduleId, String unitId) {
        return units.get(moduleId + "/" + unitId);
    }

    /** Checks the user and the SHA-1 of the password; answers the role and the user's modules. */
    private static JSONObject login(String name, String passwordHash) throws JSONException {
        JSONObject user = name == null ? null : users.optJSONObject(name);
        if (user == null || !user.getString("sha1").equalsIgnoreCase(passwordHash)) {
            return new JSONObject().put("returncode", 1);
        }
        JSONArray list = new JSONArray();
        JSONArray ids = user.getJSONArray("modules");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject module = modules.get(ids.getString(i));
            JSONArray config = new JSONArray();
            JSONArray moduleUnits = module.getJSONArray("units");
            for (int j = 0; j < moduleUnits.length(); j++) {
                JSONObject unit = moduleUnits.getJSONObject(j);
                config.put(new JSONObject().put("mb_addr", unit.getString("mb_addr")).put("mb_name", unit.getString("mb_name")));
            }
            list.put(new JSONObject().put("id", module.getString("id"))
                    .put("module_name", module.getString("module_name")).put("config", config));
        }
        return new JSONObject().put("returncode", 0).put("role", user.getString("role")).put("modules", list);
    }

    private static JSONObject pumpInfo(Unit unit) throws JSONException {
        if (unit == null) {
            return new JSONObject().put("returncode", "3");
        }
        JSONObject reply = new JSONObject().put("returncode", "0");
        for (Map.Entry<String, String> e : unit.info.entrySet()) {
            reply.put(e.getKey(), e.getValue());
        }
        return reply;
    }

    private static JSONObject setPumpInfo(Unit unit, JSONObject values) throws JSONException {
        if (unit == null) {
            return new JSONObject().put("returncode", 3);
        }
        putText(unit.info, values);
        return new JSONObject().put("returncode", 0);
    }

    private static JSONObject data(Unit unit) throws JSONException {
        if (unit == null) {
            return dataReply("3", "Unknown module or unit", new JSONObject(), now());
        }
        return dataReply("0", "", values(unit, unit.data), unit.timestamp);
    }

    /** Stores one variable; a unit that is offline can't be commanded, so nothing is stored then. */
    private static JSONObject setData(Unit unit, String variableId, String value) throws JSONException {
        if (unit == null) {
            return dataReply("3", "Unknown module or unit", new JSONObject(), now());
        }
        if (!unit.online) {
            return dataReply("4", "Unit " + unit.unitId + " of module " + unit.moduleId + " is offline",
                    new JSONObject(), unit.timestamp);
        }
        unit.data.put(variableId, value);
        unit.timestamp = now();
        return dataReply("0", "", values(unit, Map.of(variableId, value)), unit.timestamp);
    }

    /** {"moduleId": {"unitId": {key: text, ...}}} */
    private static JSONObject values(Unit unit, Map<String, String> values) throws JSONException {
        JSONObject data = new JSONObject();
        for (Map.Entry<String, String> e : values.entrySet()) {
            data.put(e.getKey(), e.getValue());
        }
        return new JSONObject().put(unit.moduleId, new JSONObject().put(unit.unitId, data));
    }

    private static JSONObject dataReply(String errorId, String message, JSONObject data, long timestamp)
            throws JSONException {
        return new JSONObject()
                .put("error", new JSONObject().put("errorId", errorId).put("errorMessage", message))
                .put("data", data)
                .put("timestamp", String.valueOf(timestamp));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
