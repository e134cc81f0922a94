// Stand-in for the voice-recorder module (not served): keeps the voice records of goods in SQLite.
package gaoyuan.weixinrecord.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import gaoyuan.weixinrecord.example.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * The database is opened on first use, not in the constructor, so it may be built before its
 * activity is set up.
 */
public class DBManager {

    private final Context mContext;
    private SQLiteDatabase mDb;

    public DBManager(Context context) {
        mContext = context;
    }

    private SQLiteDatabase db() {
        if (mDb == null) {
            mDb = mContext.openOrCreateDatabase("record.db", Context.MODE_PRIVATE, null);
            mDb.execSQL("CREATE TABLE IF NOT EXISTS record (goods_id TEXT, path TEXT, file_name TEXT,"
                    + " second INTEGER, played INTEGER)");
        }
        return mDb;
    }

    public void add(Record record) {
        db().execSQL("INSERT INTO record (goods_id, path, file_name, second, played) VALUES (?, ?, ?, ?, ?)",
                new Object[]{record.getGoodsID(), record.getPath(), record.getFileName(), record.getSecond(),
                        record.isPlayed() ? 1 : 0});
    }

    /** The records of one goods item, oldest first; none for a goods item not saved yet (null id). */
    public List<Record> query(String goodsId) {
        List<Record> records = new ArrayList<>();
        if (goodsId == null) {
            return records;
        }
        Cursor c = db().rawQuery("SELECT path, file_name, second, played FROM record WHERE goods_id = ? ORDER BY rowid",
                new String[]{goodsId});
        while (c.moveToNext()) {
            Record record = new Record();
            record.setGoodsID(goodsId);
            record.setPath(c.getString(0));
            record.setFileName(c.getString(1));
            record.setSecond(c.getInt(2));
            record.setPlayed(c.getInt(3) == 1);
            records.add(record);
        }
        c.close();
        return records;
    }

    public void deleteRecord(Record record) {
        db().execSQL("DELETE FROM record WHERE path = ?", new Object[]{record.getPath()});
    }
}
