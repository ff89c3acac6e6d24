// Stand-in for com.kk.taurus.playerbase (video player library): what to play.
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;
import java.util.List;

public class DataSource implements Serializable {
    private String title;
    private String data;
    private int type;
    private List<?> espList;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public List<?> getEspList() { return espList; }
    public void setEspList(List<?> espList) { this.espList = espList; }
}
