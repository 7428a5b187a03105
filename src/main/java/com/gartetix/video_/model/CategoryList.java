/*
 * Serializable bean for one element of Result's CategoryList: the same id, parent id, type id,
 * name and icon fields as Category, plus three lists, namely MedioList videos, child subcategories
 * and entries of the lower-case list class.
 */
package com.gartetix.video_.model;

import java.io.Serializable;
import java.util.List;

public class CategoryList implements Serializable {
    /**
     * 视频
     */
    private List<MedioList> MedioList;

    public List<MedioList> getMedioList() {
        return MedioList;
    }

    /**
     * The field shares its name with the MedioList class; here the bare name MedioList refers to
     * the field, while inside generics it still resolves to the type.
     */
    public void setMedioList(List<MedioList> medioList) {
        MedioList = medioList;
    }
    /**
     * 子类别
     */
    private List<child> child;

    public List<child> getChild() {
        return child;
    }

    public void setChild(List<child> child) {
        this.child = child;
    }
    /**
     * 每项类别唯一的id
     */
    private int nCategoryID;

    public int getnCategoryID() {
        return nCategoryID;
    }

    public void setnCategoryID(int nCategoryID) {
        this.nCategoryID = nCategoryID;
    }
    /**
     * 父类ID 0:为最高分类，0>为父类id
     */
    private int nCategoryPID;

    public int getnCategoryPID() {
        return nCategoryPID;
    }

    public void setnCategoryPID(int nCategoryPID) {
        this.nCategoryPID = nCategoryPID;
    }
    /**
     * 分类类别id
     */
    private int nCategoryTID;

    public int getnCategoryTID() {
        return nCategoryTID;
    }

    public void setnCategoryTID(int nCategoryTID) {
        this.nCategoryTID = nCategoryTID;
    }
    /**
     * 类别名称
     */
    private String strName;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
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
     * Entries of the lower-case list class carry per-video fields, including strRegion, which
     * MedioList lacks.
     */
    private List<list> list;

    public List<list> getList() {
        return list;
    }

    public void setList(List<list> list) {
        this.list = list;
    }
}
