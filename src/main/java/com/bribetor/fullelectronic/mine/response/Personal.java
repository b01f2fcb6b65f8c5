/*
 * Serializable account record, so it can travel in Bundles and intents. Every field is a String
 * filled by deserialization. flag is the only field with a setter, which makes it the one value
 * local code can change afterwards.
 */
package com.bribetor.fullelectronic.mine.response;

import java.io.Serializable;

/**
 * 自然人账户信息 (服务器返回, MineUtils 以 JSON 保存)
 * sex: "1" 男, "2" 女; flag: "1" 已身份认证; state: "1" 有效; regtype: "0" APP 注册;
 * cervaliditytype: "1" 有期限, "2" 长期; natdate/valfrom/valto 为 yyyyMMdd; avatar 为 base64 图片
 */
public class Personal implements Serializable {

    /**
     * Codes and yyyyMMdd dates are kept as strings, so they are compared as text, not as numbers.
     */
    private String userid;
    private String loginname;
    private String name;
    private String cerno;
    private String tel;
    private String sex;
    private String national;
    private String natdate;
    private String houseadd;
    private String notorg;
    private String valfrom;
    private String valto;
    private String cervaliditytype;
    private String flag;
    private String state;
    private String regtype;
    private String avatar;

    public String getUserid() {
        return userid;
    }

    public String getLoginname() {
        return loginname;
    }

    public String getName() {
        return name;
    }

    public String getCerno() {
        return cerno;
    }

    public String getTel() {
        return tel;
    }

    public String getSex() {
        return sex;
    }

    public String getNational() {
        return national;
    }

    public String getNatdate() {
        return natdate;
    }

    public String getHouseadd() {
        return houseadd;
    }

    public String getNotorg() {
        return notorg;
    }

    public String getValfrom() {
        return valfrom;
    }

    public String getValto() {
        return valto;
    }

    public String getCervaliditytype() {
        return cervaliditytype;
    }

    public String getFlag() {
        return flag;
    }

    public String getState() {
        return state;
    }

    public String getRegtype() {
        return regtype;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Changes only this object; any stored copy keeps the old value until the account is written
     * again.
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }
}
