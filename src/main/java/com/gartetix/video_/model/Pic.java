/*
 * Serializable bean for one picture, holding a network Image reference, local file details (path,
 * folder, file name) and a creation time. CreateTimeComparator uses that time to order pictures
 * newest first.
 */
package com.gartetix.video_.model;

import java.io.Serializable;
import java.util.Comparator;

public class Pic implements Serializable {
    private Image imageNet;
    private String strFilePath;
    private String strFolderName;
    private String strFileName;
    private long lCreateTime;

    public long getlCreateTime() {
        return lCreateTime;
    }

    public void setlCreateTime(long lCreateTime) {
        this.lCreateTime = lCreateTime;
    }

    public Image getImageNet() {
        return imageNet;
    }

    public void setImageNet(Image imageNet) {
        this.imageNet = imageNet;
    }

    public String getStrFilePath() {
        return strFilePath;
    }

    public void setStrFilePath(String strFilePath) {
        this.strFilePath = strFilePath;
    }

    public String getStrFolderName() {
        return strFolderName;
    }

    public void setStrFolderName(String strFolderName) {
        this.strFolderName = strFolderName;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    /**
     * 通过创建时间进行降序排序
     */
    public static class CreateTimeComparator implements Comparator<Pic> {
        @Override
        public int compare(Pic p1, Pic p2) {
            // Returns -1 when p1 is newer, so larger times sort first: times 300, 100, 200 sort as
            // 300, 200, 100. Comparing explicitly instead of subtracting avoids truncating a long
            // difference into the int result.
            return p1.getlCreateTime() > p2.getlCreateTime() ? -1 : (p1.getlCreateTime() == p2.getlCreateTime() ? 0 : 1);
        }
    }

}
