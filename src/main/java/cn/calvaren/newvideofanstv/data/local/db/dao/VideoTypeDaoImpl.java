/*
 * Saves video type records, an id plus a JSON string, into the video_type table through Room. The
 * constructor prepares one INSERT OR REPLACE adapter on the given database, and insert runs it
 * inside a transaction, so a record with an existing id overwrites the old row.
 */
package cn.calvaren.newvideofanstv.data.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import cn.calvaren.newvideofanstv.data.local.db.entity.VideoTypeEntity;

public class VideoTypeDaoImpl implements VideoTypeDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfVideoTypeEntity;

    public VideoTypeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVideoTypeEntity = new EntityInsertionAdapter<VideoTypeEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `video_type`(`id`,`json`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoTypeEntity value) {
                // id is a primitive and is always bound, so every insert names its key explicitly;
                // json may be null and is then stored as NULL.
                stmt.bindLong(1, value.getId());
                if (value.getJson() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getJson());
                }
            }
        };
    }

    @Override
    public void insert(final VideoTypeEntity type) {
        // Commits only once setTransactionSuccessful runs; an exception from the insert leaves it
        // unset, and endTransaction rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfVideoTypeEntity.insert(type);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
