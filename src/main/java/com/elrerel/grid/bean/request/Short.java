/*
 * Holds one voice string behind a getter and setter; the two nested static classes declare no
 * members.
 */
package com.elrerel.grid.bean.request;

public class Short {
    private String voice;

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public static class ItemsBean {
    }

    public static class FilesBean {
    }
}
