/*
 * Keeps pending records in the data_to_send table. The constructor opens a writable database and
 * may rebuild the table; insert adds a type and content row with retries, queryByType reads rows
 * back as StoredData, and deleteByIds removes rows by id. All methods share the db field, and
 * while it is null (open failed or closeDB ran) each one does nothing, with queryByType returning
 * an empty list.
 */
package com.netease.mam.agent.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.netease.mam.agent.util.ConnectionUtil;
import com.netease.mam.agent.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class DataStorage {

    public SQLiteDatabase db;

    public DataStorage(Context context) {
        DBHelper helper = new DBHelper(context);
        try {
            db = helper.getWritableDatabase();
        } catch (SQLiteException e) {
            Logger2.debug("getWriteDabase failed: " + e.getMessage());
        }
        recreateTables();
    }


    private void recreateTables()  {
        // Runs only when ConnectionUtil.shouldResetDatabase() is true, and then discards every
        // stored row; drop and create share one transaction so the table is never left missing.
        if (db == null || !ConnectionUtil.shouldResetDatabase()) {
            return;
        }
        try{
            db.beginTransaction();
            DatabaseSchema.dropTable(db);
            DatabaseSchema.createTable(db);
            db.setTransactionSuccessful();
        } finally{
            db.endTransaction();
        }
    }

    public static final int MAX_RETRY = 4;

    public void insert(StoredData data) {
        if (db == null) {
            return;
        }

        // Each attempt is its own transaction, committed by setTransactionSuccessful plus the
        // finally block; each failure is followed by a 200 ms wait, so four failures spend about
        // 800 ms asleep and then drop the record without an error.
        for (int retry = 0; retry < MAX_RETRY; retry++) {
            db.beginTransaction();
            try {

                // Passing null for _id lets AUTOINCREMENT assign the key; the two values follow
                // the schema's column order, type then content.
                db.execSQL("INSERT INTO data_to_send VALUES(null, ?, ?)" , new Object[]{data.getType(), data.getContent()});
                db.setTransactionSuccessful();
                return;
            }catch (Exception e) {
                // failed attempt, try again
                Logger2.debug("insert failed: " + e.getMessage());
            }finally {
                db.endTransaction();
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {

            }
        }
    }

    public void deleteByIds(String ids) {
        if (db != null) {
            db.beginTransaction();

            try{
                StringBuilder sql = new StringBuilder();
                sql.append("DELETE FROM data_to_send where _id in (");
                // ids is a comma-separated list placed into the IN clause, e.g. "3,5,8" gives "in
                // (3,5,8);"; an exception skips setTransactionSuccessful, so nothing is deleted
                // and the exception reaches the caller.
                sql.append(ids).append(");");
                db.execSQL(sql.toString());
                db.setTransactionSuccessful();
            }finally{
                db.endTransaction();
            }
        }
    }

    public void closeDB() {
        if (db != null) {
            db.close();
        }
        // Clearing the field turns later calls into no-ops and lets closeDB run twice.
        db = null;
    }

    public List<StoredData> queryByType(String type, int maxRecords) {
        List<StoredData> result = new ArrayList<>();

        if (db != null) {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT * FROM data_to_send ");
            sql.append("where data_type=?");
            // maxRecords caps the rows returned, e.g. 50 gives "limit 50"; with no ORDER BY,
            // SQLite decides which rows come back.
            sql.append(" limit ").append(maxRecords);

            Cursor cursor = db.rawQuery(sql.toString(), new String[]{String.valueOf(type)});
            boolean hasRecords = false;
            try {
                hasRecords = cursor.moveToFirst();
            } catch (Exception e) {
                // treated as an empty result
            }

            try {
                if (hasRecords) {
                    int idIndex = cursor.getColumnIndex("_id");
                    int typeIndex = cursor.getColumnIndex("data_type");
                    int contentIndex = cursor.getColumnIndex("data_content");
                    do{
                        StoredData data = new StoredData();
                        data.setId(cursor.getInt(idIndex));
                        data.setType(cursor.getString(typeIndex));
                        data.setContent(cursor.getString(contentIndex));
                        result.add(data);
                    }while(cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        return result;
    }

}
