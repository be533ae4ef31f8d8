/*
 * Holds one goods listing as public string fields read through getters, with getPicStr building an
 * image URL on the configured host. Unlike the annotated entities in this package it carries no
 * column metadata and no save method. Prices, counts and flags such as mprice, uprice, soldnum,
 * hits and isfavorite stay as strings, so callers must parse them before any arithmetic or numeric
 * comparison.
 */
package com.ellavo.entity;

import com.ellavo.config.ApiConfig;

public class GoodsEntity extends BaseEntity {
    public String username;
    public String style;
    public String proid;
    public String userid;
    public String islock;
    public String mprice;
    public String adminid;
    public String comefrom;
    public String url;
    public String prosn;
    public String uprice;
    public String iscomment;
    public String isfavorite;

    /**
     * Separate from getId, which never reads this field; read it directly for the record's own
     * identifier.
     */
    public String id;
    public String likeid;
    public String ontop;
    public String pic;
    public String avatar;
    public String cid;
    public String classid;
    public String keyword;
    public String intro;
    public String isnice;
    public String ispic;
    public String isurl;
    public String author;
    public String title;
    public String point;
    public String tags;
    public String shoplink;
    public String hits;
    public String createdate;
    public String lastupdate;
    public String description;
    public String soldnum;
    public String comments;
    public String LINE_NUM;

    public String getAdminid() {
        return this.adminid;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getCid() {
        return this.cid;
    }

    public String getClassid() {
        return this.classid;
    }

    public String getComefrom() {
        return this.comefrom;
    }

    public String getComments() {
        return this.comments;
    }

    public String getCreatedate() {
        return this.createdate;
    }

    public String getDescription() {
        return this.description;
    }

    public String getHits() {
        return this.hits;
    }

    @Override
    public String getId() {
        return "";
    }

    public String getIntro() {
        return this.intro;
    }

    public String getIscomment() {
        return this.iscomment;
    }

    public String getIsfavorite() {
        return this.isfavorite;
    }

    public String getIslock() {
        return this.islock;
    }

    public String getIsnice() {
        return this.isnice;
    }

    public String getIspic() {
        return this.ispic;
    }

    public String getIsurl() {
        return this.isurl;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getLINE_NUM() {
        return this.LINE_NUM;
    }

    public String getLastupdate() {
        return this.lastupdate;
    }

    public String getLikeid() {
        return this.likeid;
    }

    public String getMprice() {
        return this.mprice;
    }

    public String getOntop() {
        return this.ontop;
    }

    public String getPic() {
        return this.pic;
    }

    public String getPicStr() {
        // Concatenates host and pic with no separator added; a pic of /up/p.jpg under host H gives
        // H/up/p.jpg, and a null pic gives H followed by the text null.
        return ApiConfig.getHost() + getPic();
    }

    public String getPoint() {
        return this.point;
    }

    public String getProid() {
        return this.proid;
    }

    public String getProsn() {
        return this.prosn;
    }

    public String getShoplink() {
        return this.shoplink;
    }

    public String getSoldnum() {
        return this.soldnum;
    }

    public String getStyle() {
        return this.style;
    }

    public String getTags() {
        return this.tags;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUprice() {
        return this.uprice;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUserid() {
        return this.userid;
    }

    public String getUsername() {
        return this.username;
    }
}
