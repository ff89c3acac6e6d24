// Stand-in for com.kk.taurus.playerbase (video player library): a decoder plan, the decoder class registered under an id.
package com.kk.taurus.playerbase.entity;

public class DecoderPlan {
    private final int idNumber;
    private final String classPath;

    /**
     * The desc argument is dropped, though playerbase keeps it and returns it from getDesc().
     */
    public DecoderPlan(int idNumber, String classPath, String desc) {
        this.idNumber = idNumber;
        this.classPath = classPath;
    }

    public int getIdNumber() { return idNumber; }

    public String getClassPath() { return classPath; }
}
