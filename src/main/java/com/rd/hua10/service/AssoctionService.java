package com.rd.hua10.service;

import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Every call posts form fields with "from"="android" and a 20000 ms (20 s) connect timeout.
 * Results reach the caller only through the callback.
 */
public class AssoctionService extends BaseService {
    /**
     * 我的协会 的所有动态
     *
     * @param userid
     * @param pageNumber
     */
    public void getAssoctionList(String userid, int pageNumber, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // Page size is fixed at 20, and pageNumber is sent as decimal text, so 3 becomes "3".
        OkHttpUtils.post().url(BaseUrl + "association/topic/queryJoinGroupsTopicsById")
                .addParams("pageSize", "20")
                .addParams("pageNumber", pageNumber + "")
                .addParams("uid", userid)
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }


    /**
     * 查询所有协会名
     *
     * @param filter_cnzq
     * @param pageNumber
     */
    public void getAssoctionListByType(String filter_cnzq, int pageNumber, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // filter is sent exactly as given. search() calls the same endpoint with a "key_" prefix.
        OkHttpUtils.post().url(BaseUrl + "association/group/queryGroups")
                .addParams("pageSize", "20")
                .addParams("pageNumber", pageNumber + "")
                .addParams("filter", filter_cnzq)
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 我的所有创建的协会
     */
    public void getMyAssocitionList(int pageNumber, String userid, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/group/queryCreateGroupsById")
                .addParams("pageSize", "20")
                .addParams("pageNumber", pageNumber + "")
                .addParams("uid", userid)
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 我的所有加入的协会
     */
    public void getMyJoinAssocitionList(int pageNumber, String userid, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/group/queryJoinGroupsById")
                .addParams("pageSize", "20")
                .addParams("pageNumber", pageNumber + "")
                .addParams("uid", userid)
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 创建协会
     *
     * @param memberId
     * @param name
     * @param desc
     * @param face
     * @param background
     * @param isPublic
     * @param city
     * @param showIndex
     */
    public void createAssocition(String memberId, String name, String desc, String face, String background, int isPublic, String city, int showIndex,
                                 ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // Shares its endpoint with editAssocition. The groupId value of "0" is the only field that
        // differs.
        OkHttpUtils.post().url(BaseUrl + "association/group/createGroup")
                .addParams("memberId", memberId)
                .addParams("name", name)
                .addParams("desc", desc)
                .addParams("face", face)
                .addParams("background", background)
                .addParams("isPublic", isPublic + "")
                .addParams("city", city)
                .addParams("showIndex", showIndex + "")
                .addParams("groupId", "0")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * * 获取协会详细信息
     */
    public void loadDetail(int id, String uid, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/group/queryGroupById")
                .addParams("gid", id + "")
                .addParams("uid", uid)
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 更新协会公告
     */
    public void updateNotice(int id, String notice, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/group/updateNoticeById")
                .addParams("gid", id + "")
                .addParams("notice", notice)
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 加载副圈主列表
     *
     * @param gid
     */
    public void loadAdminList(int gid, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/member/queryAdminsById")
                .addParams("gid", gid + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 加载成员列表
     *
     * @param gid
     * @param status
     */
    public void loadMemberList(int gid, int status, int pageNumber, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // status is passed through unchanged as a filter value, next to the fixed page size of 20.
        OkHttpUtils.post().url(BaseUrl + "association/member/queryMembersById")
                .addParams("pageSize", "20")
                .addParams("pageNumber", pageNumber + "")
                .addParams("gid", gid + "")
                .addParams("status", status + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }


    /**
     * 加入圈子
     *
     * @param gid
     * @param mid
     */
    public void joinAssocation(int gid, String mid, String content, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // mid + "" sends the text "null" when mid is null. The same applies wherever a String
        // parameter is joined with "".
        OkHttpUtils.post().url(BaseUrl + "association/member/joinGroupById")
                .addParams("gid", gid + "")
                .addParams("mid", mid + "")
                .addParams("content", content)
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 圈子成员 退出圈子
     *
     * @param gid
     * @param mid
     */
    public void exitAssocation(int gid, String mid, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/member/exitGroupById")
                .addParams("gid", gid + "")
                .addParams("mid", mid + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 编辑圈子的内容
     *
     * @param groupId
     * @param memberId
     * @param name
     * @param desc
     * @param face
     * @param background
     * @param isPublic
     * @param city
     * @param showIndex
     */
    public void editAssocition(int groupId, String memberId, String name, String desc, String face, String background, int isPublic, String city, int showIndex, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // Same endpoint as createAssocition. Sending a real groupId instead of "0" is the only
        // difference in the request.
        OkHttpUtils.post().url(BaseUrl + "association/group/createGroup")
                .addParams("groupId", groupId + "")
                .addParams("memberId", memberId)
                .addParams("name", name)
                .addParams("desc", desc)
                .addParams("face", face)
                .addParams("background", background)
                .addParams("isPublic", isPublic + "")
                .addParams("city", city)
                .addParams("showIndex", showIndex + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }


    /**
     * 更新成员审核状态
     *
     * @param gid
     * @param status
     * @param ids
     */
    public void checkUser(int gid, int status, String ids, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // Uses GET with a hand-built query string. gid, status and ids are appended without URL
        // encoding, so ids must already contain only query-safe characters.
        OkHttpUtils.get().url(BaseUrl + "association/group/checkStatus?gid=" + gid + "&status=" + status + "&ids=" + ids+"&from=android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 驳回/移除圈子用户
     *
     * @param gid
     * @param ids
     */
    public void removeUser(int gid, String ids, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // For a non-null String, ids + "" changes nothing; a null becomes "null".
        OkHttpUtils.post().url(BaseUrl + "association/group/rmMembersFromGroup")
                .addParams("ids", ids + "")
                .addParams("gid", gid + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 获取相册列表
     *
     * @param gid
     * @param pageNumber
     */
    public void getAlbumsList(int pageNumber, int gid, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // Paged form of getAlbums: the same endpoint plus pageSize 20 and pageNumber.
        OkHttpUtils.post().url(BaseUrl + "association/album/queryAlbumsById")
                .addParams("pageSize", "20")
                .addParams("pageNumber", pageNumber + "")
                .addParams("gid", gid + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 创建相册
     *
     * @param memberId
     * @param groupId
     * @param name
     * @param isPublic
     */
    public void createAlbum(String memberId, int groupId, String name, boolean isPublic, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // isPublic goes on the wire as "1" or "0", not as "true" or "false".
        OkHttpUtils.post().url(BaseUrl + "association/album/createAlbum")
                .addParams("groupId", groupId + "")
                .addParams("memberId", memberId + "")
                .addParams("name", name + "")
                .addParams("isPublic", (isPublic ? 1 : 0) + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 获取相册列表
     * gid 指定群组ID
     *
     * @param gid
     */
    public void getAlbums(int gid, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // Unlike getAlbumsList on the same endpoint, this sends no paging fields.
        OkHttpUtils.post().url(BaseUrl + "association/album/queryAlbumsById")
                .addParams("gid", gid + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 创建作品
     *
     * @param groupId
     * @param memberId
     * @param title
     * @param url
     * @param desc
     * @param author
     * @param ablumId
     */
    public void postWork(int groupId, String memberId, String title, String url, String desc, String author, int ablumId, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // isPublic is always "1" for works, and the field name "ablumId" is sent exactly as
        // spelled.
        OkHttpUtils.post().url(BaseUrl + "association/work/createWork")
                .addParams("groupId", groupId + "")
                .addParams("memberId", memberId + "")
                .addParams("title", title)
                .addParams("desc", desc)
                .addParams("url", url)
                .addParams("ablumId", ablumId + "")
                .addParams("author", author + "")
                .addParams("isPublic", "1")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }


    /**
     * 编辑作品
     *
     * @param workId
     * @param groupId
     * @param memberId
     * @param title
     * @param url
     * @param desc
     * @param author
     * @param ablumId
     */
    public void editWork(String workId, int groupId, String memberId, String title, String url, String desc, String author, int ablumId, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // Same endpoint as postWork. The added workId field is the only difference.
        OkHttpUtils.post().url(BaseUrl + "association/work/createWork")
                .addParams("workId", workId + "")
                .addParams("groupId", groupId + "")
                .addParams("memberId", memberId + "")
                .addParams("title", title)
                .addParams("desc", desc)
                .addParams("url", url)
                .addParams("ablumId", ablumId + "")
                .addParams("author", author + "")
                .addParams("isPublic", "1")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }


    /**
     * 圈子内查询帖子列表
     *
     * @param pageNumber
     * @param gid
     * @param uid
     */
    public void getTopicList(int pageNumber, int gid, String uid, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/topic/queryTopicsById")
                .addParams("uid", uid)
                .addParams("pageSize", "20")
                .addParams("pageNumber", pageNumber + "")
                .addParams("gid", gid + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 查询圈子主贴详情
     *
     * @param uid
     * @param pid
     */
    public void loadTopDetail(String uid, int pid, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/topic/queryTopicByPId")
                .addParams("uid", uid)
                .addParams("pid", pid + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /***
     * 帖子浏览量加 1
     */
    public void addViews(int id, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/topic/addViewsById")
                .addParams("id", id + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 点赞操作
     *
     * @param pid
     * @param mid
     * @param postId
     */
    public void addZan(int pid, String mid, int postId, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/topic/addZanById")
                .addParams("pid", pid + "")
                .addParams("mid", mid + "")
                .addParams("postId", postId + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 删除圈子下的优秀作品
     *
     * @param wid
     * @param mid
     */
    public void delWork(int wid, String mid, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/work/delworkById")
                .addParams("wid", wid + "")
                .addParams("mid", mid + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 查询评论列表
     *
     * @param uid
     * @param pid
     * @param pageNumber
     */
    public void getCommentList(String uid, int pid, int pageNumber, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/topic/comment/queryCommentsById")
                .addParams("pid", pid + "")
                .addParams("uid", uid + "")
                .addParams("pageSize", "20")
                .addParams("pageNumber", pageNumber + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }


    /**
     * 提交评论
     *
     * @param postId
     * @param mid
     * @param pid
     * @param content
     */
    public void submitComment(int postId, String mid, String pid, String content, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // pid is a String here and is sent unchanged, while the other calls take an int pid.
        OkHttpUtils.post().url(BaseUrl + "association/topic/comment/addCommentById")
                .addParams("postId", postId + "")
                .addParams("mid", mid + "")
                .addParams("pid", pid)
                .addParams("content", content)
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 查询评论列表(评论用)
     *
     * @param uid
     * @param pid
     * @param pageNumber
     */
    public void getCommentList2(String uid, int pid, int pageNumber, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // Sends the same fields as getCommentList but to queryNextCommentsById.
        OkHttpUtils.post().url(BaseUrl + "association/topic/comment/queryNextCommentsById")
                .addParams("uid", uid + "")
                .addParams("pid", pid + "")
                .addParams("pageSize", "20")
                .addParams("pageNumber", pageNumber + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 发布话题
     *
     * @param gid
     * @param mid
     * @param pics
     * @param content
     */
    public void createTopic(int gid, String mid, String pics, String content, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/topic/createTopic")
                .addParams("gid", gid + "")
                .addParams("mid", mid + "")
                .addParams("pics", pics)
                .addParams("content", content)
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }


    /**
     * 置顶帖子/取消置顶
     *
     * @param id
     * @param gid
     * @param flag
     */
    public void zhidingTopic(int id, int gid, int flag, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/topic/topTopicById")
                .addParams("id", id + "")
                .addParams("gid", gid + "")
                .addParams("flag", flag + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 屏蔽帖子
     *
     * @param gid
     * @param uid
     * @param id
     * @param status
     */
    public void shield(int gid, String uid, int id, int status, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/topic/checkTopicsById")
                .addParams("gid", gid + "")
                .addParams("uid", uid + "")
                .addParams("id", id + "")
                .addParams("status", status + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 删除帖子
     *
     * @param id
     */
    public void delTopic(int id, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/topic/delTopicById")
                .addParams("id", id + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 查询我加入的圈组的最新作品
     *
     * @param uid
     */
    public void lastWork(String uid, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        OkHttpUtils.post().url(BaseUrl + "association/work/queryJoinGroupsWorksById")
                .addParams("uid", uid + "")
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }

    /**
     * 查询圈组
     * - filter 为查询条件
     *
     * @param pageNumber
     * @param filter
     */
    public void search(int pageNumber, String filter, ICStringCallback iCStringCallback) {
        OkHttpUtils.getInstance();
        // Adds the "key_" prefix, so "tea" becomes "key_tea". getAssoctionListByType sends its
        // filter to the same endpoint without the prefix.
        OkHttpUtils.post().url(BaseUrl + "association/group/queryGroups")
                .addParams("pageSize", "20")
                .addParams("pageNumber", pageNumber + "")
                .addParams("filter", "key_" + filter)
                .addParams("from","android")
                .build()
                .connTimeOut(20000L)
                .execute(iCStringCallback);
    }
}
