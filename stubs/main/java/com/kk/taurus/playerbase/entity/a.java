// Stand-in for com.kk.taurus.playerbase (video player library): a decoder plan, the decoder class registered under an id.
package com.kk.taurus.playerbase.entity;

public class a {
    public final int id;
    public final String className;

    public a(int id, String className, String desc) {
        this.id = id;
        this.className = className;
    }
}
