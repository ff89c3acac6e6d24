/*
 * Defines the Room database behind six SQLite tables and hands out shared data-access objects for
 * three of them. Room's open helper drives the lifecycle. On a new file it calls createAllTables
 * and then onCreate. After a version upgrade runs migrations, it calls validateMigration, which
 * rebuilds the expected shape of each table, compares it with the file and throws on the first
 * mismatch. On every open it calls onOpen, which stores the connection, sets up change tracking
 * and then notifies registered callbacks. Each DAO is built lazily on first request and then
 * reused.
 */
package cn.calvaren.videofanstv.data.local.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import cn.calvaren.newvideofanstv.data.local.db.dao.MovieHistoryDao;
import cn.calvaren.newvideofanstv.data.local.db.dao.MovieHistoryDaoImpl;
import cn.calvaren.newvideofanstv.data.local.db.dao.VideoDownloadDao;
import cn.calvaren.newvideofanstv.data.local.db.dao.VideoDownloadDaoImpl;
import cn.calvaren.newvideofanstv.data.local.db.dao.VideoTypeDao;
import cn.calvaren.newvideofanstv.data.local.db.dao.VideoTypeDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Fills in the abstract DAO getters of AppDatabase; besides inherited state such as mDatabase and
 * mCallbacks, its only state is the three lazily built DAO fields.
 */
