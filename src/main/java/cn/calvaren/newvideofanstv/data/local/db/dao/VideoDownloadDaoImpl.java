/*
 * Stores and reads download records in the video_down table through Room. The constructor builds
 * everything the DAO uses, all tied to one database: an insertion adapter, a delete adapter and an
 * update adapter keyed by id, and two shared statements. insert wraps the insertion adapter in a
 * transaction, so a record whose id already exists replaces the old row. findById runs a
 * one-argument query on the videoId column and copies the first matching row, field by field, into
 * a new VideoDownloadEntity, or returns null. Every SQL column list and its bind positions must
 * stay in the same order.
 */
package cn.calvaren.newvideofanstv.data.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import cn.calvaren.newvideofanstv.data.local.db.entity.VideoDownloadEntity;

/**
 * Room-style implementation of VideoDownloadDao that binds entity fields into SQL by position and
 * reads them back from a Cursor by column name.
 */
public class VideoDownloadDaoImpl implements VideoDownloadDao {
    /**
     * Database that every adapter, shared statement and query in this class runs against; insert
     * also uses it to open and close its transaction.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole entity with INSERT OR REPLACE, so a conflict on a key replaces the stored row
     * instead of failing.
     */
    private final EntityInsertionAdapter __insertionAdapterOfVideoDownloadEntity;

    /**
     * Deletes a single row matched on its id column.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideoDownloadEntity;

    /**
     * Rewrites all 19 columns of the row whose id matches; OR ABORT makes a constraint conflict
     * fail the statement.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfVideoDownloadEntity;

    /**
     * Marks every row with a given videoId as finished: it sets status to 3, which the entity
     * notes as completed, percent to 100.0, and the size bound as the first argument.
     */
    private final SharedSQLiteStatement __preparedStmtOfMarkCompleted;

