/*
 * Read-only recommendation record holding a media id, title, description and thumbnail URL; with
 * no setters, a new Recommen() has id 0 and null strings, which MyFragment08 uses for its padding
 * entries.
 */
package com.gartetix.video_.model;

import java.io.Serializable;

/**
 * 推荐
 */
public class Recommen implements Serializable {
    private int nMedioID;
    private String strTitle;
    private String strDescription;
    private String strThumb;

    public int getnMedioID() {
        return nMedioID;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public String getStrThumb() {
        return strThumb;
    }
}
