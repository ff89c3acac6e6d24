/*
 * Holds one downloaded episode record that VideoDownloadDaoImpl maps to and from a row of
 * video_down. Its 19 fields match that table's columns one to one, and the all-arguments
 * constructor takes them in the same order as the DAO's column list. The DAO writes through the
 * getters and reads back by calling the no-argument constructor and then each setter, so any field
 * added here also needs a column, a bind call and a read in the DAO. The boxed Long and String
 * fields may be null and become SQL NULL; the primitive fields are always written as numbers.
 */
package cn.calvaren.newvideofanstv.data.local.db.entity;

import java.io.Serializable;

/**
 * Serializable, so a whole download record can be passed as a single serialized value.
 */
public class VideoDownloadEntity implements Serializable{
    /**
     * Primary key of the row. It is nullable, and the delete and update statements match on it.
     */
    private Long id;
    //影片ID
    private Long movidId;
    //每集视频的ID
    private Long videoId;
    //名称
    private String name;
    //下载来源
    private int source;
    //下载进度，百分比
    private float percent;
    //下载源
    private String sourceUrl;
    //播放源
    private String playUrl;
    //磁盘文件地址
    private String diskPath;
    //封面
    private String cover;
    //文件的大小
    private long size;
    //下载状态，3：已完成
    private int status;
    //日期
    private String datetime;
    //是否选中
    private int selected;
    //扩展字段
    private String esp;
    //下载速度
    private String speed;
    //经过的第几集
    private int playIndex;
    //播放进度
    private int playPercent;
    //播放时的多秒
    private long position;

    /**
     * Download speed is kept as text and stored unchanged in the speed column.
     */
    public String getSpeed() {
        return speed;
    }

    /**
     * Playback progress as an int, separate from the float download percent.
     */
    public int getPlayPercent() {
        return playPercent;
    }

    public void setPlayPercent(int playPercent) {
        this.playPercent = playPercent;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * The DAO's findById creates the entity with this constructor and then fills each field
     * through its setter.
     */
    public VideoDownloadEntity() {
    }

    /**
     * The parameter order matches the DAO's INSERT column list, id through position, so a row's
     * values can be passed in column order.
     */
    public VideoDownloadEntity(Long id, Long movidId, Long videoId, String name, int source, float percent, String sourceUrl, String playUrl, String diskPath, String cover, long size, int status, String datetime, int selected,String esp,String speed,int playIndex,int playPercent,long position) {
        this.id = id;
        this.movidId =movidId;
        this.videoId = videoId;
        this.name = name;
        this.source = source;
        this.percent = percent;
        this.sourceUrl = sourceUrl;
        this.playUrl = playUrl;
        this.diskPath = diskPath;
        this.cover = cover;
        this.size = size;
        this.status = status;
        this.datetime = datetime;
        this.selected = selected;
        this.esp=esp;
        this.speed = speed;
        this.playIndex=playIndex;
        this.playPercent=playPercent;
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

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * findById and the mark-completed statement both look records up by this value, not by id.
     */
    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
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

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * Download progress as a float. For example, 37.5 is stored as the double 37.5 and read back
     * with getFloat; the mark-completed statement sets it to 100.0.
     */
    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDiskPath() {
        return diskPath;
    }

    public void setDiskPath(String diskPath) {
        this.diskPath = diskPath;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * File size as a long; the mark-completed statement overwrites it with the size passed to it.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Download state; the mark-completed statement writes 3, which the field note treats as
     * finished.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
