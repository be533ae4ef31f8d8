/*
 * Holds a record whose fields are mostly cate-prefixed strings, cwcs_ strings, urlrule, domain and
 * seotitle, plus depth, parentid, followid, sonid and ordnum, each with a plain getter. It builds
 * no URLs, carries no column annotations and has no persistence of its own. Every value stays a
 * raw string as received, including numeric-looking ones such as cateid, pagenum, modeid and
 * ordnum, so callers parse them themselves.
 */
package com.ellavo.entity;

public class LiaoFaEntity extends BaseEntity {
    public String cateid;
    public String catepic;
    public String catedir;
    public String cwcs_default;
    public String parentid;
    public String catename;
    public String ismenu;
    public String cwcs_list;
    public String cwcs_show;
    public String depth;
    public String modeid;
    public String seotitle;
    public String followid;
    public String pagenum;
    public String allowpost;
    public String sonid;
    public String domain;
    public String urlrule;
    public String cateurl;
    public String ordnum;
    public String catekey;
    public String catedesc;
    public String LINE_NUM;

    public String getAllowpost() {
        return this.allowpost;
    }

    public String getCatedesc() {
        return this.catedesc;
    }

    public String getCatedir() {
        return this.catedir;
    }

    public String getCateid() {
        return this.cateid;
    }

    public String getCatekey() {
        return this.catekey;
    }

    public String getCatename() {
        return this.catename;
    }

    public String getCatepic() {
        return this.catepic;
    }

    public String getCateurl() {
        return this.cateurl;
    }

    public String getCwcs_default() {
        return this.cwcs_default;
    }

    public String getCwcs_list() {
        return this.cwcs_list;
    }

    public String getCwcs_show() {
        return this.cwcs_show;
    }

    public String getDepth() {
        return this.depth;
    }

    public String getDomain() {
        return this.domain;
    }

    public String getFollowid() {
        return this.followid;
    }

    @Override
    public String getId() {
        return null;
    }

    public String getIsmenu() {
        return this.ismenu;
    }

    public String getLINE_NUM() {
        return this.LINE_NUM;
    }

    public String getModeid() {
        return this.modeid;
    }

    public String getOrdnum() {
        return this.ordnum;
    }

    public String getPagenum() {
        return this.pagenum;
    }

    public String getParentid() {
        return this.parentid;
    }

    public String getSeotitle() {
        return this.seotitle;
    }

    public String getSonid() {
        return this.sonid;
    }

    public String getUrlrule() {
        return this.urlrule;
    }
}
