/*
 * Keeps six SQLite tables: reminders, reading history, favourites, received notifications, and the
 * units and topics saved for offline reading. The screens use it to insert, update, delete and
 * read these tables. Every list read goes through readAll, which turns each row into a map of
 * column name to text, so callers parse numeric columns back with Integer.parseInt. Those reads
 * throw instead of returning an empty list, so callers catch CursorIndexOutOfBoundsException to
 * show their empty state. onCreate builds the schema once, and onUpgrade rebuilds it from scratch
 * when the version changes.
 */
package com.jalrivo.free_radarsonarengineering;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrivo.free_radarsonarengineering.AlarmDatabase.Alarm;
import com.jalrivo.free_radarsonarengineering.AlarmDatabase.Favouritetrack;
import com.jalrivo.free_radarsonarengineering.AlarmDatabase.Historytrack;
import com.jalrivo.free_radarsonarengineering.AlarmDatabase.Notificationtrack;
import com.jalrivo.free_radarsonarengineering.AlarmDatabase.OfflineTopicsWithUnit;
import com.jalrivo.free_radarsonarengineering.AlarmDatabase.OfflineUnitsTrack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The app's local store over the tables that AlarmDatabase names. The list reads return one map per
 * row keyed by column name, and throw CursorIndexOutOfBoundsException when nothing is stored.
 */
