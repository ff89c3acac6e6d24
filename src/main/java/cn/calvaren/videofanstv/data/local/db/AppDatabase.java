/*
 * Declares the Room database's access points for video types, watch history and downloads, and
 * empties all its tables in one pass.
 */
package cn.calvaren.videofanstv.data.local.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.RoomDatabase;

import cn.calvaren.newvideofanstv.data.local.db.dao.MovieHistoryDao;
import cn.calvaren.newvideofanstv.data.local.db.dao.VideoDownloadDao;
import cn.calvaren.newvideofanstv.data.local.db.dao.VideoTypeDao;

/**
 * The app's Room database; AppDatabase_Impl is its generated implementation.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract VideoTypeDao getVideoTypeDao();

    /** The watch history. */
    public abstract MovieHistoryDao getMovieHistoryDao();

    /** The episode downloads. */
    public abstract VideoDownloadDao getVideoDownloadDao();

    /**
     * Empties every table in one transaction (Room 1.1 asks for this; AppDatabase_Impl predates it).
     */
    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the database allows main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // If any DELETE fails, endTransaction runs without success and no table is emptied.
        beginTransaction();
        try {
            // Only the tables named here are emptied, each quoted with backticks; a table left out
            // of this list keeps its rows.
            for (String table : new String[]{"video_type", "user_info", "search_word", "movie_history", "movie_down", "video_down"}) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
