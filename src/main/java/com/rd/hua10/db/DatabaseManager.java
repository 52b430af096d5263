/*
 * Wraps a single LiteOrm cascade instance on the database file remaigj.db and offers generic save,
 * query, delete and update calls on entity classes. The instance is built eagerly when the class
 * loads, so MyApplication.getInstance() must already return a context by then.
 */
package com.rd.hua10.db;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.rd.hua10.application.MyApplication;

import java.util.List;

public class DatabaseManager {
    private static LiteOrm liteOrm;
    private static DatabaseManager ourInstance = new DatabaseManager();


    private DatabaseManager() {
        // The LiteOrm handle is static but is assigned in this private constructor, which the
        // eager ourInstance field runs exactly once.
        liteOrm = LiteOrm.newCascadeInstance(MyApplication.getInstance(), "remaigj.db");
        liteOrm.setDebugged(true);
    }

    public static DatabaseManager getInstance() {
        return ourInstance;
    }

    /**
     * 插入一条记录
     */
    public <T> long insert(T t) {
        // Returns the long that LiteOrm's save gives back for this object.
        return liteOrm.save(t);
    }

    /**
     * 插入所有记录
     */
    public <T> void insertAll(List<T> datas) {
        liteOrm.save(datas);
    }


    /**
     * 查询所有记录
     */
    public <T> List<T> getQueryAll(Class<T> t) {
        return liteOrm.query(t);
    }

    /**
     * 根据条件查询记录
     */
    public <T> List<T> getQueryByWhere(Class<T> t, String key, String[] values) {
        // The key is joined into the SQL text as "key=?" while values are bound as arguments, so
        // key must be a column name; for example key "seqid" with values {"3"} selects rows where
        // seqid equals 3.
        return liteOrm.query(new QueryBuilder<T>(t).where(key + "=?", values));
    }

    /**
     * 根据条件查询记录（分页）
     */
    public <T> List<T> getQueryByWhereLength(Class<T> t, String key, String[] values, int start, int length) {
        // Same filter as getQueryByWhere, with limit(start, length) applied, e.g. start 20 and
        // length 10 for the third page of ten.
        return liteOrm.<T>query(new QueryBuilder<T>(t).where(key + "=?", values).limit(start, length));
    }

    /**
     * 删除一条数据
     */
    public <T> void delete(T t) {
        liteOrm.delete(t);

    }

    /**
     * 删除所有数据
     */
    public <T> void delete(Class<T> clazz) {
        // Removes every row of the given entity class, not a single record.
        liteOrm.delete(clazz);

    }

    /**
     * 更新数据
     */
    public <T> void update(Class<T> clazz) {
        // Reads all rows of the class and writes the same list straight back, so it stores no new
        // values by itself.
        liteOrm.update(liteOrm.query(clazz));
    }

    /**
     * 批量删除
     */
    public <T> void deleteList(List<T> list) {
        liteOrm.delete(list);
    }

    /**
     * 更新数据
     */
    public <T> void update(T clazz) {
        liteOrm.update(clazz);
    }

}
