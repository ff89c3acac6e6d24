/*
 * Both fields are set once by the constructor and have no setters, so a row never changes after it
 * is created.
 */
package cn.calvaren.newvideofanstv.data.local.db.entity;

/**
 * One row of video_type: a type id and its JSON.
 */
public class VideoTypeEntity {
    private int id;
    private String json;

    public VideoTypeEntity(int id, String json) {
        this.id = id;
        this.json = json;
    }

    public int getId() {
        return id;
    }

    public String getJson() {
        return json;
    }
}
