/*
 * Opens or creates the local area.db SQLite database, which has one area_tb table, and fills it
 * once from the area.csv asset. createDataBase is called after construction. It does nothing when
 * any row already exists; otherwise it imports every well-formed line in a single transaction.
 */
package com.rd.hua10.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The area database: area_tb(id, name, parent_id), provinces under 1, cities under provinces,
 * districts under cities; filled from assets/area.csv.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Kept so createDataBase can open the CSV asset.
     */
    private Context context;

    public DBHelper(Context context) {
        super(context, "area.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table area_tb(id integer primary key, name text, parent_id integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Fills area_tb from the shipped data file when it is empty. */
    public void createDataBase() throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        // Any existing row skips the import, so repeated calls do no work.
        if (DatabaseUtils.queryNumEntries(db, "area_tb") > 0) {
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("area.csv"), "UTF-8"));
        db.beginTransaction();
        try {
            // Discards the first line as a header.
            in.readLine();
            for (String line; (line = in.readLine()) != null; ) {
                String[] row = line.trim().split(",");
                // Lines without exactly three comma-separated fields, such as blank lines or names
                // that contain a comma, are skipped.
                if (row.length == 3) {
                    db.execSQL("insert into area_tb(id, name, parent_id) values(?, ?, ?)", row);
                }
            }
            // Reached only if every line was read; an IOException skips it, so endTransaction
            // rolls back the whole import and the next call tries again.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            in.close();
        }
    }
}
