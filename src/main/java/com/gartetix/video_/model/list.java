/*
 * Serializable bean for one entry in a CategoryList section's list field. It carries every field
 * MedioList has plus strRegion, fourteen in all but in a different order; an unset int reads 0 and
 * an unset String reads null.
 */
package com.gartetix.video_.model;

import java.io.Serializable;

public class list implements Serializable {
    /**
     * 视频ID
     */
    private int nMedioID;

    /**
     * Same name and type as MedioList.nMedioID, so copying between the two beans is a
     * field-for-field assignment.
     */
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

    public String getStrResource() {
        return strResource;
    }

    public void setStrResource(String strResource) {
        this.strResource = strResource;
    }
    /**
     * 图标
     */
    private String strThumb;

    public String getStrThumb() {
        return strThumb;
    }

    public void setStrThumb(String strThumb) {
        this.strThumb = strThumb;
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
     * 地区
     */
    private String strRegion;

    /**
     * The one field list adds over MedioList and Special; a conversion into either of those has no
     * field to hold it.
     */
    public String getStrRegion() {
        return strRegion;
    }

    public void setStrRegion(String strRegion) {
        this.strRegion = strRegion;
    }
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
     * 点击次数
     */
    private int nClick;

    /**
     * The label here reads click count rather than play count, but the field name and int type
     * match MedioList's nClick.
     */
    public int getnClick() {
        return nClick;
    }

    public void setnClick(int nClick) {
        this.nClick = nClick;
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
     * 评分
     */
    private int nScore;

    public int getnScore() {
        return nScore;
    }

    public void setnScore(int nScore) {
        this.nScore = nScore;
    }
    /**
     * 清晰度
     */
    private int nDefinition;

    /**
     * Unlike MedioList and Special, no allowed values are listed here; the setter stores any int,
     * and the default is 0.
     */
    public int getnDefinition() {
        return nDefinition;
    }

    public void setnDefinition(int nDefinition) {
        this.nDefinition = nDefinition;
    }
    /**
     * 分类ID
     */
    private int nCategoryID;

    /**
     * Stored per entry even though the entry sits inside a CategoryList that has its own
     * nCategoryID; nothing here keeps the two equal.
     */
    public int getnCategoryID() {
        return nCategoryID;
    }

    public void setnCategoryID(int nCategoryID) {
        this.nCategoryID = nCategoryID;
    }
}
