/*
 * Holds one playback-history record for a film: its id, name, cover, progress, which episode was
 * reached and the playback position. It is a plain Serializable bean, set either through the
 * all-arguments constructor or through the no-argument constructor followed by setters. Unlike
 * VideoDownloadEntity, its progress percent is an int and it has no videoId or download fields.
 */
package cn.calvaren.newvideofanstv.data.local.db.entity;

import java.io.Serializable;

/**
 * Serializable, so the whole record can be passed as a single serialized value.
 */
public class MovieHistoryEntity implements Serializable {
    /**
     * Boxed Long, so the id can be null, for example before a record has been given one.
     */
    private Long id;
    //影片ID
    private Long movidId;
    //影片名称
    private String name;
    //进度百分比
    private int percent;
    //播放封面
    private String cover;
    //是否选中
    private int selected;
    //时间
    private String datetime;
    //特殊选项
    private String esp;
    //经过的第几集
    private int playIndex;
    //播放时的多秒
    private long position;

    public void setSelected(int selected) {
        this.selected = selected;
    }

    /**
     * Builds an empty record, leaving the Long and String fields null and the numeric fields 0.
     */
    public MovieHistoryEntity() {
    }

    /**
     * Fills all ten fields in the order they are declared.
     */
    public MovieHistoryEntity(Long id, Long movidId, String name, int percent, String cover, int selected, String datetime, String esp, int playIndex, long position) {
        this.id = id;
        this.movidId = movidId;
        this.name = name;
        this.percent = percent;
        this.cover = cover;
        this.selected = selected;
        this.datetime = datetime;
        this.esp = esp;
        this.playIndex = playIndex;
        this.position = position;
    }

    public String getEsp() {
        return esp;
    }

    public void setEsp(String esp) {
        this.esp = esp;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public int getSelected() {
        return selected;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMovidId() {
        return movidId;
    }

    public void setMovidId(Long movidId) {
        this.movidId = movidId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Whole-number progress; a fraction such as 42.5 has to be rounded or cut before it is stored
     * here.
     */
    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
