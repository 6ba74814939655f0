/*
 * Opens the SQLite database "push.db" at version 1 and, on first creation, builds the report table
 * with an autoincrement id, a millisecond time column and event text.
 */
package push.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ReportDbHelper extends SQLiteOpenHelper {
    public ReportDbHelper(Context context) {
        super(context, "push.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("create table report(id integer PRIMARY KEY autoincrement, time long, evt text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
