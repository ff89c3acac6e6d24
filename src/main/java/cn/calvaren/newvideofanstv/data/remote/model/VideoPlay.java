/*
 * Serializable data holder for one playable video entry: ids, display text, current and old play
 * URLs, download URL, source and VIP flags, start and end times, season and episode numbers, and
 * caching, playing and prevue flags. It has no behavior, so every field is public and set directly
 * by whoever builds or deserializes it.
 */
package cn.calvaren.newvideofanstv.data.remote.model;

import java.io.Serializable;

public class VideoPlay implements Serializable {
    public long id;
    public long videoId;
    public String title;
    public String name;
    public String playUrl;
    public String oldPlayUrl;
    public String imgText;
    public String rate;
    public String img;
    public int sourcePlaySum = 0;
    public String sourcePlaySumText;
    public int clarity;
    public int type;
    /**
     * Boxed Integer, unlike the int fields, so source and sourceIsVip can be null when no value
     * was set.
     */
    public Integer source;
    public Integer sourceIsVip;
    public long start;// 开始时间
    public long end;// 结束时间
    public String season;
    public int isCaching;
    public int isPlaying;
    public String downUrl;//下载地址
    public int episode;
    public int isPrevue;// 是否预告

    public String defaultRate;

}
