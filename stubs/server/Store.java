// Stands in for the app's backend: the in-memory data store (seeded from seed.json) and JSON helpers.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class Store {
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    JSONObject config;
    final String base;
    private int seq = 1000;

    Store(String seedText, String base) throws JSONException {
        this.base = base;
        JSONObject seed = new JSONObject(seedText);
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.equals("config") || k.startsWith("_")) continue;
            JSONArray a = seed.getJSONArray(k);
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                absolutize(o);
                t(k).add(o);
                seq = Math.max(seq, o.optInt("id") + 1);
            }
        }
        config = seed.getJSONObject("config");
        absolutize(config);
    }

    /** Seed paths starting with "/" (also comma-joined lists of them) become URLs on this server. */
    private void absolutize(JSONObject o) throws JSONException {
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = o.get(k);
            if (v instanceof JSONArray) {
                for (int i = 0; i < ((JSONArray) v).length(); i++) absolutize(((JSONArray) v).getJSONObject(i));
            } else if (v instanceof String && ((String) v).startsWith("/")) {
                StringBuilder sb = new StringBuilder();
                for (String part : ((String) v).split(",", -1)) {
                    if (sb.length() > 0) sb.append(',');
                    sb.append(part.startsWith("/") ? abs(part) : part);
                }
                o.put(k, sb.toString());
            }
        }
    }

    String abs(String path) {
        return base + path.replaceFirst("^/+", "");
    }

    List<JSONObject> t(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static boolean eq(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    List<JSONObject> where(String table, Object... kv) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : t(table)) {
            boolean m = true;
            for (int i = 0; i < kv.length; i += 2) m &= eq(o.opt((String) kv[i]), kv[i + 1]);
            if (m) r.add(o);
        }
        return r;
    }

    JSONObject one(String table, Object... kv) {
        List<JSONObject> l = where(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    int count(String table, Object... kv) {
        return where(table, kv).size();
    }

    JSONObject add(String table, JSONObject o) throws JSONException {
        o.put("id", seq++);
        t(table).add(o);
        return o;
    }

    void removeWhere(String table, Object... kv) {
        t(table).removeAll(where(table, kv));
    }

    /** The user named by mobile, else by nickname (callers sometimes put a placeholder or a nickname in "mobile"). */
    JSONObject user(String mobile, String nickname) {
        JSONObject u = mobile.isEmpty() ? null : one("users", "mobile", mobile);
        if (u == null && !nickname.isEmpty()) u = one("users", "nickname", nickname);
        if (u == null && !mobile.isEmpty()) u = one("users", "nickname", mobile);
        return u;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static <T> List<T> page(List<T> l, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    static void sortDesc(List<JSONObject> l, String key) {
        l.sort(Comparator.comparingLong((JSONObject o) -> -o.optLong(key)).thenComparingLong(o -> -o.optLong("id")));
    }

    static JSONArray arr(List<JSONObject> l) {
        return new JSONArray(l);
    }

    static boolean has(JSONObject o, String text, String... keys) {
        for (String k : keys) if (o.optString(k).toLowerCase().contains(text.toLowerCase())) return true;
        return false;
    }

    // Reply envelopes: code "000" on success; data is the payload or the message; msg repeats the message.
    static JSONObject ok(Object data) throws JSONException {
        return obj("code", "000", "data", data, "msg", data instanceof String ? data : "ok");
    }

    static JSONObject fail(String msg) throws JSONException {
        return obj("code", "001", "data", msg, "msg", msg);
    }
}
