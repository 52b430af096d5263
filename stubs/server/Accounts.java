// Stands in for the app's backend: accounts, SMS codes, profile, follows, messages, help articles, feedback, uploads.
package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.Store.fail;
import static server.Store.obj;
import static server.Store.ok;

class Accounts {
    private final Store s;

    Accounts(Store s) {
        this.s = s;
    }

    /** A member as the callers read it; "follows" counts followers (shown as 粉丝), "fans" the users followed (shown as 关注). */
    JSONObject userOut(JSONObject u) throws JSONException {
        JSONObject o = Store.copy(u);
        o.remove("pwd");
        o.put("follows", s.count("follows", "follow_id", u.opt("id")));
        o.put("fans", s.count("follows", "member_id", u.opt("id")));
        return o;
    }

    /**
     * The callers of the SMS, registration and reset calls look for "success" in the body and show
     * any other body as it is: those calls answer with the bare text.
     */
    Object handle(String api, Backend.Req r) throws JSONException {
        Object o = reply(api, r);
        boolean text = api.matches("appregsms|appreg|appresetpwd") || api.equals("appnicknamemobilecheck") && r.p("type").equals("1");
        return text ? ((JSONObject) o).getString("data") : o;
    }

    private Object reply(String api, Backend.Req r) throws JSONException {
        JSONObject me = s.user(r.p("mobile"), r.p("nickname"));
        switch (api) {
            case "applogincheck": {
                String name = r.p("nickname");
                JSONObject u = name.isEmpty() ? null : s.one("users", "nickname", name);
                if (u == null && !name.isEmpty()) u = s.one("users", "mobile", name);
                if (u == null || !u.optString("pwd").equals(r.p("pwd"))) return fail("用户名或密码错误");
                JSONObject o = userOut(u);
                o.put("sex", u.optString("sex").equals("1") ? "男" : u.optString("sex").equals("0") ? "女" : "");
                return ok(Store.arr(List.of(o)));
            }
            case "appnicknamecheck":
                if (r.p("nickname").isEmpty()) return fail("请输入用户名");
                return s.one("users", "nickname", r.p("nickname")) == null ? ok("用户名可以使用") : fail("用户名已存在");
            case "appregsms": {
                String m = r.p("mobile");
                if (!m.matches("\\d{11}")) return fail("手机号格式不正确");
                JSONObject u = s.one("users", "mobile", m);
                if (r.p("type").equals("0") && u != null) return fail("该手机号已注册");
                if (r.p("type").equals("1") && (u == null || !r.p("nickname").isEmpty() && !u.optString("nickname").equals(r.p("nickname"))))
                    return fail("手机号与用户名不匹配");
                Backend.sendSms(m);
                return ok("success");
            }
            case "appreg": {
                String n = r.p("nickname"), m = r.p("mobile");
                if (n.isEmpty() || m.isEmpty() || r.p("pwd").isEmpty()) return fail("请填写完整的注册信息");
                if (s.one("users", "nickname", n) != null) return fail("用户名已存在");
                if (s.one("users", "mobile", m) != null) return fail("该手机号已注册");
                if (!Backend.checkSms(m, r.p("yzcode"))) return fail("验证码错误");
                Backend.useSms(m);
                JSONObject u = s.add("users", obj("nickname", n, "mobile", m, "pwd", r.p("pwd"), "header", "", "sex", "",
                        "birthday", "", "memo", "", "email", "", "province", "", "city", "", "role", "0", "top", 0, "vip", 0,
                        "sys_alert", 1, "dynamic_alert", 1, "status", "1", "create_at", String.valueOf(Store.now())));
                s.add("albums", obj("member_id", u.get("id"), "name", "默认作品集", "face", "", "is_public", "1",
                        "is_default", "1", "status", "1", "group_id", 0, "create_time", Store.now()));
                return ok("success");
            }
            case "appresetpwd": {
                JSONObject u = s.one("users", "mobile", r.p("mobile"));
                if (u == null) return fail("该手机号未注册");
                if (!Backend.checkSms(r.p("mobile"), r.p("yzcode"))) return fail("验证码错误");
                if (r.p("pwd").isEmpty()) return fail("请输入新密码");
                Backend.useSms(r.p("mobile"));
                u.put("pwd", r.p("pwd"));
                return ok("success");
            }
            case "appnicknamemobilecheck":
                if (r.p("type").equals("1")) {
                    if (!Backend.checkSms(r.p("mobile"), r.p("yzcode"))) return fail("验证码错误");
                    return ok("success");
                }
                return s.one("users", "mobile", r.p("mobile"), "nickname", r.p("nickname")) != null ? ok("success") : fail("手机号与用户名不匹配");
            case "appeditmobile": {
                String type = r.p("type"), old = r.p("oldmobile"), nw = r.p("newmobile");
                if (type.equals("0")) {
                    if (s.one("users", "mobile", r.p("mobile")) == null) return fail("该手机号未注册");
                    Backend.sendSms(r.p("mobile"));
                    return ok("验证码已发送");
                }
                if (type.equals("1")) {
                    if (!Backend.checkSms(r.p("mobile"), r.p("yzcode"))) return fail("验证码错误");
                    Backend.useSms(r.p("mobile"));
                    return ok("验证成功");
                }
                if (!nw.matches("\\d{11}")) return fail("手机号格式不正确");
                if (s.one("users", "mobile", nw) != null) return fail("该手机号已被使用");
                if (type.equals("2")) {
                    Backend.sendSms(nw);
                    return ok("验证码已发送");
                }
                JSONObject u = s.user(old, r.p("nickname"));
                if (u == null) return fail("用户不存在");
                if (!Backend.checkSms(nw, r.p("yzcode"))) return fail("验证码错误");
                Backend.useSms(nw);
                u.put("mobile", nw);
                return ok("手机号修改成功");
            }
            case "appeditpwd":
                if (me == null || !me.optString("pwd").equals(r.p("pwd"))) return fail("旧密码错误");
                if (r.p("newpwd").isEmpty() || !r.p("newpwd").equals(r.p("renewpwd"))) return fail("两次输入的新密码不一致");
                me.put("pwd", r.p("newpwd"));
                return ok("密码修改成功");
            case "apppushalert":
                if (me == null) return fail("请先登录");
                if (!r.p("type").matches("sys_alert|dynamic_alert")) return fail("参数错误");
                me.put(r.p("type"), r.i("auto", 0) == 1 ? 1 : 0);
                return ok("设置成功");
            case "appuserinfoedit": {
                JSONObject u = r.p("mobile").isEmpty() ? s.user("", r.p("nickname")) : s.one("users", "mobile", r.p("mobile"));
                if (u == null) return fail("用户不存在");
                JSONObject other = s.one("users", "nickname", r.p("nickname"));
                if (r.p("nickname").isEmpty() || other != null && other != u) return fail("用户名已存在");
                for (String k : new String[]{"nickname", "email", "sex", "birthday", "memo", "province", "city"})
                    if (r.p.containsKey(k)) u.put(k, r.p(k));
                return ok("修改成功");
            }
            case "appmember":
                return me == null ? fail("用户不存在") : ok(Store.arr(List.of(userOut(me))));
            case "appmemberfollowadd": {
                JSONObject other = s.one("users", "id", r.p("follow_id"));
                if (me == null) return fail("请先登录");
                if (other == null) return fail("用户不存在");
                boolean on = s.one("follows", "member_id", me.opt("id"), "follow_id", other.opt("id")) != null;
                if (r.p("type").equals("check")) return ok(on ? "已关注" : "未关注");
                if (r.p("type").equals("add")) {
                    if (other == me) return fail("不能关注自己");
                    if (on) return fail("已关注");
                    s.add("follows", obj("member_id", me.get("id"), "follow_id", other.get("id"), "create_time", Store.now()));
                    return ok("关注成功");
                }
                s.removeWhere("follows", "member_id", me.opt("id"), "follow_id", other.opt("id"));
                return ok("取消关注成功");
            }
            case "appmemberfollow": {
                if (me == null) return fail("请先登录");
                boolean fans = r.p("type").equals("fans");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject f : s.where("follows", fans ? "follow_id" : "member_id", me.opt("id"))) {
                    JSONObject u = s.one("users", "id", f.opt(fans ? "member_id" : "follow_id"));
                    if (u != null) l.add(userOut(u));
                }
                return ok(Store.arr(Store.page(l, r.i("cpage", 1), r.i("ipage", 10))));
            }
            case "appuserlist":
            case "appusertjlist": {
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject u : s.t("users"))
                    if (Store.has(u, r.p("keyword"), "nickname", "province", "city", "memo")) l.add(userOut(u));
                l.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("top")).thenComparingInt(o -> -o.optInt("follows")));
                return ok(Store.arr(Store.page(l, r.i("cpage", 1), r.i("ipage", 10))));
            }
            case "feedbackadd":
                if (r.p("content").isEmpty()) return fail("请输入反馈内容");
                s.add("feedback", obj("mobile", r.p("mobile"), "nickname", r.p("nickname"), "content", r.p("content"),
                        "version", r.p("version"), "create_time", Store.now()));
                return ok("感谢您的反馈");
            case "apparticlelist":
                return ok(Store.arr(Store.page(s.where("articles", "category_id", r.p("category_id")), r.i("cpage", 1), r.i("ipage", 10))));
            case "appmymessagelist": {
                if (me == null) return fail("请先登录");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject m : s.where("messages", "member_id", me.opt("id"))) {
                    if (r.p("hasread").equals("no") && !m.optString("read_time").isEmpty() || !Store.has(m, r.p("keyword"), "content"))
                        continue;
                    JSONObject o = Store.copy(m), from = s.one("users", "id", m.opt("from_id"));
                    o.put("nickname", from == null ? "系统消息" : from.optString("nickname"));
                    o.put("header", from == null ? "" : from.optString("header"));
                    l.add(o);
                }
                Store.sortDesc(l, "create_time");
                return ok(Store.arr(Store.page(l, r.i("cpage", 1), r.i("ipage", 10))));
            }
            case "appmymessageread": {
                JSONObject m = me == null ? null : s.one("messages", "id", r.p("id"), "member_id", me.opt("id"));
                if (m == null) return fail("消息不存在");
                if (m.optString("read_time").isEmpty()) m.put("read_time", String.valueOf(Store.now()));
                return ok("已读");
            }
            case "appmymessageclear":
                if (me == null) return fail("请先登录");
                s.removeWhere("messages", "member_id", me.opt("id"));
                return ok("已清空");
        }
        return null;
    }

    /** Multipart upload (text nickname, mobile; file "pic"); answers the stored file's URL in data. */
    Object upload(String path, Backend.Req r) throws JSONException {
        byte[] b = r.files.get("pic");
        if (b == null || b.length == 0) return fail("请选择图片");
        JSONObject me = s.user(r.p("mobile"), r.p("nickname"));
        if (me == null) return fail("请先登录");
        String name = r.fileNames.get("pic"), ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String key = "upload/" + me.opt("id") + "_" + System.nanoTime() + ext;
        s.files.put(key, b);
        if (path.endsWith("headimg")) me.put("header", s.abs(key));
        return ok(s.abs(key));
    }
}
