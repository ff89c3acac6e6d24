/*
 * Exercises the app's Room database on an in-memory SQLite that is built fresh before each test
 * and closed after it, so no rows carry over between tests. The history test finds rows by movie
 * id and updates them by primary key. The download and type tests check that inserting with a key
 * that already exists replaces the row instead of adding a second one. Row counts and raw reads go
 * through count and db.query rather than the DAOs.
 */
package cn.calvaren.newvideofanstv

import android.arch.persistence.room.Room
import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity
import cn.calvaren.newvideofanstv.data.local.db.entity.VideoDownloadEntity
import cn.calvaren.newvideofanstv.data.local.db.entity.VideoTypeEntity
import cn.calvaren.videofanstv.data.local.db.AppDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The app's Room database (AppDatabase_Impl and its DAOs) on an in-memory SQLite. */
class LocalDbTest : AppTest() {
    private lateinit var db: AppDatabase

    @Before fun open() {
        // allowMainThreadQueries lets the test call the DAOs directly on the test thread; without
        // it Room rejects queries on the main thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).allowMainThreadQueries().build()
    }

    @After fun tearDown() = db.close()

    /**
     * The id is null, so Room assigns a new primary key on every insert; only the movie id and the
     * name differ between test rows.
     */
    private fun history(movie: Long, name: String) = MovieHistoryEntity(null, movie, name, 10, "c.jpg", 0, "2024-01-01", null, 0, 0)
    /**
     * Runs a raw COUNT(*) query and reads its single column from the first row; use closes the
     * cursor.
     */
    private fun count(table: String) = db.query("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); it.getInt(0) }

    @Test fun historyInsertFindUpdateListAndOneRowPerMovie() {
        val dao = db.movieHistoryDao
        dao.insert(history(1, "A"))
        dao.insert(history(2, "B"))
        assertNull(dao.findByMovieId(99))
        val a = dao.findByMovieId(1)
        assertEquals("A", a.name)
        a.percent = 55; a.playIndex = 2; a.position = 1234
        dao.update(a)
        dao.findByMovieId(1).let { assertEquals(listOf(55, 2, 1234L, "A"), listOf(it.percent, it.playIndex, it.position, it.name)) }
        // movidId is unique and insert is OR REPLACE: the second row for movie 2 replaces the first
        // and, with a new id, lists first (newest first).
        dao.insert(history(2, "B2"))
        assertEquals(listOf(2L to "B2", 1L to "A"), dao.all.map { it.movidId to it.name })
        // Update matches on id: an entity with no id changes nothing.
        dao.update(history(1, "X"))
        assertEquals("A", dao.findByMovieId(1).name)
    }

    @Test fun downloadAndTypeInsertsReplaceOnTheirKeys() {
        fun download(video: Long, status: Int) = VideoDownloadEntity(null, 7, video, "E$video", 1, 12.5f, "src", "play", "/d", "c", 100, status, "t", 0, "1", "0", 0, 0, 0)
        db.videoDownloadDao.insert(download(501, 1))
        db.videoDownloadDao.insert(download(502, 1))
        db.videoDownloadDao.findById(501).let { assertEquals(listOf(7L, "E501", 12.5f, 1), listOf(it.movidId, it.name, it.percent, it.status)) }
        // Video 501 again, now with status 3: the replacement leaves the table at two rows, as the
        // count below shows.
        db.videoDownloadDao.insert(download(501, 3))
        assertEquals(3, db.videoDownloadDao.findById(501).status)
        assertEquals(2, count("video_down"))

        db.videoTypeDao.insert(VideoTypeEntity(1, "{\"name\":\"电影\"}"))
        // Same id 1 inserted twice: the second json replaces the first, leaving one row.
        db.videoTypeDao.insert(VideoTypeEntity(1, "{\"name\":\"movie\"}"))
        assertEquals(1, count("video_type"))
        assertEquals("{\"name\":\"movie\"}", db.query("SELECT json FROM video_type WHERE id = ?", arrayOf(1)).use { it.moveToFirst(); it.getString(0) })
    }
}
