/*
 * Gson fills the private fields directly, since there are no setters or constructor arguments.
 */
package cn.calvaren.newvideofanstv.data.remote.model;

import java.io.Serializable;
import java.util.List;

import cn.calvaren.videofanstv.data.remote.model.TopicVideoData;

/**
 * One page of a channel's movie list. data is empty past the last page.
 */
public class MovieListEntity implements Serializable {
    private int code;
    /**
     * Null when the answer lacks it; RemoteDataSource tests it with isNullOrEmpty.
     */
    private List<TopicVideoData> data;

    public int getCode() {
        return code;
    }

    public List<TopicVideoData> getData() {
        return data;
    }
}
