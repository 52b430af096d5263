// Stand-in for LiteOrm (com.litesuits.orm), which is not served: a small ORM over Android's SQLite.
// Table = the class's simple name; columns = its declared non-static, non-transient fields of type
// String, int, long, boolean, float, double (or boxed), read and written by reflection; the field
// "id" is the primary key, and an int/long id of 0 is assigned by SQLite on save.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.litesuits.orm.db.assit.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Maps plain objects to SQLite rows by reflection. Every public call goes through open(), which
 * creates the class's table the first time and records it in tables. save, update and delete then
 * build ContentValues with values(), and query rebuilds objects from a cursor using columns().
 * Saves and deletes of a collection run in one transaction via each().
 */
public class LiteOrm {
    private final SQLiteOpenHelper helper;
    private final Set<String> tables = new HashSet<String>();
    private boolean debugged;

    private LiteOrm(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context, dbName, null, 1) {
            @Override public void onCreate(SQLiteDatabase db) {}
            @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        };
    }

    /**
     * Unlike LiteOrm's cascade instance, which also saves and deletes objects linked through
     * relation annotations, this stub returns a plain instance that handles only each object's own
     * simple fields.
     */
    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    /** Inserts or replaces the row; returns its row id, or -1. */
    public long save(Object o) {
        SQLiteDatabase db = open(o.getClass());
        Field id = field(o.getClass(), "id");
        Object v = id == null ? null : get(id, o);
        boolean assign = id != null && (v == null || v.equals(0) || v.equals(0L));
        ContentValues cv = values(o, !assign);
        log("save " + o.getClass().getSimpleName() + " " + cv);
        long row = db.insertWithOnConflict(table(o.getClass()), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        Class<?> t = id == null ? null : id.getType();
        try {
            if (assign && row != -1 && (t == int.class || t == Integer.class)) id.set(o, (int) row);
            if (assign && row != -1 && (t == long.class || t == Long.class)) id.set(o, row);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return row;
    }

    public int save(Collection<?> list) {
        return each(list, true);
    }

    public <T> ArrayList<T> query(Class<T> clazz) {
        return query(new QueryBuilder<T>(clazz));
    }

    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        Cursor c = open(qb.clazz).query(table(qb.clazz), null, qb.selection, qb.selectionArgs,
                null, null, null, qb.limit);
        ArrayList<T> result = new ArrayList<T>();
        try {
            Constructor<T> ctor = qb.clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T o = ctor.newInstance();
                for (Field f : columns(qb.clazz)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(o, c.getString(i));
                    else if (t == int.class || t == Integer.class) f.set(o, c.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(o, c.getLong(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(o, c.getInt(i) != 0);
                    else if (t == float.class || t == Float.class) f.set(o, c.getFloat(i));
                    else f.set(o, c.getDouble(i));
                }
                result.add(o);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return result;
    }

    /** Deletes the row with the object's id. */
    public int delete(Object o) {
        String id = idOf(o);
        return id == null ? 0 : open(o.getClass()).delete(table(o.getClass()), "id=?", new String[]{id});
    }

    /** Deletes all rows of the class's table. */
    public int delete(Class<?> clazz) {
        return open(clazz).delete(table(clazz), "1", null);
    }

    public int delete(Collection<?> list) {
        return each(list, false);
    }

    /** Updates the row with the object's id. */
    public int update(Object o) {
        String id = idOf(o);
        return id == null ? 0 : open(o.getClass()).update(table(o.getClass()), values(o, false), "id=?",
                new String[]{id});
    }

    /** Updates each object's row; returns the rows updated. */
    public int update(Collection<?> list) {
        int n = 0;
        for (Object o : list) {
            n += update(o);
        }
        return n;
    }

    /** Saves or deletes each object in one transaction; returns the rows saved or deleted. */
    private int each(Collection<?> list, boolean save) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int n = 0;
        db.beginTransaction();
        try {
            for (Object o : list) {
                n += save ? (save(o) != -1 ? 1 : 0) : delete(o);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return n;
    }

    private static String idOf(Object o) {
        Field id = o instanceof Class ? null : field(o.getClass(), "id");
        Object v = id == null ? null : get(id, o);
        return v == null ? null : String.valueOf(v);
    }

    /** Opens the database and creates the class's table on first use. */
    private synchronized SQLiteDatabase open(Class<?> clazz) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!tables.contains(clazz.getSimpleName())) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(table(clazz)).append(" (");
            for (Field f : columns(clazz)) {
                sql.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()))
                        .append(f.getName().equals("id") ? " PRIMARY KEY, " : ", ");
            }
            sql.setLength(sql.length() - 2);
            log(sql.append(')').toString());
            db.execSQL(sql.toString());
            tables.add(clazz.getSimpleName());
        }
        return db;
    }

    private static ArrayList<Field> columns(Class<?> clazz) {
        ArrayList<Field> list = new ArrayList<Field>();
        for (Field f : clazz.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                    || sqlType(f.getType()) == null) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Field f : columns(clazz)) {
            if (f.getName().equals(name)) return f;
        }
        return null;
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Column values of o (keys quoted, as Android puts them into the SQL as given; Booleans as 1/0). */
    private static ContentValues values(Object o, boolean withId) {
        ContentValues cv = new ContentValues();
        for (Field f : columns(o.getClass())) {
            if (f.getName().equals("id") && !withId) continue;
            String k = "\"" + f.getName() + "\"";
            Object v = get(f, o);
            if (v == null) cv.putNull(k);
            else if (v instanceof String) cv.put(k, (String) v);
            else if (v instanceof Boolean) cv.put(k, (Boolean) v ? 1 : 0);
            else if (v instanceof Float || v instanceof Double) cv.put(k, ((Number) v).doubleValue());
            else cv.put(k, ((Number) v).longValue());
        }
        return cv;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return null;
    }

    private static String table(Class<?> clazz) {
        return "\"" + clazz.getSimpleName() + "\"";
    }

    private void log(String msg) {
        if (debugged) Log.d("LiteOrm", msg);
    }
}
