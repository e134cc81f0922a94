/*
 * Opens the local SQLite file named by DATABASE_NAME and creates a single Currency table on first
 * use; DBCurrencyManager builds this helper and does every read and write through it.
 */
package com.evrolix.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBCurrencyHelper extends SQLiteOpenHelper {



    private static final String DATABASE_NAME="currency.db";
    private static final int DATABASE_VERSION=1;

    private final static int VERSION = 1;
    public DBCurrencyHelper(Context context) {
        // The null argument selects the default cursor factory, and VERSION is the schema version
        // that is passed on.
        super(context, DATABASE_NAME, null, VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: DBCurrencyManager inserts by position, so its seven values must
        // follow these seven columns exactly, with exchangeRate last.
        db.execSQL("create table Currency(id varchar(225)," +
                "createTime varchar(255)," +
                "currency varchar(255)," +
                "currencyCode varchar(255)," +
                "currencyIcon varchar(255)," +
                "currencySymbol varchar(255)," +
                "exchangeRate float)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
