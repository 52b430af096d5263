// Stands in for the app's backend: exams (questions, answer checking, wrong lists, results, ranks), weike lessons, banners and activities.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static server.Store.fail;
import static server.Store.obj;
import static server.Store.ok;

class Exams {
    private final Store s;

    Exams(Store s) {
        this.s = s;
    }

    private JSONObject questionOut(JSONObject q) throws JSONException {
        JSONObject o = Store.copy(q);
        JSONArray a = o.getJSONArray("answer_list");
        for (int i = 0; i < a.length(); i++) {
            a.getJSONObject(i).put("question_id", q.get("id"));
            a.getJSONObject(i).put("create_time", q.opt("create_time"));
        }
        return o;
    }

    private JSONObject resultOut(JSONObject r) throws JSONException {
        JSONObject o = Store.copy(r), u = s.one("users", "id", r.opt("member_id")), f = s.one("factories", "id", r.opt("question_factory_id"));
        o.put("score", String.valueOf(r.optInt("score")));
        o.put("nickname", u == null ? "" : u.optString("nickname"));
        o.put("header", u == null ? "" : u.optString("header"));
        o.put("mobile", u == null ? "" : u.optString("mobile"));
        o.put("factory_name", f == null ? "" : f.optString("factory_name"));
        return o;
    }