public class AlarmDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "alarm.db";
    /**
     * Raising this makes the framework call onUpgrade on existing installs, which drops every
     * table and its rows.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Column-type fragment shared by all six tables; its trailing comma and space let the next
     * column be appended directly after it.
     */
    private static final String ID = " INTEGER PRIMARY KEY AUTOINCREMENT, ";

    public AlarmDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet; later schema changes reach existing
     * installs only through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Alarm.TABLE_NAME + " (" + Alarm._ID + ID
                + Alarm.COLUMN_NAME_ALARM_TOPIC_ID + " INTEGER, " + Alarm.COLUMN_NAME_ALARM_NAME + " TEXT, "
                + Alarm.COLUMN_NAME_ALARM_TIME_HOUR + " TEXT, " + Alarm.COLUMN_NAME_ALARM_REQUEST_CODE + " INTEGER)");
        db.execSQL("CREATE TABLE " + Historytrack.TABLE_NAME + " (" + Historytrack._ID + ID
                + Historytrack.COLUMN_NAME_HISTORY_TOPIC_ID + " INTEGER, " + Historytrack.COLUMN_NAME_HISTORY_TOPIC_NAME + " TEXT)");
        db.execSQL("CREATE TABLE " + Favouritetrack.TABLE_NAME + " (" + Favouritetrack._ID + ID
                + Favouritetrack.COLUMN_NAME_FAVOURITE_TOPIC_ID + " INTEGER, " + Favouritetrack.COLUMN_NAME_FAVOURITE_TOPIC_NAME + " TEXT, "
                + Favouritetrack.COLUMN_NAME_FAVOURITE_PARENT_CONTENT + " TEXT)");
        db.execSQL("CREATE TABLE " + Notificationtrack.TABLE_NAME + " (" + Notificationtrack._ID + ID
                + Notificationtrack.COLUMN_NAME_NOTIFICATION_DATA + " TEXT, " + Notificationtrack.COLUMN_NAME_NOTIFICATION_CREATED_DATE + " TEXT, "
                + Notificationtrack.COLUMN_NAME_NOTIFICATION_MODIFIED_DATE + " TEXT, " + Notificationtrack.COLUMN_NAME_NOTIFICATION_IS_READ + " INTEGER)");
        // The UNIQUE unit id is what lets inOffUnit's CONFLICT_REPLACE find the earlier row for
        // the same unit.
        db.execSQL("CREATE TABLE " + OfflineUnitsTrack.TABLE_NAME + " (" + OfflineUnitsTrack._ID + ID
                + OfflineUnitsTrack.COLUMN_NAME_OFFLINE_UNIT_ID + " INTEGER UNIQUE, " + OfflineUnitsTrack.COLUMN_NAME_OFFLINE_UNIT_NAME + " TEXT, "
                + OfflineUnitsTrack.COLUMN_NAME_OFFLINE_UNIT_TOTAL_TOPIC + " INTEGER, " + OfflineUnitsTrack.COLUMN_NAME_OFFLINE_UNIT_VIEWS + " INTEGER)");
        // The topic id is UNIQUE across all units, so one topic id can be stored under only one
        // unit at a time.
        db.execSQL("CREATE TABLE " + OfflineTopicsWithUnit.TABLE_NAME + " (" + OfflineTopicsWithUnit._ID + ID
                + OfflineTopicsWithUnit.COLUMN_NAME_OFFLINE_TOPIC_ID + " INTEGER UNIQUE, " + OfflineTopicsWithUnit.COLUMN_NAME_OFFLINE_TOPIC_NAME + " TEXT, "
                + OfflineTopicsWithUnit.COLUMN_NAME_OFFLINE_UNIT_ID + " INTEGER, " + OfflineTopicsWithUnit.COLUMN_NAME_OFFLINE_UNIT_NAME + " TEXT, "
                + OfflineTopicsWithUnit.COLUMN_NAME_OFFLINE_TOPIC_DESCRIPTION + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every table rather than migrating, so reminders, favourites, history,
        // notifications and offline data are all lost on a version change.
        for (String table : new String[]{Alarm.TABLE_NAME, Historytrack.TABLE_NAME, Favouritetrack.TABLE_NAME,
                Notificationtrack.TABLE_NAME, OfflineUnitsTrack.TABLE_NAME, OfflineTopicsWithUnit.TABLE_NAME})
            db.execSQL("DROP TABLE IF EXISTS " + table);
        onCreate(db);
    }

    /**
     * Shared read path: queries all columns of the table with the optional WHERE clause, bound
     * arguments and order, and returns one map per row in cursor order. The finally block closes
     * the cursor whether rows are returned or the empty case throws.
     */
    private ArrayList<HashMap<String, String>> readAll(String table, String selection, String[] args, String orderBy) {
        Cursor cursor = getReadableDatabase().query(table, null, selection, args, null, null, orderBy);
        try {
            // An empty result is reported by throwing, not by an empty list; the fragments rely on
            // this to set their empty text.
            if (!cursor.moveToFirst())
                throw new CursorIndexOutOfBoundsException("nothing stored in " + table);
            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
            do {
                HashMap<String, String> row = new HashMap<>();
                // getString returns INTEGER columns as text, so a topic id of 12 arrives as "12",
                // and a null column arrives as null.
                for (int i = 0; i < cursor.getColumnCount(); i++)
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                rows.add(row);
            } while (cursor.moveToNext());
            return rows;
        } finally {
            cursor.close();
        }
    }

    /** Notifications, newest first. */
    public ArrayList<HashMap<String, String>> getAllNotification(Context context) {
        // AUTOINCREMENT ids only grow, so descending id order puts the most recently inserted
        // notification first.
        return readAll(Notificationtrack.TABLE_NAME, null, null, Notificationtrack._ID + " DESC");
    }

    public void insertNotification(String data) {
        // Locale.US keeps the digits ASCII whatever the device language; the time part is 24-hour,
        // e.g. 21:05 for five past nine in the evening.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        ContentValues values = new ContentValues();
        values.put(Notificationtrack.COLUMN_NAME_NOTIFICATION_DATA, data);
        values.put(Notificationtrack.COLUMN_NAME_NOTIFICATION_CREATED_DATE, now);
        values.put(Notificationtrack.COLUMN_NAME_NOTIFICATION_MODIFIED_DATE, now);
        // New notifications start unread (0), and their created and modified times are the same
        // minute.
        values.put(Notificationtrack.COLUMN_NAME_NOTIFICATION_IS_READ, 0);
        getWritableDatabase().insert(Notificationtrack.TABLE_NAME, null, values);
    }

    /** True when a reminder is stored for the topic. */
    public boolean selectAlarmCheck(int topicId) {
        Cursor cursor = getReadableDatabase().query(Alarm.TABLE_NAME, null, Alarm.COLUMN_NAME_ALARM_TOPIC_ID + "=?",
                new String[]{String.valueOf(topicId)}, null, null, null);
        // True when at least one row has the topic id; saveAlarm's update-then-insert keeps it to
        // one row per topic.
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /** Stores the topic's reminder, or updates the one it has. */
    public void saveAlarm(int topicId, String topicName, String time, int requestCode) {
        ContentValues values = new ContentValues();
        values.put(Alarm.COLUMN_NAME_ALARM_TOPIC_ID, topicId);
        values.put(Alarm.COLUMN_NAME_ALARM_NAME, topicName);
        values.put(Alarm.COLUMN_NAME_ALARM_TIME_HOUR, time);
        values.put(Alarm.COLUMN_NAME_ALARM_REQUEST_CODE, requestCode);
        // Update comes first, and a new row is inserted only when no row has this topic id (update
        // returns 0). Saving topic 7 twice therefore leaves one row with the later time, not two.
        if (getWritableDatabase().update(Alarm.TABLE_NAME, values, Alarm.COLUMN_NAME_ALARM_TOPIC_ID + "=?",
                new String[]{String.valueOf(topicId)}) == 0)
            getWritableDatabase().insert(Alarm.TABLE_NAME, null, values);
    }

    public ArrayList<HashMap<String, String>> getAllAlarm(Context context) {
        // Oldest first by id; throws when no reminders are stored.
        return readAll(Alarm.TABLE_NAME, null, null, Alarm._ID);
    }

    /**
     * Removes every reminder row for the topic; the system alarm is separate and must be cancelled
     * by the caller, as RemindFragment does before calling this.
     */
    public void deleteAlarm(int topicId) {
        getWritableDatabase().delete(Alarm.TABLE_NAME, Alarm.COLUMN_NAME_ALARM_TOPIC_ID + "=?", new String[]{String.valueOf(topicId)});
    }

    /**
     * Plain insert with no duplicate check, so opening the same topic twice adds two rows.
     */
    public void insertHistory(String title, int topicId) {
        ContentValues values = new ContentValues();
        values.put(Historytrack.COLUMN_NAME_HISTORY_TOPIC_ID, topicId);
        values.put(Historytrack.COLUMN_NAME_HISTORY_TOPIC_NAME, title);
        getWritableDatabase().insert(Historytrack.TABLE_NAME, null, values);
    }

    /**
     * Plain insert: saving the same topic again adds a second row, and deleteFavourite removes all
     * rows for that topic at once.
     */
    public void insertFavourite(int topicId, String topicName, String parentContent) {
        ContentValues values = new ContentValues();
        values.put(Favouritetrack.COLUMN_NAME_FAVOURITE_TOPIC_ID, topicId);
        values.put(Favouritetrack.COLUMN_NAME_FAVOURITE_TOPIC_NAME, topicName);
        values.put(Favouritetrack.COLUMN_NAME_FAVOURITE_PARENT_CONTENT, parentContent);
        getWritableDatabase().insert(Favouritetrack.TABLE_NAME, null, values);
    }

    public void deleteFavourite(int topicId) {
        getWritableDatabase().delete(Favouritetrack.TABLE_NAME, Favouritetrack.COLUMN_NAME_FAVOURITE_TOPIC_ID + "=?",
                new String[]{String.valueOf(topicId)});
    }

    public ArrayList<HashMap<String, String>> getAllFavourite(Context context) {
        return readAll(Favouritetrack.TABLE_NAME, null, null, Favouritetrack._ID);
    }

    /** Stores a unit for offline use; a unit stored again replaces its row. */
    public void inOffUnit(int unitId, String unitName) {
        // Only the id and name are supplied, so the total-topic and views columns are stored null.
        ContentValues values = new ContentValues();
        values.put(OfflineUnitsTrack.COLUMN_NAME_OFFLINE_UNIT_ID, unitId);
        values.put(OfflineUnitsTrack.COLUMN_NAME_OFFLINE_UNIT_NAME, unitName);
        // On a duplicate unit id, REPLACE deletes the old row and inserts a new one, so the unit
        // gets a new _ID and moves to the end of getAllOffUnits' id order.
        getWritableDatabase().insertWithOnConflict(OfflineUnitsTrack.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<HashMap<String, String>> getAllOffUnits(Context context) {
        return readAll(OfflineUnitsTrack.TABLE_NAME, null, null, OfflineUnitsTrack._ID);
    }

    /** Stores a topic of a unit for offline use; a topic stored again replaces its row. */
    public void inOffTopic(int topicId, int unitId, String title, String description) {
        ContentValues values = new ContentValues();
        values.put(OfflineTopicsWithUnit.COLUMN_NAME_OFFLINE_TOPIC_ID, topicId);
        values.put(OfflineTopicsWithUnit.COLUMN_NAME_OFFLINE_TOPIC_NAME, title);
        values.put(OfflineTopicsWithUnit.COLUMN_NAME_OFFLINE_UNIT_ID, unitId);
        values.put(OfflineTopicsWithUnit.COLUMN_NAME_OFFLINE_TOPIC_DESCRIPTION, description);
        // As with units, a replaced topic gets a new _ID and its unit id is overwritten, so a
        // topic stored under unit 3 and then under unit 5 is listed only under 5.
        getWritableDatabase().insertWithOnConflict(OfflineTopicsWithUnit.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<HashMap<String, String>> getAllOffTopics(Context context, int unitId) {
        // Filters on the unit id as a bound string argument; throws when the unit has no stored
        // topics, which ProgressFragment catches per unit.
        return readAll(OfflineTopicsWithUnit.TABLE_NAME, OfflineTopicsWithUnit.COLUMN_NAME_OFFLINE_UNIT_ID + "=?",
                new String[]{String.valueOf(unitId)}, OfflineTopicsWithUnit._ID);
    }
}
