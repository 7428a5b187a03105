/*
 * Serializable bean for one subcategory entry held in the child lists of Category and
 * CategoryList. It has their id, parent id, type id, name and icon fields but no list of its own,
 * so it always ends the nesting.
 */
package com.gartetix.video_.model;

import java.io.Serializable;

/**
 * The lower-case class name matches the field name child in Category and CategoryList: in
 * List<child> child, the first child is this type and the second is the field.
 */
public class child implements Serializable {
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
     * 父类id  0:为最高分类，0>为父类id
     */
    private int nCategoryPID;

    public int getnCategoryPID() {
        return nCategoryPID;
    }

    public void setnCategoryPID(int nCategoryPID) {
        this.nCategoryPID = nCategoryPID;
    }
    /**
     * 分类类别ID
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
}
