/*
 * Serializable bean for one advertisement entry: two integer ids plus title, cover and jump
 * address strings, read and written only through plain getters and setters.
 */
package com.gartetix.video_.model;

import java.io.Serializable;

public class AdList implements Serializable {

    /**
     * 所属广告ID
     */
    private int nAid;

    public int getnAid() {
        return nAid;
    }

    public void setnAid(int nAid) {
        this.nAid = nAid;
    }
    /**
     * 所属广告ID
     */
    private int nAdId;

    /**
     * Kept apart from nAid even though both fields carry the same label; nothing in this class
     * links the two values.
     */
    public int getnAdId() {
        return nAdId;
    }

    public void setnAdId(int nAdId) {
        this.nAdId = nAdId;
    }
    /**
     * 标题
     */
    private String strTitle;

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }
    /**
     * 封面
     */
    private String strThumb;

    public String getStrThumb() {
        return strThumb;
    }

    public void setStrThumb(String strThumb) {
        this.strThumb = strThumb;
    }
    /**
     * 跳转地址
     */
    private String strUrl;

    public String getStrUrl() {
        return strUrl;
    }

    public void setStrUrl(String strUrl) {
        this.strUrl = strUrl;
    }
}
