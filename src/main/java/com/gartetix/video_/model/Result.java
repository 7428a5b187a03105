/*
 * Serializable response envelope: status fields (nState, nFlag, strError, strMessage), paging
 * fields (nTotal, nCurPage, nMaxPage), a Data payload, one AdList, and lists of Special, Recommen,
 * CategoryList, MedioList and Category beans. DealListener and OnRequestListener hand this object
 * over whole. No field is initialised here, so any list that was never set stays null rather than
 * empty, and callers must null-check before iterating.
 */
package com.gartetix.video_.model;

import java.io.Serializable;
import java.util.List;

public class Result implements Serializable {
    /**
     * 专题
     */
    private List<Special> Special;

    public List<Special> getSpecial() {
        return Special;
    }

    /**
     * Fields such as Special, Recommen and CategoryList share their class names; the setter
     * parameters are lower-case, so a bare assignment reaches the field without needing this.
     */
    public void setSpecial(List<Special> special) {
        Special = special;
    }

    /**
     * 广告
     */
    private AdList adList;

    /**
     * A single AdList, unlike the other content fields, which are lists.
     */
    public AdList getAdList() {
        return adList;
    }

    public void setAdList(AdList adList) {
        this.adList = adList;
    }

    /**
     * 总条数
     */
    private int nTotal;

    public int getnTotal() {
        return nTotal;
    }

    public void setnTotal(int nTotal) {
        this.nTotal = nTotal;
    }

    /**
     * 当前页
     */
    private int nCurPage;

    public int getnCurPage() {
        return nCurPage;
    }

    public void setnCurPage(int nCurPage) {
        this.nCurPage = nCurPage;
    }

    /**
     * 推荐
     */
    private List<Recommen> Recommen;

    public List<Recommen> getRecommen() {
        return Recommen;
    }

    public void setRecommen(List<Recommen> recommen) {
        Recommen = recommen;
    }

    /**
     * 分类
     */
    private List<CategoryList> CategoryList;

    /**
     * Two category lists coexist: this one holds CategoryList sections with videos, while
     * CategoryList2 holds flat Category beans.
     */
    public List<CategoryList> getCategoryList() {
        return CategoryList;
    }

    public void setCategoryList(List<CategoryList> categoryList) {
        CategoryList = categoryList;
    }

    /**
     * 视频列表
     */
    private List<MedioList> Mediolist;

    public List<MedioList> getMediolist() {
        return Mediolist;
    }

    public void setMediolist(List<MedioList> mediolist) {
        Mediolist = mediolist;
    }

    /**
     * 最大页数
     */
    private int nMaxPage;

    public int getnMaxPage() {
        return nMaxPage;
    }

    public void setnMaxPage(int nMaxPage) {
        this.nMaxPage = nMaxPage;
    }

    /**
     * 分类
     */
    private List<Category> CategoryList2;

    public List<Category> getCategoryList2() {
        return CategoryList2;
    }

    /**
     * The parameter is named categoryList but the setter writes CategoryList2, not the
     * CategoryList field.
     */
    public void setCategoryList2(List<Category> categoryList) {
        CategoryList2 = categoryList;
    }

    private int nFlag;

    public int getnFlag() {
        return nFlag;
    }

    public void setnFlag(int nFlag) {
        this.nFlag = nFlag;
    }

    private int nState;

    public int getnState() {
        return nState;
    }

    public void setnState(int nState) {
        this.nState = nState;
    }

    private String strError;

    public String getStrError() {
        return strError;
    }

    public void setStrError(String strError) {
        this.strError = strError;
    }

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    private String strMessage;

    public String getStrMessage() {
        return strMessage;
    }

    public void setStrMessage(String strMessage) {
        this.strMessage = strMessage;
    }
}
