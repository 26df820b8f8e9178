/*
 * Process-wide holder that builds the two Room databases once, from the application context, and
 * hands them out to callers.
 */
package com.Seltelin.puf.data;

import android.content.Context;

import androidx.room.Room;

import com.Seltelin.puf.base.BaseActivity;

public class DatabaseClient {

    private static DatabaseClient mInstance;

    private final AppDatabase appDatabase;
    private final AppDatabasefrg appDatabasefrg;

    private DatabaseClient(Context appCtx) {
        appDatabase = Room.databaseBuilder(appCtx, AppDatabase.class, BaseActivity.DBName).build();
        // Both builders use BaseActivity.DBName, so the two database classes open the same file
        // name.
        appDatabasefrg = Room.databaseBuilder(appCtx, AppDatabasefrg.class, BaseActivity.DBName).build();
    }

    public static synchronized DatabaseClient getInstance(Context mCtx) {
        if (mInstance == null) {
            // The application context is stored instead of the caller's, so an Activity passed in
            // is not kept alive by this static instance.
            mInstance = new DatabaseClient(mCtx.getApplicationContext());
        }
        return mInstance;
    }

    public AppDatabase getAppDatabase() {
        return appDatabase;
    }

    public AppDatabasefrg getAppDatabasefrg() {
        return appDatabasefrg;
    }

    /**
     * Only drops the reference; the next getInstance builds new database objects.
     */
    public static synchronized void destroyInstance() {
        mInstance = null;
    }
}