    /**
     * Removes every row of video_down, with no WHERE clause.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public VideoDownloadDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVideoDownloadEntity = new EntityInsertionAdapter<VideoDownloadEntity>(__db) {
            @Override
            public String createQuery() {
                // The 19 column names fix the bind positions: bind below must fill 1 to 19 in this
                // same order, or values land in the wrong columns.
                return "INSERT OR REPLACE INTO `video_down`(`id`,`movidId`,`videoId`,`name`,`source`,`percent`,`sourceUrl`,`playUrl`,`diskPath`,`cover`,`size`,`status`,`datetime`,`selected`,`esp`,`speed`,`playIndex`,`playPercent`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoDownloadEntity value) {
                // Boxed Long and String fields may be null and are bound as SQL NULL; primitive
                // fields such as source, size and status are always bound as numbers.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getMovidId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getMovidId());
                }
                if (value.getVideoId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getVideoId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                stmt.bindLong(5, value.getSource());
                // The float percent is widened to double for binding; findById reads it back with
                // getFloat.
                stmt.bindDouble(6, value.getPercent());
                if (value.getSourceUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSourceUrl());
                }
                if (value.getPlayUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPlayUrl());
                }
                if (value.getDiskPath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDiskPath());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCover());
                }
                stmt.bindLong(11, value.getSize());
                stmt.bindLong(12, value.getStatus());
                if (value.getDatetime() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDatetime());
                }
                stmt.bindLong(14, value.getSelected());
                if (value.getEsp() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getEsp());
                }
                if (value.getSpeed() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSpeed());
                }
                stmt.bindLong(17, value.getPlayIndex());
                stmt.bindLong(18, value.getPlayPercent());
                stmt.bindLong(19, value.getPosition());
            }
        };
        this.__deletionAdapterOfVideoDownloadEntity = new EntityDeletionOrUpdateAdapter<VideoDownloadEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `video_down` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoDownloadEntity value) {
                // A null id binds NULL, and since id = NULL is never true in SQL, that delete
                // matches no row.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfVideoDownloadEntity = new EntityDeletionOrUpdateAdapter<VideoDownloadEntity>(__db) {
            @Override
            public String createQuery() {
                // Parameters 1 to 19 are the new column values and parameter 20 is the id used in
                // the WHERE clause.
                return "UPDATE OR ABORT `video_down` SET `id` = ?,`movidId` = ?,`videoId` = ?,`name` = ?,`source` = ?,`percent` = ?,`sourceUrl` = ?,`playUrl` = ?,`diskPath` = ?,`cover` = ?,`size` = ?,`status` = ?,`datetime` = ?,`selected` = ?,`esp` = ?,`speed` = ?,`playIndex` = ?,`playPercent` = ?,`position` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoDownloadEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getMovidId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getMovidId());
                }
                if (value.getVideoId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getVideoId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                stmt.bindLong(5, value.getSource());
                stmt.bindDouble(6, value.getPercent());
                if (value.getSourceUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSourceUrl());
                }
                if (value.getPlayUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPlayUrl());
                }
                if (value.getDiskPath() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDiskPath());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCover());
                }
                stmt.bindLong(11, value.getSize());
                stmt.bindLong(12, value.getStatus());
                if (value.getDatetime() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getDatetime());
                }
                stmt.bindLong(14, value.getSelected());
                if (value.getEsp() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getEsp());
                }
                if (value.getSpeed() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSpeed());
                }
                stmt.bindLong(17, value.getPlayIndex());
                stmt.bindLong(18, value.getPlayPercent());
                stmt.bindLong(19, value.getPosition());
                // Position 20 takes the same id as position 1, so the update finds the row by its
                // current id and writes that id back unchanged.
                if (value.getId() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.getId());
                }
            }
        };
        this.__preparedStmtOfMarkCompleted = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Two parameters: the first is the new size and the second is the videoId. For
                // example, binding 52428800 and 7 would set size 52428800, status 3 and percent
                // 100.0 on every row with videoId 7.
                final String query = "UPDATE video_down SET status = 3,percent = 100.0,size = ? WHERE videoId = ?";
                return query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM video_down";
                return query;
            }
        };
    }

    /**
     * Stores one entity. Because the adapter uses INSERT OR REPLACE, inserting a record whose key
     * already exists overwrites that row.
     */
    @Override
    public void insert(final VideoDownloadEntity entity) {
        // The write commits only if setTransactionSuccessful is reached. If the insert call
        // throws, endTransaction in finally rolls it back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfVideoDownloadEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Despite the parameter name pattern, this matches the videoId column, not the primary key id.
     * It returns the first matching row as a new entity, or null when nothing matches.
     */
    @Override
    public VideoDownloadEntity findById(final Long videoId) {
        final String _sql = "SELECT * FROM video_down WHERE videoId = ?";
        // Takes a pooled query object sized for one argument; it has to be released in the finally
        // block so it can be reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null videoId binds NULL; videoId = NULL matches nothing, so the method then returns
        // null.
        if (videoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, videoId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before any row is read;
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
            // the result.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMovidId = _cursor.getColumnIndexOrThrow("movidId");
            final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfSource = _cursor.getColumnIndexOrThrow("source");
            final int _cursorIndexOfPercent = _cursor.getColumnIndexOrThrow("percent");
            final int _cursorIndexOfSourceUrl = _cursor.getColumnIndexOrThrow("sourceUrl");
            final int _cursorIndexOfPlayUrl = _cursor.getColumnIndexOrThrow("playUrl");
            final int _cursorIndexOfDiskPath = _cursor.getColumnIndexOrThrow("diskPath");
            final int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
            final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfDatetime = _cursor.getColumnIndexOrThrow("datetime");
            final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
            final int _cursorIndexOfEsp = _cursor.getColumnIndexOrThrow("esp");
            final int _cursorIndexOfSpeed = _cursor.getColumnIndexOrThrow("speed");
            final int _cursorIndexOfPlayIndex = _cursor.getColumnIndexOrThrow("playIndex");
            final int _cursorIndexOfPlayPercent = _cursor.getColumnIndexOrThrow("playPercent");
            final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            final VideoDownloadEntity _result;
            // Only the first row is read. The query has no ORDER BY, so if several rows share a
            // videoId, which one comes back is not fixed.
            if(_cursor.moveToFirst()) {
                _result = new VideoDownloadEntity();
                final Long _tmpId;
                // The three Long fields are checked with isNull so that a SQL NULL becomes a Java
                // null rather than a number.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _result.setId(_tmpId);
                final Long _tmpMovidId;
                if (_cursor.isNull(_cursorIndexOfMovidId)) {
                    _tmpMovidId = null;
                } else {
                    _tmpMovidId = _cursor.getLong(_cursorIndexOfMovidId);
                }
                _result.setMovidId(_tmpMovidId);
                final Long _tmpVideoId;
                if (_cursor.isNull(_cursorIndexOfVideoId)) {
                    _tmpVideoId = null;
                } else {
                    _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
                }
                _result.setVideoId(_tmpVideoId);
                // String columns are passed straight through, and a NULL in the database arrives
                // as null.
                _result.setName(_cursor.getString(_cursorIndexOfName));
                _result.setSource(_cursor.getInt(_cursorIndexOfSource));
                _result.setPercent(_cursor.getFloat(_cursorIndexOfPercent));
                _result.setSourceUrl(_cursor.getString(_cursorIndexOfSourceUrl));
                _result.setPlayUrl(_cursor.getString(_cursorIndexOfPlayUrl));
                _result.setDiskPath(_cursor.getString(_cursorIndexOfDiskPath));
                _result.setCover(_cursor.getString(_cursorIndexOfCover));
                _result.setSize(_cursor.getLong(_cursorIndexOfSize));
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _result.setDatetime(_cursor.getString(_cursorIndexOfDatetime));
                _result.setSelected(_cursor.getInt(_cursorIndexOfSelected));
                _result.setEsp(_cursor.getString(_cursorIndexOfEsp));
                _result.setSpeed(_cursor.getString(_cursorIndexOfSpeed));
                _result.setPlayIndex(_cursor.getInt(_cursorIndexOfPlayIndex));
                _result.setPlayPercent(_cursor.getInt(_cursorIndexOfPlayPercent));
                _result.setPosition(_cursor.getLong(_cursorIndexOfPosition));
            } else {
                // No matching row gives null, so callers must check before using the result.
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled statement happen here, on both the
            // normal return and the exception path.
            _cursor.close();
            _statement.release();
        }
    }
}
