/*
 * Holds an enterprise record made of a category string, a user bean and a base-info bean, all as
 * plain text fields with getters and setters and no validation or conversion. The outer object
 * only groups the two beans; nothing links their overlapping fields, so each copy changes only
 * through its own setter. Every class here implements Serializable and every field is a String or
 * one of these beans, so the whole graph can pass through Java serialization as one object.
 */
package com.bribetor.fullelectronic.mine.response;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or renaming a field changes it, and bytes written by the old shape then fail to deserialize.
 */
public class Enterprise implements Serializable
{
    /**
     * Separate from the entcate field inside PriBaseInfoForAnrepBean; setting one leaves the other
     * unchanged.
     */
    private String entCate;

    /**
     * May be null when not set; callers must check before reading nested fields.
     */
    private EnUserBean enUser;

    private PriBaseInfoForAnrepBean priBaseInfoForAnrep;

    public String getEntCate()
    {
        return entCate;
    }

    public void setEntCate(String entCate)
    {
        this.entCate = entCate;
    }

    /**
     * Returns the stored bean itself, not a copy, so changes made through the result show up in
     * this Enterprise.
     */
    public EnUserBean getEnUser()
    {
        return enUser;
    }

    public void setEnUser(EnUserBean enUser)
    {
        this.enUser = enUser;
    }

    public PriBaseInfoForAnrepBean getPriBaseInfoForAnrep()
    {
        return priBaseInfoForAnrep;
    }

    public void setPriBaseInfoForAnrep(PriBaseInfoForAnrepBean priBaseInfoForAnrep)
    {
        this.priBaseInfoForAnrep = priBaseInfoForAnrep;
    }

    /**
     * Static nested, so it serializes without an enclosing Enterprise instance and can be created
     * on its own.
     */
    public static class EnUserBean implements Serializable
    {
        private String bindusername;
        private String cerno;
        /**
         * Kept as text, so callers that need a number must parse it themselves and deal with null
         * or non-numeric values.
         */
        private String count;
        private String email;
        private String enUserId;
        /**
         * Also present in PriBaseInfoForAnrepBean together with pripid, regno and uniscid; the two
         * beans can hold different values for the same name.
         */
        private String entname;
        /**
         * Stored as free text with no fixed set of allowed values enforced here.
         */
        private String flag;
        private String flaginfo;
        private String mobtel;
        private String pripid;
        private String pritype;
        /**
         * Held as a string in whatever format was given; no date parsing or checking happens in
         * this class.
         */
        private String registDate;
        private String regno;
        private String uniscid;

        public String getBindusername()
        {
            return bindusername;
        }

        public void setBindusername(String bindusername)
        {
            this.bindusername = bindusername;
        }

        public String getCerno()
        {
            return cerno;
        }

        public void setCerno(String cerno)
        {
            this.cerno = cerno;
        }

        public String getCount()
        {
            return count;
        }

        public void setCount(String count)
        {
            this.count = count;
        }

        public String getEmail()
        {
            return email;
        }

        public void setEmail(String email)
        {
            this.email = email;
        }

        public String getEnUserId()
        {
            return enUserId;
        }

        public void setEnUserId(String enUserId)
        {
            this.enUserId = enUserId;
        }

        public String getEntname()
        {
            return entname;
        }

        public void setEntname(String entname)
        {
            this.entname = entname;
        }

        public String getFlag()
        {
            return flag;
        }

        public void setFlag(String flag)
        {
            this.flag = flag;
        }

        public String getFlaginfo()
        {
            return flaginfo;
        }

        public void setFlaginfo(String flaginfo)
        {
            this.flaginfo = flaginfo;
        }

        public String getMobtel()
        {
            return mobtel;
        }

        public void setMobtel(String mobtel)
        {
            this.mobtel = mobtel;
        }

        public String getPripid()
        {
            return pripid;
        }

        public void setPripid(String pripid)
        {
            this.pripid = pripid;
        }

        public String getPritype()
        {
            return pritype;
        }

        public void setPritype(String pritype)
        {
            this.pritype = pritype;
        }

        public String getRegistDate()
        {
            return registDate;
        }

