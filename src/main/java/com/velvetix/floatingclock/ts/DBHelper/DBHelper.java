/*
 * Stores alarms in a single SQLite table named "Alarm" whose columns match Alarm_Model's fields.
 * Every column except the autoincrement id is TEXT. getAllAlarm loads all rows into new models.
 * Updates and deletes locate rows either by the numeric id or by the uid string, which the alarm
 * worker uses as its key and which updateDate also rewrites. Some methods close the database after
 * use and others leave it open.
 */
package com.velvetix.floatingclock.ts.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.velvetix.floatingclock.ts.Alarm.Alarm_Model;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {


    private static String DB_NAME = "Floating_Aram.db";
    public static final String TABLE_NAME = "Alarm";
    private static final String KEY_ID = "id";
    private static final String KEY_EVENT_NAME = "event_name";
    private static final String KEY_TIME = "time";
    private static final String KEY_DATE = "date";
    private static final String KEY_TYPE = "type";
    private static final String KEY_SWITCH = "switchh";
    private static final String KEY_WEEk = "week";
    private static final String KEY_RINGTONE = "ringtone";
    private static final String KEY_UID = "uid";


    public DBHelper(@Nullable Context context) {
        // Schema version 1. onUpgrade is empty, so raising the version leaves the existing table
        // as it is.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid has no UNIQUE constraint, so any statement matching on uid touches every row that
        // shares that value.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_EVENT_NAME + " TEXT," + KEY_TIME + " TEXT," + KEY_DATE + " TEXT," + KEY_WEEk + " TEXT," + KEY_SWITCH + " TEXT," +KEY_RINGTONE+ " TEXT,"+KEY_TYPE + " TEXT,"+ KEY_UID+" TEXT)");
        Log.d("database","oncreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Returns an empty list when the table has no rows. Each call builds new model objects, so
     * editing them does not change the database.
     */
    public ArrayList<Alarm_Model> getAllAlarm() {
        ArrayList<Alarm_Model> alarmList = new ArrayList<>();
        Alarm_Model model = null;
        SQLiteDatabase sql = this.getWritableDatabase();
        String query = "select * from "+TABLE_NAME;
        Cursor c = sql.rawQuery(query, null);
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                model = new Alarm_Model();

                // The column names come from onCreate, so getColumnIndex finds each one in the
                // result of "select *".
                model.id = c.getInt(c.getColumnIndex(KEY_ID));
                model.event_name = c.getString(c.getColumnIndex(KEY_EVENT_NAME));
                model.time = c.getString(c.getColumnIndex(KEY_TIME));
                model.date = c.getString(c.getColumnIndex(KEY_DATE));
                model.type = c.getString(c.getColumnIndex(KEY_TYPE));
                model.week = c.getString(c.getColumnIndex(KEY_WEEk));
                model.switchh = c.getString(c.getColumnIndex(KEY_SWITCH));
                model.ringtone = c.getString(c.getColumnIndex(KEY_RINGTONE));
                model.uid = c.getString(c.getColumnIndex(KEY_UID));

                alarmList.add(model);
                c.moveToNext();

            }
        }
        c.close();
        // SQLiteOpenHelper caches its connection; after this close, the next getWritableDatabase
        // call reopens it.
        sql.close();
        return alarmList;
    }


    /**
     * Overwrites every column except id for the given id. It returns true even if no row had that
     * id, since the row count from update is not checked.
     */
    public boolean updateAllData(int id, Alarm_Model model) {
        SQLiteDatabase sql = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_EVENT_NAME, model.event_name);
        contentValues.put(KEY_TIME, model.time);
        contentValues.put(KEY_DATE, model.date);
        contentValues.put(KEY_TYPE, model.type);
        contentValues.put(KEY_SWITCH, model.switchh);
        contentValues.put(KEY_WEEk, model.week);
        contentValues.put(KEY_RINGTONE, model.ringtone);
        contentValues.put(KEY_UID, model.uid);
        sql.update(TABLE_NAME, contentValues, KEY_ID + " = ? ", new String[]{String.valueOf(id)});
        return true;
    }

    public void insert_Alarm(Alarm_Model model) {
        SQLiteDatabase sql = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_EVENT_NAME, model.event_name);
        contentValues.put(KEY_TIME, model.time);
        contentValues.put(KEY_DATE, model.date);
        contentValues.put(KEY_TYPE, model.type);
        contentValues.put(KEY_SWITCH, model.switchh);
        contentValues.put(KEY_WEEk, model.week);
        contentValues.put(KEY_RINGTONE, model.ringtone);
        contentValues.put(KEY_UID, model.uid);
        sql.insert(TABLE_NAME, null, contentValues);

        sql.close();
    }

    public void updateSwitch(int mId, String switchh) {
        SQLiteDatabase mDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_SWITCH, switchh);
        mDb.update(TABLE_NAME, contentValues, KEY_ID + " = ? ", new String[]{String.valueOf(mId)});
    }

    /**
     * Matches on uid rather than id, because the worker only knows the uid. The worker passes "0"
     * to switch a fired one-shot alarm off.
     */
    public void updateSwitchwhendateGone(String guid, String switchh) {
        SQLiteDatabase mDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_SWITCH, switchh);
        mDb.update(TABLE_NAME, contentValues, KEY_UID + " = ? ", new String[]{ guid });
    }

    /**
     * Sets the new date and replaces the uid in a single update found by the old uid; afterwards
     * the old uid no longer matches the row.
     */
    public void updateDate(String uid,String date,String newuid) {
        SQLiteDatabase mDb = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_DATE, date);
        contentValues.put(KEY_UID, newuid);
        mDb.update(TABLE_NAME, contentValues, KEY_UID + " = ? ", new String[]{uid});
    }

    public void delete_item_alarm(int id) {
        SQLiteDatabase myDB = this.getWritableDatabase();
        // The int id is written into the SQL text as a quoted literal, while
        // delete_data_if_date_gone binds its uid as a parameter.
        myDB.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + KEY_ID + "='" + id + "'");
        myDB.close();
    }

    public void delete_data_if_date_gone(String uid) {
        SQLiteDatabase myDB = this.getWritableDatabase();
        myDB.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + KEY_UID + "=?", new Object[]{uid});
        myDB.close();
    }
}
