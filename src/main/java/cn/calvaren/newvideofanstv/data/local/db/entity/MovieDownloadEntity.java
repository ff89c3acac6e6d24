package cn.calvaren.newvideofanstv.data.local.db.entity;

import java.io.Serializable;

/**
 * One cached film (table movie_down). Nothing reads its columns yet; CacheMovieType only holds a
 * list of these.
 */
public class MovieDownloadEntity implements Serializable {
}
