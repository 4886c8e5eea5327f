/*
 * Keeps income and expense records in one SQLite table, which the nested helper creates the first
 * time the database file is opened. open must run before getAllData, addRec or delRecAll, because
 * those three use the handle it stores. Amount and date are kept as text and the icon as an
 * integer resource id, and each row gets an autoincrement _id.
 */
package com.jalriren.cashmoney20;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The history of income and expense records: amount, date and icon, in SQLite.
 */
public class DB {

    static final String DB_TABLE = "history";
    static final String COLUMN_AMOUNT = "amount";
    static final String COLUMN_DATE = "date";
    static final String COLUMN_IMG = "img";

    private final DBHelper dbHelper;
    /**
     * Null until open is called.
     */
    private SQLiteDatabase mDB;

    public DB(Context context) {
        dbHelper = new DBHelper(context);
    }

    public void open() {
        mDB = dbHelper.getWritableDatabase();
    }

    public Cursor getAllData() {
        // All-null arguments select every column of every row, with no filter or ordering; the _id
        // column comes along, which the SimpleCursorAdapter in HistoryActivity needs.
        return mDB.query(DB_TABLE, null, null, null, null, null, null);
    }

    public void addRec(String amount, String date, int img) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_AMOUNT, amount);
        cv.put(COLUMN_DATE, date);
        cv.put(COLUMN_IMG, img);
        mDB.insert(DB_TABLE, null, cv);
    }

    public void delRecAll() {
        mDB.delete(DB_TABLE, null, null);
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, "history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + DB_TABLE + " (_id integer primary key autoincrement, "
                    + COLUMN_AMOUNT + " text, " + COLUMN_DATE + " text, " + COLUMN_IMG + " integer);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
