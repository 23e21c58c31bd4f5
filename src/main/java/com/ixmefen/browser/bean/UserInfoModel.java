/*
 * Holds one user's account fields as a plain mutable bean. Each private field has a getter that
 * returns it and a setter that replaces it, with no validation, conversion or link between fields.
 */
package com.ixmefen.browser.bean;

public class UserInfoModel {

    /**
     * Primitive int, so it reads 0 until setFilter is called, and an unset value cannot be told
     * apart from an explicit 0.
     */
    private int filter;

    /**
     * 用户的uid。
     */
    private String uid_v2;

    /**
     * 用户的uid。
     */
    private String u_uid;

    /**
     * String fields like this one stay null on a new instance, and every setter stores whatever it
     * is given, null included.
     */
    private String u_name ;

    /**
     * 用户的邮箱。
     */
    private String u_email ;

    private String u_open_udid;

    /**
     * 用户的头像。
     */
    private String avatar;

    /**
     * 用户的昵称。
     */
    private String u_nickname;

    /**
     * VIP的截止时间。
     */
    private long vvip_deadline;

    /**
     * A long like vvip_deadline, so both read 0 on a fresh instance until their setters run.
     */
    private long u_regiter;

    /**
     * An int rather than a boolean; the setter keeps any int it is given and the class imposes no
     * range.
     */
    private int u_phone_verify;

    public int getFilter() {
        return filter;
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }

    public String getUid_v2() {
        return uid_v2;
    }

    public void setUid_v2(String uid_v2) {
        this.uid_v2 = uid_v2;
    }

    public String getU_uid() {
        return u_uid;
    }

    public void setU_uid(String u_uid) {
        this.u_uid = u_uid;
    }

    public String getU_name() {
        return u_name;
    }

    public void setU_name(String u_name) {
        this.u_name = u_name;
    }

    public String getU_email() {
        return u_email;
    }

    public void setU_email(String u_email) {
        this.u_email = u_email;
    }

    public String getU_open_udid() {
        return u_open_udid;
    }

    public void setU_open_udid(String u_open_udid) {
        this.u_open_udid = u_open_udid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public void setU_nickname(String u_nickname) {
        this.u_nickname = u_nickname;
    }

    public long getVvip_deadline() {
        return vvip_deadline;
    }

    public void setVvip_deadline(long vvip_deadline) {
        this.vvip_deadline = vvip_deadline;
    }

    public long getU_regiter() {
        return u_regiter;
    }

    public void setU_regiter(long u_regiter) {
        this.u_regiter = u_regiter;
    }

    public int getU_phone_verify() {
        return u_phone_verify;
    }

    public void setU_phone_verify(int u_phone_verify) {
        this.u_phone_verify = u_phone_verify;
    }
}