    /** Ids of the options marked right (isright == 0). */
    private static TreeSet<String> rightIds(JSONObject q) throws JSONException {
        TreeSet<String> t = new TreeSet<>();
        JSONArray a = q.getJSONArray("answer_list");
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optInt("isright") == 0) t.add(a.getJSONObject(i).optString("id"));
        return t;
    }

    Object handle(String api, Backend.Req r) throws JSONException {
        JSONObject me = s.user(r.p("mobile"), r.p("nickname"));
        switch (api) {
            case "appquestionfactorylist": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject f : s.t("factories")) {
                    JSONObject o = Store.copy(f);
                    o.put("question_count", String.valueOf(s.count("questions", "question_factory_id", f.opt("id"))));
                    l.add(o);
                }
                return ok(Store.arr(l));
            }
            case "appquestionlist": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject q : s.where("questions", "question_factory_id", r.p("question_factory_id"))) l.add(questionOut(q));
                return ok(Store.arr(l));
            }
            case "appanswerresulttoplist": {
                Map<String, JSONObject> best = new LinkedHashMap<>();
                for (JSONObject x : s.t("results")) {
                    if (r.p.containsKey("question_factory_id") && !Store.eq(x.opt("question_factory_id"), r.p("question_factory_id"))) continue;
                    JSONObject b = best.get(x.optString("member_id"));
                    if (b == null || x.optInt("score") > b.optInt("score") || x.optInt("score") == b.optInt("score") && x.optInt("usetime") < b.optInt("usetime"))
                        best.put(x.optString("member_id"), x);
                }
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : best.values()) l.add(resultOut(x));
                l.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("score")).thenComparingInt(o -> o.optInt("usetime")));
                return ok(Store.arr(Store.page(l, r.i("cpage", 1), r.i("ipage", 10))));
            }
        }
        if (!api.startsWith("appanswer")) return null;
        if (me == null) return fail("请先登录");
        Object mid = me.opt("id");
        switch (api) {
            case "appanswersubmit": {
                JSONObject q = s.one("questions", "id", r.p("question_id"));
                if (q == null) return fail("题目不存在");
                if (r.p("type").equals("remove_wrong")) {
                    s.removeWhere("wrongs", "member_id", mid, "question_id", q.opt("id"));
                    return ok("已移出错题本");
                }
                boolean right = rightIds(q).equals(new TreeSet<>(Arrays.asList(r.p("answer_id").replace(" ", "").split(","))));
                s.add("answers", obj("member_id", mid, "question_id", q.get("id"), "answer_id", r.p("answer_id"), "isright", right ? 0 : 1, "create_time", Store.now()));
                if (!right && s.one("wrongs", "member_id", mid, "question_id", q.opt("id")) == null)
                    s.add("wrongs", obj("member_id", mid, "question_id", q.get("id")));
                return ok(right ? "回答正确" : "回答错误");
            }
            case "appanswerwronglist": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject w : s.where("wrongs", "member_id", mid)) {
                    JSONObject q = s.one("questions", "id", w.opt("question_id"));
                    if (q != null) l.add(questionOut(q));
                }
                JSONObject o = ok(Store.arr(l));
                o.put("allcount", l.size());
                return o;
            }
            case "appanswerresultsubmit": {
                JSONObject f = s.one("factories", "id", r.p("question_factory_id"));
                if (f == null) return fail("考试不存在");
                int score = r.i("score", 0);
                boolean pk = f.optInt("id") == 1, passed = score >= (f.optString("matching").matches("\\d+") ? f.optInt("matching") : 60);
                String design = pk ? (passed ? "PK成功，得分" + score + "分" : "PK失败，得分" + score + "分") : passed ? "冲关成功" : "冲关失败，再接再厉";
                JSONObject x = s.add("results", obj("member_id", mid, "question_factory_id", f.get("id"), "score", score, "usetime", r.i("usetime", 0),
                        "passed", passed ? 1 : 0, "title", design, "create_time", Store.now()));
                JSONObject o = ok(design);
                o.put("design", design);
                o.put("cjd_url", s.abs("cjd?id=" + x.get("id")));
                o.put("id", x.get("id"));
                return o;
            }
            case "appanswerresultmylist": {
                List<String> ids = r.p("question_factory_id").isEmpty() ? null : Arrays.asList(r.p("question_factory_id").replace(" ", "").split(","));
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : s.where("results", "member_id", mid))
                    if ((ids == null || ids.contains(x.optString("question_factory_id"))) && (!r.p("checkpassed").equals("1") || x.optInt("passed") == 1))
                        l.add(resultOut(x));
                Store.sortDesc(l, "create_time");
                return ok(Store.arr(Store.page(l, r.i("cpage", 1), r.i("ipage", 10))));
            }
        }
        return null;
    }

    /** hua_interface/interface/*: code 0 and the rows under "list". */
    Object weike(String api, Backend.Req r) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        int page = r.i("page", 1);
        switch (api) {
            case "getBannerList":
                for (JSONObject b : s.where("banners", "type", r.p("code"))) l.add(obj("pic", b.optString("pic"), "url", b.optString("url")));
                break;
            case "getActList":
                l = new ArrayList<>(s.t("acts"));
                Store.sortDesc(l, "start_time");
                l = Store.page(l, page, 10);
                break;
            case "vk_type":
                l = s.t("vktypes");
                break;
            case "vk_class":
                for (JSONObject c : s.t("vkclasses"))
                    if (r.p("content_type").isEmpty() || Store.eq(c.opt("content_type"), r.p("content_type"))) l.add(c);
                break;
            case "vk_list":
                for (JSONObject v : s.t("vks"))
                    if ((r.p("content_type").isEmpty() || Store.eq(v.opt("content_type"), r.p("content_type")))
                            && (r.p("content_class").isEmpty() || Store.eq(v.opt("class_name"), r.p("content_class")))
                            && Store.has(v, r.p("search"), "title", "class_name", "content_type")) l.add(v);
                Store.sortDesc(l, "create_time");
                l = Store.page(l, page, 10);
                break;
            default:
                return null;
        }
        return obj("code", 0, "msg", "ok", "list", Store.arr(l));
    }

    /** GET cjd?id=N (or hua10_cjd?id=N) : the score sheet page of one result. */
    Object scoreSheet(Backend.Req r) throws JSONException {
        JSONObject x = s.one("results", "id", r.p("id"));
        if (x == null) return null;
        JSONObject o = resultOut(x);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>成绩单</title></head><body><h1>成绩单</h1>"
                + "<p>" + Backend.esc(o.optString("nickname")) + "</p><p>" + Backend.esc(o.optString("factory_name")) + "</p>"
                + "<p>得分：" + o.optString("score") + "</p><p>用时：" + o.optInt("usetime") + "秒</p><p>"
                + Backend.esc(o.optString("title")) + "</p></body></html>";
        return new Backend.Resp(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
