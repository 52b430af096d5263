// Stands in for the app's backend: works, albums, praise, favourites, comments, reports and home banners.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Store.fail;
import static server.Store.obj;
import static server.Store.ok;

class Works {
    private final Store s;

    Works(Store s) {
        this.s = s;
    }

    /** A work with its author and live counts (likes = praises). */
    JSONObject workOut(JSONObject w) throws JSONException {
        JSONObject o = Store.copy(w), u = s.one("users", "id", w.opt("member_id"));
        o.put("nickname", u == null ? "" : u.optString("nickname"));
        o.put("header", u == null ? "" : u.optString("header"));
        o.put("comments", s.count("comments", "work_id", w.opt("id")));
        o.put("favs", s.count("favs", "work_id", w.opt("id")));
        o.put("praises", s.count("praises", "work_id", w.opt("id")));
        o.put("likes", o.optInt("praises"));
        return o;
    }

    private static int hot(JSONObject o) {
        return o.optInt("praises") * 3 + o.optInt("comments") * 2 + o.optInt("favs") * 2 + o.optInt("views") / 10;
    }

    /** The album owner, or the creator of the association the album/work belongs to. */
    boolean canManage(JSONObject item, JSONObject me) {
        if (me == null || item == null) return false;
        JSONObject g = s.one("groups", "id", item.opt("group_id"));
        return Store.eq(item.opt("member_id"), me.opt("id")) || g != null && Store.eq(g.opt("admin1"), me.opt("id"));
    }

    JSONObject albumOut(JSONObject a) throws JSONException {
        JSONObject o = Store.copy(a);
        List<JSONObject> ws = s.where("works", "album_id", a.opt("id"));
        o.put("works", ws.size());
        if (o.optString("face").isEmpty() && !ws.isEmpty()) o.put("face", ws.get(ws.size() - 1).optString("url"));
        return o;
    }

    private JSONObject commentOut(JSONObject c, List<JSONObject> replies, JSONObject me) throws JSONException {
        JSONObject o = Store.copy(c), u = s.one("users", "id", c.opt("member_id"));
        o.put("nickname", u == null ? "" : u.optString("nickname"));
        o.put("header", u == null ? "" : u.optString("header"));
        o.put("comments", s.count("comments", "pid", c.opt("id")));
        o.put("likes", s.count("commentlikes", "comment_id", c.opt("id")));
        o.put("is_like", me != null && s.one("commentlikes", "comment_id", c.opt("id"), "member_id", me.opt("id")) != null ? "1" : "0");
        if (replies != null) {
            JSONArray a = new JSONArray();
            for (JSONObject x : replies) a.put(commentOut(x, null, me));
            o.put("comment_second", a);
        }
        return o;
    }

    private List<JSONObject> replies(Object pid) {
        List<JSONObject> l = s.where("comments", "pid", pid);
        l.sort(Comparator.comparingLong(o -> o.optLong("create_time")));
        return l;
    }

