/*
 * Serializable bean for the object a Result carries in its data field. It mixes several groups in
 * one flat class: session values (token, core token, token id, salt, validity time, user id), app
 * update values (version, download address, update text, forced-update flag), profile values
 * (mobile, nickname, signature, gender, age, avatar) and a distance. No field is initialised here,
 * so an unset int reads 0 and an unset String reads null, and a getter alone cannot tell a missing
 * value from a real 0.
 */
package com.gartetix.video_.model;

import java.io.Serializable;

public class Data implements Serializable {

    /**
     * 距离
     */
    private int nDistance;

    /**
     * Units are not fixed by this class, and the int type means fractional distances cannot be
     * stored.
     */
    public int getnDistance() {
        return nDistance;
    }

    public void setnDistance(int nDistance) {
        this.nDistance = nDistance;
    }

    /**
     * secret_key
     */
    private String strCoreToken;

    /**
     * Kept separate from strToken; the class stores both as plain strings and attaches no
     * behaviour to either.
     */
    public String getStrCoreToken() {
        return strCoreToken;
    }

    public void setStrCoreToken(String strCoreToken) {
        this.strCoreToken = strCoreToken;
    }
    /**
     * token
     */
    private String strToken;

    public String getStrToken() {
        return strToken;
    }

    public void setStrToken(String strToken) {
        this.strToken = strToken;
    }
    /**
     * 用户校验有效期
     */
    private int nTime;

    /**
     * Stored as a plain int with no conversion; its unit is not fixed here.
     */
    public int getnTime() {
        return nTime;
    }

    public void setnTime(int nTime) {
        this.nTime = nTime;
    }
    /**
     * 秘钥ID
     */
    private int nTokenID;

    public int getnTokenID() {
        return nTokenID;
    }

    public void setnTokenID(int nTokenID) {
        this.nTokenID = nTokenID;
    }

    /**
     * 盐
     */
    private String strSalt;

    public String getStrSalt() {
        return strSalt;
    }

    public void setStrSalt(String strSalt) {
        this.strSalt = strSalt;
    }
    /**
     * 用户ID
     */
    private int nUserID;

    public int getnUserID() {
        return nUserID;
    }

    public void setnUserID(int nUserID) {
        this.nUserID = nUserID;
    }
    /**
     * 版本
     */
    private String strVersion;

    /**
     * Kept as a String, so comparing versions needs parsing: a plain string comparison ranks
     * "1.10" below "1.9", because the character '1' sorts before '9'.
     */
    public String getStrVersion() {
        return strVersion;
    }

    public void setStrVersion(String strVersion) {
        this.strVersion = strVersion;
    }
    /**
     * 下载地址
     */
    private String strDownUrl;

    public String getStrDownUrl() {
        return strDownUrl;
    }

    public void setStrDownUrl(String strDownUrl) {
        this.strDownUrl = strDownUrl;
    }
    /**
     * 头像
     */
    private String strAvatar;

    public String getStrAvatar() {
        return strAvatar;
    }

    public void setStrAvatar(String strAvatar) {
        this.strAvatar = strAvatar;
    }
    /**
     * 更新信息
     */
    private String strUpdateInfo;

    public String getStrUpdateInfo() {
        return strUpdateInfo;
    }

    public void setStrUpdateInfo(String strUpdateInfo) {
        this.strUpdateInfo = strUpdateInfo;
    }
    /**
     * 是否强制更新 0:非强制更新  1:强制更新
     */
    private int nForcedUpdate;

    /**
     * Per the label only 1 means forced, so a check written as nForcedUpdate == 1 treats every
     * other value, including the default 0, as optional.
     */
    public int getnForcedUpdate() {
        return nForcedUpdate;
    }

    public void setnForcedUpdate(int nForcedUpdate) {
        this.nForcedUpdate = nForcedUpdate;
    }
    /**
     * 手机号
     */
    private String strMobile;

    public String getStrMobile() {
        return strMobile;
    }

    public void setStrMobile(String strMobile) {
        this.strMobile = strMobile;
    }
    /**
     * 昵称
     */
    private String strNickName;

    public String getStrNickName() {
        return strNickName;
    }

    public void setStrNickName(String strNickName) {
        this.strNickName = strNickName;
    }
    /**
     * 个性签名
     */
    private String strSignature;

    public String getStrSignature() {
        return strSignature;
    }

    public void setStrSignature(String strSignature) {
        this.strSignature = strSignature;
    }
    /**
     * 性别
     */
    private int nGender;

    /**
     * Integer code with no mapping defined in this class; an unset value reads 0.
     */
    public int getnGender() {
        return nGender;
    }

    public void setnGender(int nGender) {
        this.nGender = nGender;
    }
    /**
     * 年龄
     */
    private int nAge;

    public int getnAge() {
        return nAge;
    }

    public void setnAge(int nAge) {
        this.nAge = nAge;
    }
}
