/*
 * One shared instance opens the Room database on the first init and serves the watch history from
 * a single background thread. init must have run before getAllHistory, because database is read
 * there.
 */
package cn.calvaren.videofanstv.data.local.db

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.persistence.room.Room
import android.content.Context
import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity
import java.util.concurrent.Executors

/**
 * Holds the app's Room database and reads the watch history for its callers.
 */
class HistoryDatabase private constructor() {

    /**
     * Set by init; reading it earlier throws.
     */
    lateinit var database: AppDatabase
        private set

    /**
     * A single thread, so history reads run one after another in the order they were requested.
     */
    private val reader = Executors.newSingleThreadExecutor()

    companion object {
        private val INSTANCE = HistoryDatabase()

        fun getInstance() = INSTANCE
    }

    /**
     * Opens the database on the first call; later calls do nothing.
     */
    @Synchronized
    fun init(context: Context) {
        if (::database.isInitialized) return
        // The application context keeps the database from holding on to an activity; the name
        // fixes which database file is opened.
        database = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "videofanstv.db").build()
    }

    /**
     * A new LiveData each call, loaded once off the main thread: newest first (MovieHistoryDao.getAll order).
     */
    fun getAllHistory(): LiveData<List<MovieHistoryEntity>> {
        val history = MutableLiveData<List<MovieHistoryEntity>>()
        reader.execute { history.postValue(database.movieHistoryDao.all) }
        return history
    }
}
