package cn.calvaren.videofanstv.data.local.db

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.persistence.room.InvalidationTracker
import android.arch.persistence.room.Room
import android.content.Context
import android.os.Handler
import android.os.Looper
import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity
import java.util.concurrent.Executors

/**
 * Holds the app's Room database and the watch history as one LiveData, re-read off the main
 * thread whenever movie_history changes, so writers need not refresh it.
 */
class HistoryDatabase private constructor() {

    /**
     * Set by init; reading it earlier throws.
     */
    lateinit var database: AppDatabase
        private set

    private val history = MutableLiveData<List<MovieHistoryEntity>>()
    private val reader = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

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
        database = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "videofanstv.db").build()
        database.invalidationTracker.addObserver(object : InvalidationTracker.Observer("movie_history") {
            override fun onInvalidated(tables: Set<String>) = refresh()
        })
        refresh()
    }

    /**
     * Each read is handed to the main thread on its own, so every change reaches the observers.
     */
    private fun refresh() = reader.execute {
        val all = database.userDao.all
        main.post { history.value = all }
    }

    /**
     * Newest first (MovieHistoryDao.getAll order).
     */
    fun getAllHistory(): LiveData<List<MovieHistoryEntity>> = history
}
