/*
 * Serializable bean for one category node: its own id, a type id, a parent id, a display name, an
 * icon and a list of child entries, so a Category plus its child list forms one level of nesting.
 */
package com.gartetix.video_.model;

import java.io.Serializable;
import java.util.List;

/**
 * No equals or hashCode override, so two instances with the same nCategoryID still count as
 * different objects in collections.
 */
public class Category implements Serializable {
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
     * 每项类别的子类别
     */
    private List<child> child;

    /**
     * The child beans repeat the id, parent id, type id, name and icon fields but have no list of
     * their own, so nesting stops one level below this object.
     */
    public List<child> getChild() {
        return child;
    }

    public void setChild(List<child> child) {
        this.child = child;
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
     * 类型名称
     */
    private String strName;

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }
    /**
     * 分类类别Id
     */
    private int nCategoryTID;

    public int getnCategoryTID() {
        return nCategoryTID;
    }

    public void setnCategoryTID(int nCategoryTID) {
        this.nCategoryTID = nCategoryTID;
    }
    /**
     * 父类ID   0:为最高分类，0>为父类id
     */
    private int nCategoryPID;
    public int getnCategoryPID() {
        return nCategoryPID;
    }

    public void setnCategoryPID(int nCategoryPID) {
        this.nCategoryPID = nCategoryPID;
    }

}
