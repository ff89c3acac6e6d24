/*
 * Declares the single insert operation for stored video type records.
 */
package cn.calvaren.newvideofanstv.data.local.db.dao;

import cn.calvaren.newvideofanstv.data.local.db.entity.VideoTypeEntity;

public abstract interface VideoTypeDao {
    void insert(VideoTypeEntity type);
}
