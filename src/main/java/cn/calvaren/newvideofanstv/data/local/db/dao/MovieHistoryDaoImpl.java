/*
 * Implements MovieHistoryDao over a Room database for the movie_history table. The constructor
 * builds four statement holders: insert-or-replace, delete by id, update by id, and delete all.
 * Each adapter binds entity fields to numbered placeholders in the same order as its column list.
 * Reads acquire a pooled RoomSQLiteQuery and map cursor rows to MovieHistoryEntity by column name,
 * closing the cursor and releasing the query in a finally block. Writes run in a transaction that
 * is marked successful only when the adapter call returns without throwing.
 */
package cn.calvaren.newvideofanstv.data.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity;

import java.util.ArrayList;
import java.util.List;

public class MovieHistoryDaoImpl implements MovieHistoryDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Deletes the single row whose id equals the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Clears every row of movie_history with one shared compiled statement.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public MovieHistoryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<MovieHistoryEntity>(database) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that collides with an existing one on a PRIMARY KEY or
                // UNIQUE constraint makes SQLite delete the old row and insert this one. Inserting
                // an entity with an existing id therefore overwrites that row instead of failing.
                return "INSERT OR REPLACE INTO `movie_history`(`id`,`movidId`,`name`,`percent`,`cover`,`selected`,`datetime`,`esp`,`playIndex`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MovieHistoryEntity entity) {
                // Placeholders are 1-based and follow the column list: id 1, movidId 2, name 3,
                // percent 4, cover 5, selected 6, datetime 7, esp 8, playIndex 9, position 10.
                // Reordering either side writes values into the wrong columns.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId().longValue());
                }

                if (entity.getMovidId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getMovidId().longValue());
                }

                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }

                // percent, selected, playIndex and position are bound with no null branch, so this
                // adapter never writes NULL into those columns.
                statement.bindLong(4, entity.getPercent());
                if (entity.getCover() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCover());
                }

                statement.bindLong(6, entity.getSelected());
                if (entity.getDatetime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getDatetime());
                }

                if (entity.getEsp() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getEsp());
                }

                statement.bindLong(9, entity.getPlayIndex());
                statement.bindLong(10, entity.getPosition());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<MovieHistoryEntity>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `movie_history` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MovieHistoryEntity entity) {
                // A null id binds NULL, and `id = NULL` is never true in SQL, so no row is
                // deleted.
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId().longValue());
                }

            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<MovieHistoryEntity>(database) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint violation stops this statement with an exception.
                // update() then never calls setTransactionSuccessful, so its transaction rolls
                // back.
                return "UPDATE OR ABORT `movie_history` SET `id` = ?,`movidId` = ?,`name` = ?,`percent` = ?,`cover` = ?,`selected` = ?,`datetime` = ?,`esp` = ?,`playIndex` = ?,`position` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MovieHistoryEntity entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.getId().longValue());
                }

                if (entity.getMovidId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.getMovidId().longValue());
                }

                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }

                statement.bindLong(4, entity.getPercent());
                if (entity.getCover() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCover());
                }

                statement.bindLong(6, entity.getSelected());
                if (entity.getDatetime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getDatetime());
                }

                if (entity.getEsp() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getEsp());
                }

                statement.bindLong(9, entity.getPlayIndex());
                statement.bindLong(10, entity.getPosition());
                // Placeholder 11 feeds the WHERE clause with the same id as placeholder 1, so the
                // matched row keeps its id. With a null id the clause becomes `id = NULL`, which
                // matches nothing, and no row changes.
                if (entity.getId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, entity.getId().longValue());
                }

            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM movie_history";
            }
        };
    }

    @Override
    public List<MovieHistoryEntity> getAll() {
        // No bind arguments are needed. id DESC puts the highest id first, so stored ids 3, 7 and
        // 5 come back as 7, 5, 3.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM movie_history ORDER BY id DESC", 0);
        Cursor _cursor = this.database.query(statement);

        List<MovieHistoryEntity> _result;
        try {
            // Column positions are resolved once by name before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfMovidId = _cursor.getColumnIndexOrThrow("movidId");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfPercent = _cursor.getColumnIndexOrThrow("percent");
            int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
            int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
            int _cursorIndexOfDatetime = _cursor.getColumnIndexOrThrow("datetime");
            int _cursorIndexOfEsp = _cursor.getColumnIndexOrThrow("esp");
            int _cursorIndexOfPlayIndex = _cursor.getColumnIndexOrThrow("playIndex");
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            // The list is sized to the row count; an empty table gives an empty list, not null.
            _result = new ArrayList<MovieHistoryEntity>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                MovieHistoryEntity _item = new MovieHistoryEntity();
                // isNull is checked before getLong so that a NULL id or movidId stays null in the
                // entity instead of becoming a number.
                _item.setId(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)));
                _item.setMovidId(_cursor.isNull(_cursorIndexOfMovidId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfMovidId)));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setPercent(_cursor.getInt(_cursorIndexOfPercent));
                _item.setCover(_cursor.getString(_cursorIndexOfCover));
                _item.setSelected(_cursor.getInt(_cursorIndexOfSelected));
                _item.setDatetime(_cursor.getString(_cursorIndexOfDatetime));
                _item.setEsp(_cursor.getString(_cursorIndexOfEsp));
                _item.setPlayIndex(_cursor.getInt(_cursorIndexOfPlayIndex));
                _item.setPosition(_cursor.getLong(_cursorIndexOfPosition));
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            // Release returns the query object to Room's shared pool, so it must not be used after
            // this line.
            statement.release();
        }

        return _result;
    }

    @Override
    public void insert(MovieHistoryEntity entity) {
        // Wrapping the single insert in a transaction lets a failure roll back cleanly through
        // endTransaction.
        this.database.beginTransaction();

        try {
            this.insertAdapter.insert(entity);
            // This is reached only if insert returned. If insert threw, endTransaction in the
            // finally block rolls the insert back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public MovieHistoryEntity findByMovieId(Long movieId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM movie_history WHERE movidId = ?", 1);
        // A null movieId binds NULL, and `movidId = NULL` matches no row, so the method returns
        // null.
        if (movieId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, movieId.longValue());
        }

        Cursor _cursor = this.database.query(_statement);

        MovieHistoryEntity _result;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfMovidId = _cursor.getColumnIndexOrThrow("movidId");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfPercent = _cursor.getColumnIndexOrThrow("percent");
            int _cursorIndexOfCover = _cursor.getColumnIndexOrThrow("cover");
            int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
            int _cursorIndexOfDatetime = _cursor.getColumnIndexOrThrow("datetime");
            int _cursorIndexOfEsp = _cursor.getColumnIndexOrThrow("esp");
            int _cursorIndexOfPlayIndex = _cursor.getColumnIndexOrThrow("playIndex");
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            // Only the first matching row is read. The query has no ORDER BY, so when several rows
            // share a movidId, which one comes back is not fixed. No match returns null.
            if (_cursor.moveToFirst()) {
                _result = new MovieHistoryEntity();
                _result.setId(_cursor.isNull(_cursorIndexOfId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfId)));
                _result.setMovidId(_cursor.isNull(_cursorIndexOfMovidId) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfMovidId)));
                _result.setName(_cursor.getString(_cursorIndexOfName));
                _result.setPercent(_cursor.getInt(_cursorIndexOfPercent));
                _result.setCover(_cursor.getString(_cursorIndexOfCover));
                _result.setSelected(_cursor.getInt(_cursorIndexOfSelected));
                _result.setDatetime(_cursor.getString(_cursorIndexOfDatetime));
                _result.setEsp(_cursor.getString(_cursorIndexOfEsp));
                _result.setPlayIndex(_cursor.getInt(_cursorIndexOfPlayIndex));
                _result.setPosition(_cursor.getLong(_cursorIndexOfPosition));
            } else {
                _result = null;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    @Override
    public void update(MovieHistoryEntity history) {
        this.database.beginTransaction();

        try {
            // handle runs the UPDATE for this entity's id; the affected-row count it produces is
            // not used here.
            this.updateAdapter.handle(history);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }
}
