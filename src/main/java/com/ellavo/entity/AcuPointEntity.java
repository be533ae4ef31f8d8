/*
 * Holds one category record as public fields with plain getters. Every field except topData is a
 * String, so any numeric value arrives as text and callers must parse it themselves. topData
 * carries a list of XueWeiEntity. The class has no setters, so values are assigned to the public
 * fields directly.
 */
package com.ellavo.entity;

import java.util.List;

public class AcuPointEntity extends BaseEntity {

    public String allowpost;
    public String cate_default;
    public String cate_list;
    public String cate_show;
    public String catedesc;
    public String catedir;
    public String cateid;
    public String catekey;
    public String catename;
    public String catepic;
    public String cateurl;
    public String depth;
    public String domain;
    public String followid;
    public String ismenu;
    public String modeid;
    public String ordnum;
    public String pagenum;
    public String parentid;
    public String seotitle;
    public String sonid;
    /**
     * The only field that is not a String; getTopData returns this same list object, so changes
     * made through it show in the entity.
     */
    public List<XueWeiEntity> topData;
    public String urlrule;
    public String viewname;
    public String LINE_NUM;

    public String getAllowpost() {
        return allowpost;
    }

    public String getCate_default() {
        return cate_default;
    }

    public String getCate_list() {
        return cate_list;
    }

    public String getCate_show() {
        return cate_show;
    }

    public String getCatedesc() {
        return catedesc;
    }

    public String getCatedir() {
        return catedir;
    }

    public String getCateid() {
        return cateid;
    }

    public String getCatekey() {
        return catekey;
    }

    public String getCatename() {
        return catename;
    }

    public String getCatepic() {
        return catepic;
    }

    public String getCateurl() {
        return cateurl;
    }

    public String getDepth() {
        return depth;
    }

    public String getDomain() {
        return domain;
    }

    public String getFollowid() {
        return followid;
    }

    @Override
    public String getId() {
        // Returns null whatever the fields hold, so this record supplies no id through the
        // IdProvider contract; cateid is still readable through getCateid.
        return null;
    }

    public String getIsmenu() {
        return ismenu;
    }

    public String getLINE_NUM() {
        return LINE_NUM;
    }

    public String getModeid() {
        return modeid;
    }

    public String getOrdnum() {
        return ordnum;
    }

    public String getPagenum() {
        return pagenum;
    }

    public String getParentid() {
        return parentid;
    }

    public String getSeotitle() {
        return seotitle;
    }

    public String getSonid() {
        return sonid;
    }

    public List<XueWeiEntity> getTopData() {
        return topData;
    }

    public String getUrlrule() {
        return urlrule;
    }

    public String getViewname() {
        return viewname;
    }
}
