/*
 * Stores CurrencyOther objects in the Currency table and reads them back, with methods to add,
 * update the rate, delete, test for existence and list all rows. Each call asks DBCurrencyHelper
 * for a database and keeps it in the shared db field. Update, delete and isExist match rows on the
 * currency name column, not on id, so they act on every row that shares a name.
 */
package com.evrolix.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evrolix.bean.Assist.CurrencyOther;

import java.util.ArrayList;
import java.util.List;

public class DBCurrencyManager {
    /**
     * Each method reassigns this field, so it always holds the database opened by the most recent
     * call.
     */
    private SQLiteDatabase db;
    private DBCurrencyHelper mHelper;
    public DBCurrencyManager(Context context) {
        mHelper = new DBCurrencyHelper(context);
    }
    public void addCurrency(CurrencyOther Currency){
        db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try{
            // The insert is by position and no column is unique, so adding the same currency twice
            // stores two rows.
            db.execSQL("INSERT INTO Currency VALUES(?,?,?,?,?,?,?)",new Object[]{
                    Currency.getId(),
                    Currency.getCreateTime(),
                    Currency.getCurrency(),
                    Currency.getCurrencyCode(),
                    Currency.getCurrencyIcon(),
                    Currency.getCurrencySymbol(),
                    Currency.getExchangeRate()
            });
            db.setTransactionSuccessful();
        }finally {
            // endTransaction commits only if setTransactionSuccessful was reached; if the insert
            // throws, the row is rolled back before the database closes.
            db.endTransaction();
            db.close();
        }
    }
    public void updateCurrency(CurrencyOther Currency){
        db=mHelper.getWritableDatabase();
        ContentValues cv=new ContentValues();
        try{
            cv.put("exchangeRate",Currency.getExchangeRate());
            // Only exchangeRate changes: every row whose currency equals the given name gets the
            // new rate, and a name with no match updates zero rows without error.
            db.update("Currency",cv,"currency=?",new String[]{Currency.getCurrency()});
        }catch (Exception e){
            Log.w("Exception",e);
        }
        finally {
            db.close();
        }
    }
    public void deleteCurrency(CurrencyOther Currency){
        db=mHelper.getWritableDatabase();
        db.delete("Currency","currency=?",new String[]{Currency.getCurrency()});
        db.close();
    }
    public boolean isExist(CurrencyOther Currency){
        boolean isExist=false;
        db=mHelper.getReadableDatabase();
        try{
            // The table name is written in capitals here, but SQLite ignores case in table names,
            // so this reads the same Currency table.
            Cursor c = db.rawQuery("SELECT * FROM CURRENCY WHERE currency=?"
                    , new String[]{Currency.getCurrency()} );
            // True as soon as one row matches, so a name stored twice still gives true.
            if(c.moveToNext()){

                isExist=true;
            }else{
                isExist=false;
            }
            c.close();

        }catch (Exception e){

        }
        return isExist;
    }

    public List<CurrencyOther> querry() {
        db=mHelper.getWritableDatabase();
        List<CurrencyOther> Currencys=new ArrayList<>();
        Cursor c = db.rawQuery("SELECT * FROM Currency ", null);
        while(c.moveToNext()){
            CurrencyOther Currency =new CurrencyOther();
            // Columns are looked up by name, so the order returned by SELECT * does not affect the
            // mapping; an empty table returns an empty list.
            Currency.setId(c.getString(c.getColumnIndex("id")));
            Currency.setCreateTime(c.getString(c.getColumnIndex("createTime")));
            Currency.setCurrency(c.getString(c.getColumnIndex("currency")));
            Currency.setCurrencyCode(c.getString(c.getColumnIndex("currencyCode")));
            Currency.setCurrencyIcon(c.getString(c.getColumnIndex("currencyIcon")));
            Currency.setCurrencySymbol(c.getString(c.getColumnIndex("currencySymbol")));
            // The rate is read as a float, which matches the float column and the value written by
            // addCurrency.
            Currency.setExchangeRate(c.getFloat(c.getColumnIndex("exchangeRate")));
            Currencys.add(Currency);
        }
        c.close();
        return Currencys;
    }
}