        public void setRegistDate(String registDate)
        {
            this.registDate = registDate;
        }

        public String getRegno()
        {
            return regno;
        }

        public void setRegno(String regno)
        {
            this.regno = regno;
        }

        public String getUniscid()
        {
            return uniscid;
        }

        public void setUniscid(String uniscid)
        {
            this.uniscid = uniscid;
        }
    }

    /**
     * Another static nested Serializable bean with only String fields, so a default instance has
     * every field null until the setters run.
     */
    public static class PriBaseInfoForAnrepBean implements Serializable
    {
        private String busstate;
        private String catshortitle;
        private String dom;
        private String domdistrict;
        /**
         * Independent of Enterprise.entCate even though both hold a category under a similar name.
         */
        private String entcate;
        private String entname;
        private String enttype;
        /**
         * A date kept as raw text; any ordering or comparison has to convert it first.
         */
        private String estdate;
        private String industryco;
        private String industryphy;
        private String legal;
        private String localadm;
        /**
         * Plain string with no uniqueness check; two beans may carry the same value.
         */
        private String pkId;
        private String pripid;
        private String pristate;
        private String regno;
        private String regorg;
        private String tel;
        /**
         * Each getter in this bean returns exactly what its setter last stored, including null or
         * an empty string.
         */
        private String uniscid;

        public String getBusstate()
        {
            return busstate;
        }

        public void setBusstate(String busstate)
        {
            this.busstate = busstate;
        }

        public String getCatshortitle()
        {
            return catshortitle;
        }

        public void setCatshortitle(String catshortitle)
        {
            this.catshortitle = catshortitle;
        }

        public String getDom()
        {
            return dom;
        }

        public void setDom(String dom)
        {
            this.dom = dom;
        }

        public String getDomdistrict()
        {
            return domdistrict;
        }

        public void setDomdistrict(String domdistrict)
        {
            this.domdistrict = domdistrict;
        }

        public String getEntcate()
        {
            return entcate;
        }

        public void setEntcate(String entcate)
        {
            this.entcate = entcate;
        }

        public String getEntname()
        {
            return entname;
        }

        public void setEntname(String entname)
        {
            this.entname = entname;
        }

        public String getEnttype()
        {
            return enttype;
        }

        public void setEnttype(String enttype)
        {
            this.enttype = enttype;
        }

        public String getEstdate()
        {
            return estdate;
        }

        public void setEstdate(String estdate)
        {
            this.estdate = estdate;
        }

        public String getIndustryco()
        {
            return industryco;
        }

        public void setIndustryco(String industryco)
        {
            this.industryco = industryco;
        }

        public String getIndustryphy()
        {
            return industryphy;
        }

        public void setIndustryphy(String industryphy)
        {
            this.industryphy = industryphy;
        }

        public String getLegal()
        {
            return legal;
        }

        public void setLegal(String legal)
        {
            this.legal = legal;
        }

        public String getLocaladm()
        {
            return localadm;
        }

        public void setLocaladm(String localadm)
        {
            this.localadm = localadm;
        }

        public String getPkId()
        {
            return pkId;
        }

        public void setPkId(String pkId)
        {
            this.pkId = pkId;
        }

        public String getPripid()
        {
            return pripid;
        }

        public void setPripid(String pripid)
        {
            this.pripid = pripid;
        }

        public String getPristate()
        {
            return pristate;
        }

        public void setPristate(String pristate)
        {
            this.pristate = pristate;
        }

        public String getRegno()
        {
            return regno;
        }

        /**
         * Writing regno here does not touch EnUserBean.regno, so code that expects both to agree
         * must set each.
         */
        public void setRegno(String regno)
        {
            this.regno = regno;
        }

        public String getRegorg()
        {
            return regorg;
        }

        public void setRegorg(String regorg)
        {
            this.regorg = regorg;
        }

        public String getTel()
        {
            return tel;
        }

        public void setTel(String tel)
        {
            this.tel = tel;
        }

        public String getUniscid()
        {
            return uniscid;
        }

        public void setUniscid(String uniscid)
        {
            this.uniscid = uniscid;
        }
    }
}
