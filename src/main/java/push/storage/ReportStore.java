/*
 * Stores push report events as rows in the report table and deletes them by id, exposing one
 * shared instance through a holder class. Each write fetches the writable database from dbHelper
 * and keeps it in the database field. Errors are logged through PushLogUtils rather than thrown,
 * so callers never see a failure.
 */
package push.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.transsion.push.bean.PushPointInfo;
import com.transsion.push.utils.PushLogUtils;

import java.util.List;

import app.io.LogWriter;

public class ReportStore {

    /**
     * INSTANCE is built when SingletonHolder is first accessed, following JVM class-initialization
     * rules.
     */
    public static final class SingletonHolder {
        public static final ReportStore INSTANCE = new ReportStore();
    }

    public ReportDbHelper dbHelper;
    public SQLiteDatabase database;

    /**
     * A null cursor is a no-op, and close errors are logged, not rethrown.
     */
    public final void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                PushLogUtils.LOG.log("close db fail, e:"+e.getMessage());
            }
        }
    }

    public void insertReport(String msgbody) {
        try {
            this.database = this.dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("evt", msgbody);
            // The time is the insertion moment in epoch milliseconds, not a time carried in
            // msgbody.
            contentValues.put("time", Long.valueOf(System.currentTimeMillis()));
            // insert returns the new row id, or -1 when SQLite rejects the row, and that value is
            // what gets logged.
            long insert = this.database.insert("report", null, contentValues);
            LogWriter logWriter = PushLogUtils.LOG;
            logWriter.log("insert report record success, rowId:" + insert);
        } catch (Exception e) {
            PushLogUtils.LOG.log("insert report record fail, e:" + e.getMessage());
        }
    }

    public void deletePoints(List<PushPointInfo> list) {
        // A null or empty list returns at once, so the statement never ends up with an empty "in"
        // clause.
        if (list != null && list.size() > 0) {
            try {
                this.database = this.dbHelper.getWritableDatabase();
                StringBuilder builder = new StringBuilder("( ");
                int size = list.size();
                // The ids are joined into a parenthesized list: ids 3, 7, 9 give "( 3, 7, 9 )",
                // and a single id 5 gives "( 5 )".
                for (int i = 0; i < size; i++) {
                    if (i == size - 1) {
                        builder.append(list.get(i).id);
                        builder.append(" )");
                    } else {
                        builder.append(list.get(i).id);
                        builder.append(", ");
                    }
                }
                // One statement removes every listed row, and ids not present in the table are
                // simply not matched.
                this.database.execSQL("delete from report where id in " + builder.toString());
                LogWriter logWriter = PushLogUtils.LOG;
                logWriter.log("deletePoints N:"+size);
            } catch (Exception e) {
                PushLogUtils.LOG.log("delete msg fail, e:" + e.getMessage());
            }
        }
    }
}
