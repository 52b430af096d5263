// Stands in for the app's backend: associations (groups, members, topics, comments, albums, works) and the Qiniu form-upload host.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static server.Store.fail;
import static server.Store.obj;
import static server.Store.ok;

/**
 * Answers the association API against the Store tables groups, gmembers, topics, tcomments, tzans,
 * albums and works, and takes Qiniu-style form uploads. handle looks up the group, user, topic and
 * comment from the request parameters first. It then tries four switches in turn: listing and
 * creation calls, topic and comment calls keyed by the looked-up topic, calls that need an
 * existing group, and calls that also need a logged-in user. A call that reaches the end gets
 * null. Membership comes from the gmembers status, where 1 and 2 both count as member and 2 blocks
 * posting and commenting. The out helpers copy a row and add counts and user fields.
 */
class Assoc {
    private final Store s;
    private final Works works;

    Assoc(Store s, Works works) {
        this.s = s;
        this.works = works;
    }

    /** Membership status: 0 applied, 1 member, 2 muted, 3 rejected. */
    private int status(Object gid, Object uid) {
        JSONObject m = s.one("gmembers", "gid", gid, "member_id", uid);
        return m == null ? -1 : m.optInt("status");
    }

    private boolean member(Object gid, Object uid) {
        int st = status(gid, uid);
        return st == 1 || st == 2;
    }

    private List<JSONObject> topicsOf(Object gid) {
        return s.where("topics", "groupid", gid);
    }

    private JSONObject groupOut(JSONObject g, String uid) throws JSONException {
        JSONObject o = Store.copy(g), u = s.one("users", "id", g.opt("admin1"));
        Object gid = g.opt("id");
        int comments = 0, views = 0;
        for (JSONObject t : topicsOf(gid)) {
            comments += s.count("tcomments", "postid", t.opt("id"));
            views += t.optInt("views");
        }
        o.put("members", s.count("gmembers", "gid", gid, "status", 1) + s.count("gmembers", "gid", gid, "status", 2));
        o.put("posts", topicsOf(gid).size());
        o.put("comments", comments);
        o.put("views", views);
        o.put("num", s.count("works", "group_id", gid));
        o.put("nickname", u == null ? "" : u.optString("nickname"));
        o.put("joinnum", member(gid, uid) ? 1 : 0);
        return o;
    }

    private JSONObject topicOut(JSONObject t, String uid) throws JSONException {
        JSONObject o = Store.copy(t), u = s.one("users", "id", t.opt("memberid")), g = s.one("groups", "id", t.opt("groupid"));
        o.put("nickname", u == null ? "" : u.optString("nickname"));
        o.put("header", u == null ? "" : u.optString("header"));
        o.put("likes", s.count("tzans", "postid", t.opt("id"), "pid", 0));
        o.put("zan", s.count("tzans", "postid", t.opt("id"), "pid", 0, "memberid", uid));
        o.put("comments", s.count("tcomments", "postid", t.opt("id")));
        o.put("groupname", g == null ? "" : g.optString("name"));
        o.put("admin1", g == null ? 0 : g.optInt("admin1"));
        return o;
    }

    private List<JSONObject> repliesOf(Object cid) {
        List<JSONObject> l = s.where("tcomments", "pid", cid);
        l.sort(Comparator.comparingLong(o -> o.optLong("createtime")));
        return l;
    }

    private JSONObject commentOut(JSONObject c, String uid, boolean nested) throws JSONException {
        JSONObject o = Store.copy(c), u = s.one("users", "id", c.opt("memberid"));
        o.put("nickname", u == null ? "" : u.optString("nickname"));
        o.put("header", u == null ? "" : u.optString("header"));
        o.put("plnum", s.count("tcomments", "pid", c.opt("id")));
        o.put("zannum", s.count("tzans", "pid", c.opt("id")));
        o.put("iszan", s.one("tzans", "pid", c.opt("id"), "memberid", uid) != null ? "1" : "0");
        if (nested) {
            JSONArray a = new JSONArray();
            for (JSONObject x : repliesOf(c.opt("id"))) a.put(commentOut(x, uid, false));
            o.put("comments", a);
        }
        return o;
    }

