/*
 * Declares storage operations for download entities: insert one, or find one by id.
 */
package cn.calvaren.newvideofanstv.data.local.db.dao;

import cn.calvaren.newvideofanstv.data.local.db.entity.VideoDownloadEntity;

public interface VideoDownloadDao {
    void insert(VideoDownloadEntity entity);

    VideoDownloadEntity findById(Long id);
}
