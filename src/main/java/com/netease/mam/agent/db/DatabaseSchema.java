/*
 * Defines the data_to_send table: an autoincrement _id key plus data_type and data_content text
 * columns; IF NOT EXISTS and IF EXISTS let both statements run whether or not the table exists.
 */
package com.netease.mam.agent.db;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseSchema {

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE  IF NOT EXISTS data_to_send ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "data_type nvarchar,"
                + "data_content nvarchar);");
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS data_to_send");
    }
}
