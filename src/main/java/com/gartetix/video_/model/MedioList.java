/*
 * Serializable bean for one video item: title, description, cover, resource address, the genres
 * and casts strings, category and video ids, counters for plays, shares and dislikes, a score and
 * a definition level. Its thirteen fields match Special one for one, and the lower-case list class
 * has the same fields plus strRegion. The three classes share no supertype, so data moves between
 * them only by copying field by field.
 */
package com.gartetix.video_.model;

import java.io.Serializable;

public class MedioList implements Serializable {
    /**
     * 导演
     */
    private String strGenres;

    public String getStrGenres() {
        return strGenres;
    }

    public void setStrGenres(String strGenres) {
        this.strGenres = strGenres;
    }

    /**
     * 主演
     */
    private String strCasts;

    public String getStrCasts() {
        return strCasts;
    }

    public void setStrCasts(String strCasts) {
        this.strCasts = strCasts;
    }

    /**
     * 清晰度 枚举：1.普通 2.高清 3.超清
     */
    private int nDefinition;

    /**
     * Values outside 1 to 3 are not rejected: the setter stores any int it is given, and an unset
     * field reads 0, which matches none of the listed levels.
     */
    public int getnDefinition() {
        return nDefinition;
    }

    public void setnDefinition(int nDefinition) {
        this.nDefinition = nDefinition;
    }

    /**
     * 评分
     */
    private int nScore;

    /**
     * Whole numbers only, so a score like 7.5 cannot be represented, and the setter does no range
     * check.
     */
    public int getnScore() {
        return nScore;
    }

    public void setnScore(int nScore) {
        this.nScore = nScore;
    }

    /**
     * 不喜欢
     */
    private int nDislike;

    public int getnDislike() {
        return nDislike;
    }

    public void setnDislike(int nDislike) {
        this.nDislike = nDislike;
    }

    /**
     * 点击播放次数
     */
    private int nClick;

    /**
     * Counters here are int, so they top out at 2147483647, and the bean itself never increments
     * them.
     */
    public int getnClick() {
        return nClick;
    }

    public void setnClick(int nClick) {
        this.nClick = nClick;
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
     * 分享次数
     */
    private int nTransmit;

    public int getnTransmit() {
        return nTransmit;
    }

    public void setnTransmit(int nTransmit) {
        this.nTransmit = nTransmit;
    }

    /**
     * 分类ID
     */
    private int nCategoryID;

    public int getnCategoryID() {
        return nCategoryID;
    }

    public void setnCategoryID(int nCategoryID) {
        this.nCategoryID = nCategoryID;
    }

    /**
     * 视频ID
     */
    private int nMedioID;

    public int getnMedioID() {
        return nMedioID;
    }

    public void setnMedioID(int nMedioID) {
        this.nMedioID = nMedioID;
    }

    /**
     * 资源地址
     */
    private String strResource;

    /**
     * Stored as given; nothing here checks that the text is a well-formed address.
     */
    public String getStrResource() {
        return strResource;
    }

    public void setStrResource(String strResource) {
        this.strResource = strResource;
    }

    /**
     * 详情
     */
    private String strDescription;

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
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

}