    Object handle(String api, Backend.Req r) throws JSONException {
        JSONObject me = s.user(r.p("mobile"), r.p("nickname"));
        JSONObject work = s.one("works", "id", r.p.containsKey("work_id") ? r.p("work_id") : r.p("id"));
        int cpage = r.i("cpage", 1), ipage = r.i("ipage", 10);
        switch (api) {
            case "apppic": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject b : s.where("banners", "type", r.p("type"))) l.add(obj("pic", b.optString("pic"), "url", b.optString("url")));
                return ok(Store.arr(l));
            }
            case "appfollowworklist":
            case "appworklist": {
                List<JSONObject> src;
                boolean byUser = r.p.containsKey("mobile") || r.p.containsKey("nickname");
                if (!r.p("album_id").isEmpty()) src = s.where("works", "album_id", r.p("album_id"));
                else if (api.equals("appworklist")) src = me == null ? new ArrayList<>() : s.where("works", "member_id", me.opt("id"), "group_id", 0, "is_public", "1");
                else if (byUser) {
                    Set<String> ids = new HashSet<>();
                    if (me != null) for (JSONObject f : s.where("follows", "member_id", me.opt("id"))) ids.add(f.optString("follow_id"));
                    src = new ArrayList<>();
                    for (JSONObject w : s.where("works", "is_public", "1", "group_id", 0)) if (ids.contains(w.optString("member_id"))) src.add(w);
                } else src = s.where("works", "is_public", "1", "group_id", 0);
                List<JSONObject> l = new ArrayList<>();
                String sort = r.p("sort");
                for (JSONObject w : src) {
                    JSONObject o = workOut(w);
                    if (Store.has(o, r.p("keyword"), "title", "description", "author", "nickname", "tags")
                            && (!sort.equals("samecity") || !o.optString("location").isEmpty())) l.add(o);
                }
                Comparator<JSONObject> time = Comparator.comparingLong(o -> -o.optLong("create_time"));
                if (sort.equals("asc")) l.sort(Comparator.comparingLong(o -> o.optLong("create_time")));
                else if (sort.equals("hot") || sort.equals("rank")) l.sort(Comparator.comparingInt((JSONObject o) -> -hot(o)).thenComparing(time));
                else if (sort.equals("dynamic")) l.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("top")).thenComparing(time));
                else l.sort(time);
                return ok(Store.arr(Store.page(l, cpage, ipage)));
            }
            case "appwork":
                if (work == null) return fail("作品不存在");
                work.put("views", work.optInt("views") + 1);
                return ok(workOut(work));
            case "appworkpraiseuserlist": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject p : s.where("praises", "work_id", r.p("work_id"))) {
                    JSONObject u = s.one("users", "id", p.opt("member_id"));
                    if (u != null) l.add(obj("id", u.opt("id"), "nickname", u.optString("nickname"), "header", u.optString("header"), "praise", p.optString("praise")));
                }
                return ok(Store.arr(l));
            }
            case "appworkpraise": {
                if (!r.p.containsKey("work_id")) return ok(Store.arr(s.t("praisewords")));
                Map<String, Integer> n = new LinkedHashMap<>();
                for (JSONObject p : s.where("praises", "work_id", r.p("work_id")))
                    for (String w : p.optString("praise").split(",")) if (!w.trim().isEmpty()) n.merge(w.trim(), 1, Integer::sum);
                List<JSONObject> l = new ArrayList<>();
                for (Map.Entry<String, Integer> e : n.entrySet()) l.add(obj("praise", e.getKey(), "pcount", e.getValue()));
                l.sort(Comparator.comparingInt(o -> -o.optInt("pcount")));
                return ok(Store.arr(l));
            }
            case "appworkfavlist":
                return favList(me, cpage, ipage);
            case "appworkreport":
                if (me == null) return fail("请先登录");
                if (r.p("content").isEmpty()) return fail("请输入举报内容");
                s.add("reports", obj("member_id", me.get("id"), "item_id", r.p("item_id"), "content", r.p("content"), "url", r.p("url"), "create_time", Store.now()));
                return ok("举报成功，我们会尽快处理");
            case "appworkcommentlist": {
                List<JSONObject> l = new ArrayList<>();
                if (r.i("pid", 0) != 0) {
                    JSONObject parent = s.one("comments", "id", r.p("pid"));
                    if (parent != null) l.add(commentOut(parent, Store.page(replies(parent.opt("id")), cpage, ipage), me));
                    return ok(Store.arr(l));
                }
                for (JSONObject c : s.where("comments", "work_id", r.p("work_id"), "pid", 0))
                    if (r.i("top", 0) != 1 || c.optString("top").equals("1")) l.add(commentOut(c, replies(c.opt("id")), me));
                Comparator<JSONObject> time = Comparator.comparingLong((JSONObject o) -> -o.optLong("create_time")).thenComparingLong(o -> -o.optLong("id"));
                if (r.p("sort").equals("comments"))
                    l.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("comments") - o.optInt("likes")).thenComparing(time));
                else l.sort(time);
                return ok(Store.arr(Store.page(l, cpage, ipage)));
            }
        }
        // The rest act for a signed-in user.
        if (!api.matches("appalbum.*|appwork.*|appfavcheck")) return null;
        if (me == null) return fail("请先登录");
        JSONObject album = s.one("albums", "id", r.p("album_id"));
        switch (api) {
            case "appalbumlist": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject a : s.where("albums", "member_id", me.opt("id"), "group_id", 0)) l.add(albumOut(a));
                l.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("is_default")).thenComparingLong(o -> -o.optLong("create_time")));
                return ok(Store.arr(Store.page(l, cpage, ipage)));
            }
            case "appalbumadd":
                if (r.p("album_name").isEmpty()) return fail("请输入作品集名称");
                if (s.one("albums", "member_id", me.opt("id"), "name", r.p("album_name"), "group_id", 0) != null) return fail("作品集名称已存在");
                s.add("albums", obj("member_id", me.get("id"), "name", r.p("album_name"), "face", "", "is_public", r.p("is_public").equals("1") ? "1" : "0",
                        "is_default", s.count("albums", "member_id", me.opt("id"), "group_id", 0) == 0 ? "1" : "0", "status", "1", "group_id", 0, "create_time", Store.now()));
                return ok("创建成功");
            case "appalbumedit":
                if (!canManage(album, me)) return fail("无权修改该作品集");
                if (r.p("album_name").isEmpty()) return fail("请输入作品集名称");
                album.put("name", r.p("album_name"));
                album.put("is_public", r.p("is_public").equals("1") ? "1" : "0");
                return ok("修改成功");
            case "appalbumdel":
                if (!canManage(album, me)) return fail("无权删除该作品集");
                if (s.count("works", "album_id", album.opt("id")) > 0) return fail("作品集中还有作品，请先删除作品");
                s.t("albums").remove(album);
                return ok("删除成功");
            case "appworkadd":
            case "appworkedit": {
                boolean add = api.equals("appworkadd");
                if (!add && !canManage(work, me)) return fail("无权修改该作品");
                if (album == null || !Store.eq(album.opt("member_id"), me.opt("id"))) return fail("请选择作品集");
                if (r.p("url").isEmpty()) return fail("请上传作品");
                JSONObject w = add ? s.add("works", obj("member_id", me.get("id"), "tags", "", "top", 0, "top_time", "", "status", "1",
                        "is_verified", "0", "views", 0, "create_time", Store.now())) : work;
                w.put("album_id", album.get("id"));
                w.put("group_id", album.opt("group_id"));
                w.put("is_public", album.optString("is_public"));
                for (String k : new String[]{"title", "url", "description", "author", "location", "work_create_date"}) w.put(k, r.p(k));
                if (r.p("title").isEmpty()) w.put("title", "无题");
                if (r.p("face").equals("1")) album.put("face", r.p("url"));
                return obj("code", "000", "data", add ? "发布成功" : "修改成功", "msg", add ? "发布成功" : "修改成功", "work_id", w.get("id"));
            }
            case "appworkdel":
                if (!canManage(work, me)) return fail("无权删除该作品");
                deleteWork(work);
                return ok("删除成功");
        }
        if (work == null) return fail("作品不存在");
        Object wid = work.opt("id"), mid = me.opt("id");
        switch (api) {
            case "appworkpraiselikecheck":
                return s.one("praises", "work_id", wid, "member_id", mid) == null ? ok("未赞") : fail("已赞过");
            case "appworkpraiselike": {
                if (s.one("praises", "work_id", wid, "member_id", mid) != null) return fail("您已经赞过了");
                String[] words = r.p("praise").split(",");
                if (r.p("praise").isEmpty() || words.length > 3) return fail("请选择1到3个赞词");
                s.add("praises", obj("work_id", wid, "member_id", mid, "praise", r.p("praise"), "create_time", Store.now()));
                return ok("点赞成功");
            }
            case "appfavcheck":
                return s.one("favs", "work_id", wid, "member_id", mid) == null ? ok("未收藏") : fail("已收藏");
            case "appworkfav":
                if (s.one("favs", "work_id", wid, "member_id", mid) != null) return fail("已收藏");
                s.add("favs", obj("work_id", wid, "member_id", mid, "create_time", Store.now()));
                return ok("收藏成功");
            case "appworkfavdel":
                s.removeWhere("favs", "work_id", wid, "member_id", mid);
                return ok("取消收藏成功");
            case "appworklike": {
                JSONObject c = s.one("comments", "id", r.p("id"), "work_id", wid);
                if (c == null) return fail("评论不存在");
                if (s.one("commentlikes", "comment_id", c.opt("id"), "member_id", mid) != null) return fail("您已经赞过了");
                s.add("commentlikes", obj("comment_id", c.get("id"), "member_id", mid));
                return ok("点赞成功");
            }
            case "appworkcomment": {
                if (r.p("content").isEmpty()) return fail("请输入评论内容");
                if (r.i("pid", 0) != 0 && s.one("comments", "id", r.p("pid"), "work_id", wid) == null) return fail("评论不存在");
                s.add("comments", obj("work_id", wid, "member_id", mid, "pid", r.i("pid", 0), "content", r.p("content"), "top", "0",
                        "status", "1", "is_verified", "0", "create_time", Store.now()));
                return ok("评论成功");
            }
        }
        return null;
    }

    /** The user's favourites, newest first: fav id, the work's author, work id, title, image, fav time. */
    private Object favList(JSONObject me, int cpage, int ipage) throws JSONException {
        if (me == null) return fail("请先登录");
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject f : s.where("favs", "member_id", me.opt("id"))) {
            JSONObject w = s.one("works", "id", f.opt("work_id"));
            if (w == null) continue;
            JSONObject o = workOut(w);
            l.add(obj("id", f.get("id"), "member_id", o.opt("member_id"), "nickname", o.opt("nickname"), "header", o.opt("header"),
                    "work_id", w.get("id"), "title", o.optString("title"), "url", o.optString("url"), "status", o.optString("status"),
                    "create_time", f.opt("create_time")));
        }
        Store.sortDesc(l, "create_time");
        return ok(Store.arr(Store.page(l, cpage, ipage)));
    }

    void deleteWork(JSONObject w) {
        for (JSONObject c : s.where("comments", "work_id", w.opt("id"))) s.removeWhere("commentlikes", "comment_id", c.opt("id"));
        for (String t : new String[]{"comments", "favs", "praises"}) s.removeWhere(t, "work_id", w.opt("id"));
        s.t("works").remove(w);
    }
}
