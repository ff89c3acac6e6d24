/*
 * Declares the operations on movie history entities: list all, insert, find one by movie id, and
 * update.
 */
package cn.calvaren.newvideofanstv.data.local.db.dao;

import cn.calvaren.newvideofanstv.data.local.db.entity.MovieHistoryEntity;

import java.util.List;

public interface MovieHistoryDao {
    List<MovieHistoryEntity> getAll();

    void insert(MovieHistoryEntity entity);

    MovieHistoryEntity findByMovieId(Long movieId);

    void update(MovieHistoryEntity entity);
}
