package com.lorvimex.androidplugin.pedometer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The step table, one StepLog a row, keyed by its date string. PedometerService writes it and
 * PedometerController reads it.
 */
public class DatabaseHandler extends SQLiteOpenHelper
{
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "aup_pedometer.db";
    private static final String TABLE_STEPLOG = "steplog";
    private static final String KEY_DATE = "date";
    private static final String KEY_STEP_COUNT = "step_count";
    private static final String KEY_STEP_COUNT_TODAY = "step_count_today";

    public DatabaseHandler(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE " + TABLE_STEPLOG + " (" + KEY_DATE + " TEXT PRIMARY KEY, "
                + KEY_STEP_COUNT + " INTEGER, " + KEY_STEP_COUNT_TODAY + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public void addSteplog(StepLog stepLog)
    {
        getWritableDatabase().insert(TABLE_STEPLOG, null, toValues(stepLog));
    }

    /**
     * Returns null when no row has this key.
     */
    public StepLog getSteplogByDate(String date)
    {
        Cursor cursor = getReadableDatabase().query(TABLE_STEPLOG,
                new String[]{KEY_STEP_COUNT, KEY_STEP_COUNT_TODAY},
                KEY_DATE + " = ?", new String[]{date}, null, null, null);
        try
        {
            if (!cursor.moveToFirst())
                return null;
            return new StepLog(date, cursor.getInt(0), cursor.getInt(1));
        }
        finally
        {
            cursor.close();
        }
    }

    public int updateSteplog(StepLog stepLog)
    {
        return getWritableDatabase().update(TABLE_STEPLOG, toValues(stepLog),
                KEY_DATE + " = ?", new String[]{stepLog.getDate()});
    }

    public void deleteAllSteplogs()
    {
        getWritableDatabase().delete(TABLE_STEPLOG, null, null);
    }

    private static ContentValues toValues(StepLog stepLog)
    {
        ContentValues values = new ContentValues();
        values.put(KEY_DATE, stepLog.getDate());
        values.put(KEY_STEP_COUNT, stepLog.getStepCount());
        values.put(KEY_STEP_COUNT_TODAY, stepLog.getStepCountToday());
        return values;
    }
}
