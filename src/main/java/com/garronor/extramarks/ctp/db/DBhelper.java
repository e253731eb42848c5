/*
 * Opens the app's SQLite database, school.db at version 1, through a single shared helper. The
 * helper is built from AppController.mInstance, so getInstance works only after the application's
 * onCreate has run. The teacher table has one text column, and readTeacherId returns the first
 * row's value.
 */
package com.garronor.extramarks.ctp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garronor.extramarks.etl.schoolapp.AppController;

/**
 * The app's database. The teacher table holds the logged-in teacher's id.
 */
public class DBhelper extends SQLiteOpenHelper {
    private static DBhelper instance;

    private DBhelper(Context context) {
        super(context, "school.db", null, 1);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a helper.
     */
    public static synchronized DBhelper getInstance() {
        if (instance == null) {
            instance = new DBhelper(AppController.mInstance);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE teacher (teacher_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The logged-in teacher's id, or null when none is stored. */
    public String readTeacherId() {
        // There is no ORDER BY, so if the table holds several rows, which one comes back is not
        // defined.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT teacher_id FROM teacher LIMIT 1", null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor is closed in finally, so it is released even when reading the column
            // throws.
            cursor.close();
        }
    }
}
