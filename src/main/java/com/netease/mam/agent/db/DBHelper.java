/*
 * Opens the agent's SQLite database file at schema version 1 through the platform helper, which
 * calls onCreate the first time the file is made; onCreate builds the table from DatabaseSchema.
 */
package com.netease.mam.agent.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "apm_agent.db";
    public static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Creation runs in one transaction so a failure leaves no half-built schema: without
        // setTransactionSuccessful, endTransaction rolls back.
        try {
            sqLiteDatabase.beginTransaction();
            DatabaseSchema.createTable(sqLiteDatabase);
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
