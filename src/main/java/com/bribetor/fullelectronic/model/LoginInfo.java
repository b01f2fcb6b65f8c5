/*
 * Login snapshot built by one of two constructors: the natural-person one sets userId, name and
 * cerno, and the enterprise one sets everything except name. The class has no getters.
 */
package com.bribetor.fullelectronic.model;

/**
 * 登录信息 (SharePreferencesHelper 以 JSON 保存在 "loginInfo" 中)
 */
public class LoginInfo {

    private String userId;
    private String name;
    private String cerno;
    private String entCate;
    private String entname;
    private String uniscid;
    private String legal;

    /**
     * 自然人登录
     */
    public LoginInfo(String userId, String name, String cerno) {
        this.userId = userId;
        this.name = name;
        this.cerno = cerno;
    }

    /**
     * 企业登录
     */
    public LoginInfo(String userId, String entCate, String entname, String uniscid, String legal, String cerno) {
        this.userId = userId;
        this.entCate = entCate;
        this.entname = entname;
        this.uniscid = uniscid;
        this.legal = legal;
        this.cerno = cerno;
    }
}