    private static final String[] CAMEL = {"id", "id", "memberId", "member_id", "url", "url", "title", "title", "description", "description",
            "author", "author", "albumId", "album_id", "createTime", "create_time", "views", "views", "comments", "comments", "likes", "likes",
            "favs", "favs", "praises", "praises", "tags", "tags", "top", "top", "topTime", "top_time", "isPublic", "is_public", "status", "status",
            "isVerified", "is_verified", "groupId", "group_id"};

    private JSONObject camel(JSONObject o, String[] keys) throws JSONException {
        JSONObject c = new JSONObject();
        for (int i = 0; i < keys.length; i += 2) c.put(keys[i], o.optString(keys[i + 1]));
        return c;
    }

    private List<JSONObject> sortTopics(List<JSONObject> l, String uid) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : l) out.add(topicOut(t, uid));
        out.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("top")).thenComparingLong(o -> -o.optLong("createtime")));
        return out;
    }

    Object handle(String api, Backend.Req r) throws JSONException {
        String uid = r.p("uid");
        int pn = r.i("pageNumber", 1), ps = r.i("pageSize", 20);
        JSONObject g = s.one("groups", "id", r.p.containsKey("gid") ? r.p("gid") : r.p("groupId"));
        Object gid = g == null ? null : g.opt("id");
        JSONObject me = s.one("users", "id", r.p.containsKey("mid") ? r.p("mid") : r.p("memberId"));
        List<JSONObject> l = new ArrayList<>();
        switch (api) {
            case "group/queryGroups":
            case "group/queryCreateGroupsById":
            case "group/queryJoinGroupsById": {
                String f = r.p("filter");
                for (JSONObject x : s.t("groups")) {
                    boolean in = api.endsWith("queryGroups") ? (!f.startsWith("tc_") || x.optString("city").contains(f.substring(3)))
                            && (!f.startsWith("key_") || Store.has(x, f.substring(4), "name", "brief"))
                            : api.contains("Create") ? Store.eq(x.opt("admin1"), uid) : !Store.eq(x.opt("admin1"), uid) && member(x.opt("id"), uid);
                    if (in) l.add(groupOut(x, uid));
                }
                Comparator<JSONObject> time = Comparator.comparingLong(o -> -o.optLong("createtime"));
                l.sort(f.equals("hot") ? Comparator.comparingInt((JSONObject o) -> -o.optInt("members") - o.optInt("posts")).thenComparing(time) : time);
                return ok(Store.arr(Store.page(l, pn, ps)));
            }
            case "group/createGroup": {
                boolean add = r.i("groupId", 0) == 0;
                if (me == null) return fail("请先登录");
                if (!add && (g == null || !Store.eq(g.opt("admin1"), me.opt("id")))) return fail("只有创建者可以修改社团");
                if (r.p("name").isEmpty()) return fail("请输入社团名称");
                JSONObject same = s.one("groups", "name", r.p("name"));
                if (same != null && same != g) return fail("社团名称已存在");
                if (add) {
                    g = s.add("groups", obj("admin1", me.get("id"), "admin2", 0, "admin3", 0, "admin4", 0, "admin5", 0, "notice", "",
                            "top", 0, "status", 1, "createtime", String.valueOf(Store.now())));
                    s.add("gmembers", obj("gid", g.get("id"), "member_id", me.get("id"), "status", 1, "requestmsg", "", "create_time", Store.now()));
                }
                g.put("name", r.p("name"));
                g.put("brief", r.p("desc"));
                g.put("face", r.p("face"));
                g.put("background", r.p("background"));
                g.put("ispublic", r.p("isPublic").equals("1"));
                g.put("city", r.p("city"));
                g.put("showindex", r.i("showIndex", 0));
                JSONObject o = ok(add ? "创建成功" : "修改成功");
                o.put("gid", g.get("id"));
                return o;
            }
            case "work/queryJoinGroupsWorksById": {
                for (JSONObject w : s.t("works"))
                    if (w.optInt("group_id") != 0 && member(w.opt("group_id"), uid)) l.add(w);
                Store.sortDesc(l, "create_time");
                JSONArray a = new JSONArray();
                for (JSONObject w : Store.page(l, 1, 20)) {
                    JSONObject o = works.workOut(w);
                    a.put(camel(o, CAMEL).put("nickname", o.optString("nickname")).put("header", o.optString("header")));
                }
                return ok(a);
            }
            case "work/delworkById": {
                JSONObject w = s.one("works", "id", r.p("wid"));
                if (w == null) return fail("作品不存在");
                if (!works.canManage(w, me)) return fail("无权删除该作品");
                works.deleteWork(w);
                return ok("删除成功");
            }
            case "topic/queryJoinGroupsTopicsById":
                for (JSONObject t : s.t("topics")) if (member(t.opt("groupid"), uid)) l.add(t);
                return ok(Store.arr(Store.page(sortTopics(l, uid), pn, ps)));
        }
        JSONObject t = s.one("topics", "id", api.equals("topic/queryTopicByPId") ? r.p("pid") : r.p.containsKey("postId") ? r.p("postId") : r.p("id"));
        JSONObject c = s.one("tcomments", "id", r.p("pid"));
        switch (api) {
            case "topic/queryTopicByPId":
                if (t == null) return fail("话题不存在");
                return ok(new JSONArray().put(topicOut(t, uid)));
            case "topic/addViewsById":
                if (t == null) return fail("话题不存在");
                t.put("views", t.optInt("views") + 1);
                return ok("ok");
            case "topic/topTopicById":
                if (t == null) return fail("话题不存在");
                t.put("top", r.i("flag", 0) == 1 ? 1 : 0);
                return ok(r.i("flag", 0) == 1 ? "置顶成功" : "已取消置顶");
            case "topic/checkTopicsById":
                if (t == null) return fail("话题不存在");
                if (g == null || !Store.eq(g.opt("admin1"), uid)) return fail("只有创建者可以屏蔽话题");
                t.put("status", r.i("status", 1) == 0 ? 0 : 1);
                return ok(r.i("status", 1) == 0 ? "屏蔽成功" : "已取消屏蔽");
            case "topic/delTopicById":
                if (t == null) return fail("话题不存在");
                s.removeWhere("tcomments", "postid", t.opt("id"));
                s.removeWhere("tzans", "postid", t.opt("id"));
                s.t("topics").remove(t);
                return ok("删除成功");
            case "topic/comment/queryCommentsById":
                l = s.where("tcomments", "postid", r.p("pid"), "pid", 0);
                Store.sortDesc(l, "createtime");
                JSONArray a = new JSONArray();
                for (JSONObject x : Store.page(l, pn, ps)) a.put(commentOut(x, uid, true));
                return ok(a);
            case "topic/comment/queryNextCommentsById":
                JSONArray b = new JSONArray();
                for (JSONObject x : Store.page(repliesOf(r.i("pid", -1)), pn, ps)) b.put(commentOut(x, uid, false));
                return ok(b);
            case "topic/addZanById": {
                if (me == null) return fail("请先登录");
                if (t == null) return fail("话题不存在");
                int pid = r.i("pid", 0);
                if (pid != 0 && c == null) return fail("评论不存在");
                if (s.one("tzans", "postid", t.opt("id"), "pid", pid, "memberid", me.opt("id")) != null) return fail("您已经赞过了");
                s.add("tzans", obj("postid", t.get("id"), "pid", pid, "memberid", me.get("id")));
                return ok("点赞成功");
            }
            case "topic/comment/addCommentById": {
                if (me == null) return fail("请先登录");
                if (t == null) return fail("话题不存在");
                if (status(t.opt("groupid"), me.opt("id")) == 2) return fail("您已被禁言");
                if (r.p("content").isEmpty()) return fail("请输入评论内容");
                int pid = r.i("pid", 0);
                if (pid != 0 && (c == null || !Store.eq(c.opt("postid"), t.opt("id")))) return fail("评论不存在");
                if (c != null && c.optInt("pid") != 0) pid = c.optInt("pid");
                s.add("tcomments", obj("postid", t.get("id"), "pid", pid, "memberid", me.get("id"), "content", r.p("content"), "createtime", Store.now()));
                return ok("评论成功");
            }
        }
        if (g == null) return fail("社团不存在");
        switch (api) {
            case "group/queryGroupById":
                return ok(groupOut(g, uid));
            case "topic/queryTopicsById":
                return ok(Store.arr(Store.page(sortTopics(topicsOf(gid), uid), pn, ps)));
            case "group/updateNoticeById":
                g.put("notice", r.p("notice"));
                return ok("公告修改成功");
            case "group/checkStatus":
            case "group/rmMembersFromGroup": {
                int st = r.i("status", 1);
                if (!api.endsWith("rmMembersFromGroup") && (st < 1 || st > 3)) return fail("参数错误");
                for (String id : r.p("ids").split(",")) {
                    JSONObject m = s.one("gmembers", "gid", gid, "member_id", id.trim());
                    if (m == null || Store.eq(g.opt("admin1"), id.trim())) continue;
                    if (api.endsWith("rmMembersFromGroup")) s.t("gmembers").remove(m);
                    else m.put("status", st);
                }
                return ok(api.endsWith("rmMembersFromGroup") ? "移除成功" : st == 1 ? "已同意" : st == 2 ? "已禁言" : "已拒绝");
            }
            case "member/queryAdminsById": {
                JSONArray a = new JSONArray();
                for (int i = 1; i <= 5; i++) {
                    JSONObject u = s.one("users", "id", g.opt("admin" + i));
                    if (u != null) a.put(obj("id", u.get("id"), "nickname", u.optString("nickname"), "header", u.optString("header"), "city", u.optString("city")));
                }
                return ok(obj("members", a, "newCount", s.count("gmembers", "gid", gid, "status", 0),
                        "stCount", s.count("gmembers", "gid", gid, "status", 1), "jyCount", s.count("gmembers", "gid", gid, "status", 2)));
            }
            case "member/queryMembersById":
                for (JSONObject m : s.where("gmembers", "gid", gid, "status", r.i("status", 1))) {
                    JSONObject u = s.one("users", "id", m.opt("member_id"));
                    if (u != null) l.add(obj("id", m.get("id"), "member_id", u.getInt("id"), "nickname", u.optString("nickname"), "header", u.optString("header"),
                            "city", u.optString("city"), "requestmsg", m.optString("requestmsg"), "status", m.optInt("status")));
                }
                return ok(Store.arr(Store.page(l, pn, ps)));
            case "album/queryAlbumsById": {
                List<JSONObject> albums = s.where("albums", "group_id", gid);
                if (r.p.containsKey("pageNumber")) albums = Store.page(albums, pn, ps);
                for (JSONObject x : albums) {
                    JSONObject o = works.albumOut(x);
                    JSONObject cc = camel(o, new String[]{"id", "id", "memberId", "member_id", "createTime", "create_time", "name", "name", "works", "works",
                            "face", "face", "isPublic", "is_public", "isDefault", "is_default", "status", "status", "groupId", "group_id"});
                    cc.put("memberId", o.optInt("member_id"));
                    cc.put("is_public", o.optString("is_public"));
                    l.add(cc);
                }
                return ok(Store.arr(l));
            }
        }
        if (me == null) return fail("请先登录");
        Object mid = me.opt("id");
        boolean admin = Store.eq(g.opt("admin1"), mid);
        switch (api) {
            case "member/joinGroupById": {
                int st = status(gid, mid);
                if (st == 1 || st == 2) return fail("您已经是社团成员");
                if (st == 0) return fail("您已提交申请，请等待审核");
                s.removeWhere("gmembers", "gid", gid, "member_id", mid);
                s.add("gmembers", obj("gid", gid, "member_id", mid, "status", 0, "requestmsg", r.p("content"), "create_time", Store.now()));
                return ok("申请已提交，请等待审核");
            }
            case "member/exitGroupById":
                if (admin) return fail("创建者不能退出社团");
                if (!member(gid, mid)) return fail("您不是社团成员");
                s.removeWhere("gmembers", "gid", gid, "member_id", mid);
                return ok("已退出社团");
            case "album/createAlbum":
                if (!admin) return fail("只有创建者可以创建作品集");
                if (r.p("name").isEmpty()) return fail("请输入作品集名称");
                s.add("albums", obj("member_id", mid, "name", r.p("name"), "face", "", "is_public", r.p("isPublic").equals("1") ? "1" : "0",
                        "is_default", "0", "status", "1", "group_id", gid, "create_time", Store.now()));
                return ok("创建成功");
            case "topic/createTopic":
                if (status(gid, mid) == 2) return fail("您已被禁言");
                if (!member(gid, mid)) return fail("加入社团后才能发表话题");
                if (r.p("content").isEmpty()) return fail("请输入话题内容");
                s.add("topics", obj("groupid", gid, "memberid", mid, "content", r.p("content"), "pic", r.p("pics"), "top", 0, "status", 1,
                        "views", 0, "createtime", Store.now()));
                return ok("发布成功");
            case "work/createWork": {
                JSONObject w = r.p("workId").isEmpty() ? null : s.one("works", "id", r.p("workId"));
                if (!r.p("workId").isEmpty() && (w == null || !Store.eq(w.opt("member_id"), mid) && !admin)) return fail("无权修改该作品");
                if (status(gid, mid) != 1) return fail("只有社团成员可以发布作品");
                JSONObject album = s.one("albums", "id", r.p("ablumId"), "group_id", gid);
                if (album == null) return fail("请选择相册");
                if (r.p("url").isEmpty()) return fail("请上传作品");
                if (w == null) w = s.add("works", obj("member_id", mid, "tags", "", "top", 0, "top_time", "", "status", "1", "is_verified", "0",
                        "views", 0, "location", "", "work_create_date", "", "create_time", Store.now()));
                w.put("group_id", gid);
                w.put("album_id", album.get("id"));
                w.put("is_public", r.p("isPublic").equals("0") ? "0" : "1");
                w.put("title", r.p("title").isEmpty() ? "无题" : r.p("title"));
                w.put("description", r.p("desc"));
                w.put("url", r.p("url"));
                w.put("author", r.p("author"));
                JSONObject o = ok(r.p("workId").isEmpty() ? "发布成功" : "更新成功");
                o.put("work_id", w.get("id"));
                return o;
            }
        }
        return null;
    }

    /** Qiniu form upload (POST / multipart: token, key, file): checks the token, stores the file under qiniu/KEY. */
    Object qiniuUpload(Backend.Req r) throws Exception {
        Backend.Resp bad = null;
        byte[] b = r.files.get("file");
        // Qiniu checks a signed upload token; in this stub the token only has to equal the
        // qiniuToken config string.
        if (!r.p("token").equals(s.config.optString("qiniuToken")))
            bad = new Backend.Resp(401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
        else if (b == null || b.length == 0)
            bad = new Backend.Resp(400, "application/json", "{\"error\":\"file is empty\"}".getBytes(StandardCharsets.UTF_8));
        String reqId = UUID.randomUUID().toString().replace("-", "");
        if (bad != null) {
            bad.headers.put("X-Reqid", reqId);
            return bad;
        }
        StringBuilder hash = new StringBuilder();
        // Qiniu reports its own etag as the hash, not the plain hex SHA-1 of the file built here.
        // Without a key field, this stub stores the file under that hex digest.
        for (byte x : MessageDigest.getInstance("SHA-1").digest(b)) hash.append(String.format("%02x", x));
        String key = r.p.containsKey("key") ? r.p.get("key") : hash.toString();
        s.files.put("qiniu/" + key, b);
        Backend.Resp ok = new Backend.Resp(200, "application/json",
                obj("key", key, "hash", hash.toString()).toString().getBytes(StandardCharsets.UTF_8));
        ok.headers.put("X-Reqid", reqId);
        return ok;
    }
}