public class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that a DAO assigned by one thread inside the lock is seen fully built by another
     * thread reading it on the unlocked fast path; stays null until getVideoTypeDao first runs.
     */
    private volatile VideoTypeDao videoTypeDao;

    /**
     * Same volatile lazy-holder rule as videoTypeDao, filled by getMovieHistoryDao.
     */
    private volatile MovieHistoryDao movieHistoryDao;

    /**
     * Same volatile lazy-holder rule as videoTypeDao, filled by getVideoDownloadDao.
     */
    private volatile VideoDownloadDao videoDownloadDao;

    /**
     * Builds the helper Room uses for every connection: the RoomOpenHelper below receives the
     * SQLite create, upgrade and open events, and the configured factory produces the helper that
     * opens the file.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1; RoomOpenHelper compares it with the file's
        // version to choose between creating, migrating or simply opening, and calls into the
        // methods below.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Keep this list in step with createAllTables: a table created there but not
                // dropped here would survive a rebuild with its old shape, because CREATE TABLE IF
                // NOT EXISTS would then skip it.
                db.execSQL("DROP TABLE IF EXISTS `video_type`");
                db.execSQL("DROP TABLE IF EXISTS `user_info`");
                db.execSQL("DROP TABLE IF EXISTS `search_word`");
                db.execSQL("DROP TABLE IF EXISTS `movie_history`");
                db.execSQL("DROP TABLE IF EXISTS `movie_down`");
                db.execSQL("DROP TABLE IF EXISTS `video_down`");
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // video_type holds an id and a text blob; its key is declared NOT NULL, which must
                // match the notNull flag validateMigration expects for it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_type` (`id` INTEGER NOT NULL, `json` TEXT, PRIMARY KEY(`id`))");
                // user_info is keyed by a NOT NULL userid, and isVip is the only other NOT NULL
                // column, so the text fields may all be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_info` (`userid` INTEGER NOT NULL, `token` TEXT, `name` TEXT, `avatar` TEXT, `isVip` INTEGER NOT NULL, `role` TEXT, `phone` TEXT, `refreshToken` TEXT, PRIMARY KEY(`userid`))");
                // The key column here allows NULL, and a lone INTEGER primary key is a rowid alias
                // in SQLite, so inserting a null id lets SQLite assign one.
                db.execSQL("CREATE TABLE IF NOT EXISTS `search_word` (`id` INTEGER, `word` TEXT, PRIMARY KEY(`id`))");
                // movie_history uses the same nullable rowid-style key; percent, selected,
                // playIndex and position are NOT NULL and so always need a value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `movie_history` (`id` INTEGER, `movidId` INTEGER, `name` TEXT, `percent` INTEGER NOT NULL, `cover` TEXT, `selected` INTEGER NOT NULL, `datetime` TEXT, `esp` TEXT, `playIndex` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The unique index allows at most one history row per non-null movidId; SQLite
                // treats NULLs as distinct in a unique index, so several rows with a null movidId
                // can coexist.
                db.execSQL("CREATE UNIQUE INDEX `index_movie_history_movidId` ON `movie_history` (`movidId`)");
                // movie_down mirrors movie_history's key style and adds source, size and count as
                // NOT NULL columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS `movie_down` (`id` INTEGER, `movidId` INTEGER, `name` TEXT, `percent` INTEGER NOT NULL, `source` INTEGER NOT NULL, `sourceUrl` TEXT, `diskPath` TEXT, `cover` TEXT, `size` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `datetime` TEXT, `count` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Unique on movidId, so a second insert of the same movidId conflicts unless the
                // statement uses a conflict strategy.
                db.execSQL("CREATE UNIQUE INDEX `index_movie_down_movidId` ON `movie_down` (`movidId`)");
                // Unlike the other tables, video_down stores percent as REAL; here several rows
                // may share a movidId, and uniqueness is on videoId instead.
                db.execSQL("CREATE TABLE IF NOT EXISTS `video_down` (`id` INTEGER, `movidId` INTEGER, `videoId` INTEGER, `name` TEXT, `source` INTEGER NOT NULL, `percent` REAL NOT NULL, `sourceUrl` TEXT, `playUrl` TEXT, `diskPath` TEXT, `cover` TEXT, `size` INTEGER NOT NULL, `status` INTEGER NOT NULL, `datetime` TEXT, `selected` INTEGER NOT NULL, `esp` TEXT, `speed` TEXT, `playIndex` INTEGER NOT NULL, `playPercent` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // At most one download row per non-null videoId.
                db.execSQL("CREATE UNIQUE INDEX `index_video_down_videoId` ON `video_down` (`videoId`)");
                // room_master_table holds a single row with id 42 that records the schema identity
                // string, which RoomOpenHelper reads on open to confirm the file matches this
                // schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE so writing the identity again overwrites the one row instead
                // of failing on the existing key.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e6d67ddf6e2a97d54225cbeec6f7abb6\")");
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stored before anything else so the connection is available on the database
                // object before tracking starts or any callback runs.
                mDatabase = db;
                // Prepares change tracking on this connection, which the InvalidationTracker built
                // in createInvalidationTracker needs in order to notify observers of the six
                // tables.
                internalInitInvalidationTracker(db);
                // mCallbacks is null when no callbacks were registered; callbacks run in list
                // order, with the size read once before the loop.
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            // Runs only for a brand-new file, after createAllTables, so callbacks see all six
            // empty tables and the master row.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                // Same null check and in-order dispatch as in onOpen.
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            // Runs after migrations. For each table it builds a TableInfo from column name, SQL
            // type, notNull flag and primary-key position (1 for the key, 0 otherwise), plus
            // foreign keys and indices, and compares it with TableInfo.read on the live file; the
            // first mismatch throws IllegalStateException and the open fails.
            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // Example: id is expected as INTEGER, notNull true, key position 1, so a migrated
                // video_type whose id allows NULL would not be equal and the open fails.
                final HashMap<String, TableInfo.Column> _columnsVideoType = new HashMap<String, TableInfo.Column>(2);
                _columnsVideoType.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsVideoType.put("json", new TableInfo.Column("json", "TEXT", false, 0));
                // No foreign keys and no indices are expected, so an index added to video_type by
                // a migration would also cause a mismatch.
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoType = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoType = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideoType = new TableInfo("video_type", _columnsVideoType, _foreignKeysVideoType, _indicesVideoType);
                final TableInfo _existingVideoType = TableInfo.read(db, "video_type");
                // The message carries both the expected and the found TableInfo, so a failed
                // migration shows which column, type or index differs.
                if (!_infoVideoType.equals(_existingVideoType)) {
                    throw new IllegalStateException("Migration didn't properly handle video_type(cn.calvaren.newvideofanstv.data.local.db" + ".entity.VideoTypeEntity).\n"
                            + " Expected:\n" + _infoVideoType + "\n" + " Found:\n" + _existingVideoType);
                }
                // Eight columns; every flag must match the CREATE statement above, for example
                // isVip notNull true and role notNull false.
                final HashMap<String, TableInfo.Column> _columnsUserInfo = new HashMap<String, TableInfo.Column>(8);
                _columnsUserInfo.put("userid", new TableInfo.Column("userid", "INTEGER", true, 1));
                _columnsUserInfo.put("token", new TableInfo.Column("token", "TEXT", false, 0));
                _columnsUserInfo.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsUserInfo.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0));
                _columnsUserInfo.put("isVip", new TableInfo.Column("isVip", "INTEGER", true, 0));
                _columnsUserInfo.put("role", new TableInfo.Column("role", "TEXT", false, 0));
                _columnsUserInfo.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
                _columnsUserInfo.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUserInfo = new TableInfo("user_info", _columnsUserInfo, _foreignKeysUserInfo, _indicesUserInfo);
                final TableInfo _existingUserInfo = TableInfo.read(db, "user_info");
                if (!_infoUserInfo.equals(_existingUserInfo)) {
                    throw new IllegalStateException("Migration didn't properly handle user_info(cn.calvaren.newvideofanstv.data.local.db" + ".entity.UserEntity).\n"
                            + " Expected:\n" + _infoUserInfo + "\n" + " Found:\n" + _existingUserInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsSearchWord = new HashMap<String, TableInfo.Column>(2);
                // notNull is false even though this is the key, matching the CREATE statement,
                // which omits NOT NULL on search_word.id.
                _columnsSearchWord.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsSearchWord.put("word", new TableInfo.Column("word", "TEXT", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSearchWord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSearchWord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSearchWord = new TableInfo("search_word", _columnsSearchWord, _foreignKeysSearchWord, _indicesSearchWord);
                final TableInfo _existingSearchWord = TableInfo.read(db, "search_word");
                if (!_infoSearchWord.equals(_existingSearchWord)) {
                    throw new IllegalStateException("Migration didn't properly handle search_word(cn.calvaren.newvideofanstv.data.local" + ".db.entity.SearchWordEntity).\n"
                            + " Expected:\n" + _infoSearchWord + "\n" + " Found:\n" + _existingSearchWord);
                }
                // Ten columns, checked the same way; the four NOT NULL columns from the CREATE
                // statement carry notNull true here.
                final HashMap<String, TableInfo.Column> _columnsMovieHistory = new HashMap<String, TableInfo.Column>(10);
                _columnsMovieHistory.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsMovieHistory.put("movidId", new TableInfo.Column("movidId", "INTEGER", false, 0));
                _columnsMovieHistory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsMovieHistory.put("percent", new TableInfo.Column("percent", "INTEGER", true, 0));
                _columnsMovieHistory.put("cover", new TableInfo.Column("cover", "TEXT", false, 0));
                _columnsMovieHistory.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
                _columnsMovieHistory.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0));
                _columnsMovieHistory.put("esp", new TableInfo.Column("esp", "TEXT", false, 0));
                _columnsMovieHistory.put("playIndex", new TableInfo.Column("playIndex", "INTEGER", true, 0));
                _columnsMovieHistory.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMovieHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMovieHistory = new HashSet<TableInfo.Index>(1);
                // The index name, its uniqueness and its column list must all match the CREATE
                // UNIQUE INDEX above, so a migration that renames this index or makes it
                // non-unique fails validation.
                _indicesMovieHistory.add(new TableInfo.Index("index_movie_history_movidId", true, Arrays.asList("movidId")));
                final TableInfo _infoMovieHistory = new TableInfo("movie_history", _columnsMovieHistory, _foreignKeysMovieHistory, _indicesMovieHistory);
                final TableInfo _existingMovieHistory = TableInfo.read(db, "movie_history");
                if (!_infoMovieHistory.equals(_existingMovieHistory)) {
                    throw new IllegalStateException("Migration didn't properly handle movie_history(cn.calvaren.newvideofanstv.data.local" + ".db.entity.MovieHistoryEntity).\n"
                            + " Expected:\n" + _infoMovieHistory + "\n" + " Found:\n" + _existingMovieHistory);
                }
                // Twelve columns for movie_down, with the same per-column flags as its CREATE
                // statement.
                final HashMap<String, TableInfo.Column> _columnsMovieDown = new HashMap<String, TableInfo.Column>(12);
                _columnsMovieDown.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsMovieDown.put("movidId", new TableInfo.Column("movidId", "INTEGER", false, 0));
                _columnsMovieDown.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsMovieDown.put("percent", new TableInfo.Column("percent", "INTEGER", true, 0));
                _columnsMovieDown.put("source", new TableInfo.Column("source", "INTEGER", true, 0));
                _columnsMovieDown.put("sourceUrl", new TableInfo.Column("sourceUrl", "TEXT", false, 0));
                _columnsMovieDown.put("diskPath", new TableInfo.Column("diskPath", "TEXT", false, 0));
                _columnsMovieDown.put("cover", new TableInfo.Column("cover", "TEXT", false, 0));
                _columnsMovieDown.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
                _columnsMovieDown.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
                _columnsMovieDown.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0));
                _columnsMovieDown.put("count", new TableInfo.Column("count", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMovieDown = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMovieDown = new HashSet<TableInfo.Index>(1);
                // Must match index_movie_down_movidId exactly, as for movie_history.
                _indicesMovieDown.add(new TableInfo.Index("index_movie_down_movidId", true, Arrays.asList("movidId")));
                final TableInfo _infoMovieDown = new TableInfo("movie_down", _columnsMovieDown, _foreignKeysMovieDown, _indicesMovieDown);
                final TableInfo _existingMovieDown = TableInfo.read(db, "movie_down");
                if (!_infoMovieDown.equals(_existingMovieDown)) {
                    throw new IllegalStateException("Migration didn't properly handle movie_down(cn.calvaren.newvideofanstv.data.local.db" + ".entity.MovieDownloadEntity).\n"
                            + " Expected:\n" + _infoMovieDown + "\n" + " Found:\n" + _existingMovieDown);
                }
                // Nineteen columns, the most of any table here.
                final HashMap<String, TableInfo.Column> _columnsVideoDown = new HashMap<String, TableInfo.Column>(19);
                _columnsVideoDown.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsVideoDown.put("movidId", new TableInfo.Column("movidId", "INTEGER", false, 0));
                _columnsVideoDown.put("videoId", new TableInfo.Column("videoId", "INTEGER", false, 0));
                _columnsVideoDown.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                _columnsVideoDown.put("source", new TableInfo.Column("source", "INTEGER", true, 0));
                // Expected as REAL, so a migration that creates percent as INTEGER, as the other
                // tables do, would not match and would fail.
                _columnsVideoDown.put("percent", new TableInfo.Column("percent", "REAL", true, 0));
                _columnsVideoDown.put("sourceUrl", new TableInfo.Column("sourceUrl", "TEXT", false, 0));
                _columnsVideoDown.put("playUrl", new TableInfo.Column("playUrl", "TEXT", false, 0));
                _columnsVideoDown.put("diskPath", new TableInfo.Column("diskPath", "TEXT", false, 0));
                _columnsVideoDown.put("cover", new TableInfo.Column("cover", "TEXT", false, 0));
                _columnsVideoDown.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
                _columnsVideoDown.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
                _columnsVideoDown.put("datetime", new TableInfo.Column("datetime", "TEXT", false, 0));
                _columnsVideoDown.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
                _columnsVideoDown.put("esp", new TableInfo.Column("esp", "TEXT", false, 0));
                _columnsVideoDown.put("speed", new TableInfo.Column("speed", "TEXT", false, 0));
                _columnsVideoDown.put("playIndex", new TableInfo.Column("playIndex", "INTEGER", true, 0));
                _columnsVideoDown.put("playPercent", new TableInfo.Column("playPercent", "INTEGER", true, 0));
                _columnsVideoDown.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoDown = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoDown = new HashSet<TableInfo.Index>(1);
                // The expected unique index is on videoId, not movidId, unlike the other two
                // tables that carry an index.
                _indicesVideoDown.add(new TableInfo.Index("index_video_down_videoId", true, Arrays.asList("videoId")));
                final TableInfo _infoVideoDown = new TableInfo("video_down", _columnsVideoDown, _foreignKeysVideoDown, _indicesVideoDown);
                final TableInfo _existingVideoDown = TableInfo.read(db, "video_down");
                if (!_infoVideoDown.equals(_existingVideoDown)) {
                    throw new IllegalStateException("Migration didn't properly handle video_down(cn.calvaren.newvideofanstv.data.local.db" + ".entity.VideoDownloadEntity).\n"
                            + " Expected:\n" + _infoVideoDown + "\n" + " Found:\n" + _existingVideoDown);
                }
            }
        }, "e6d67ddf6e2a97d54225cbeec6f7abb6", "f7dc61eb7152d67f13124a6b1482d79a");
        // Registers the RoomOpenHelper as the SQLite callback so create, upgrade and open events
        // reach the delegate above; the file name comes straight from the Room configuration.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        // The factory comes from the configuration, so the SQLite layer can be swapped without
        // changing this class; the returned helper serves every connection the base class opens.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists all six tables, including user_info and search_word, which have no DAO here; a
        // table left out of this list would not notify observers when it changes.
        return new InvalidationTracker(this, "video_type", "user_info", "search_word", "movie_history", "movie_down", "video_down");
    }

    /**
     * Double-checked lazy creation: an unlocked read serves the common case, and the lock is taken
     * only while the field is still null.
     */
    @Override
    public VideoTypeDao getVideoTypeDao() {
        // Fast path with no lock, valid because the field is volatile and is only ever assigned
        // once, from null to a built DAO.
        if (videoTypeDao != null) {
            return videoTypeDao;
        } else {
            // Locks on this database object, the same monitor the other two getters use, so a
            // first call to one getter can briefly block a first call to another.
            synchronized (this) {
                // Checked again inside the lock because another thread may have built the DAO
                // while this one waited; without it two instances could be created.
                if (videoTypeDao == null) {
                    videoTypeDao = new VideoTypeDaoImpl(this);
                }
                return videoTypeDao;
            }
        }
    }

    @Override
    public MovieHistoryDao getMovieHistoryDao() {
        // Same pattern as getVideoTypeDao.
        if (movieHistoryDao != null) {
            return movieHistoryDao;
        } else {
            // Same monitor and re-check as getVideoTypeDao.
            synchronized (this) {
                if (movieHistoryDao == null) {
                    // The DAO receives this database, so its queries run through the same open
                    // helper and invalidation tracker.
                    movieHistoryDao = new MovieHistoryDaoImpl(this);
                }
                return movieHistoryDao;
            }
        }
    }

    @Override
    public VideoDownloadDao getVideoDownloadDao() {
        // Same pattern as getVideoTypeDao.
        if (videoDownloadDao != null) {
            return videoDownloadDao;
        } else {
            // Same monitor and re-check as getVideoTypeDao.
            synchronized (this) {
                if (videoDownloadDao == null) {
                    // Built once with this database, then returned to every later caller.
                    videoDownloadDao = new VideoDownloadDaoImpl(this);
                }
                return videoDownloadDao;
            }
        }
    }
}
