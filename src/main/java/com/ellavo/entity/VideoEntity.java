/*
 * Carries one video or product record as public String fields with a getter per field, and keeps
 * prices, sale counts and flags as text. getPicStr is the only method that derives a value,
 * joining the host from ApiConfig with pic. getId is overridden to return a constant, so
 * BaseEntity callers cannot tell records apart by it. The id field has no getter and is read only
 * as a public field.
 */
package com.ellavo.entity;

import com.ellavo.config.ApiConfig;

public class VideoEntity extends BaseEntity {

    /**
     * No getter exposes this field, and getId ignores it and returns "". Read id directly when the
     * record's key is needed.
     */
    public String id;
    public String pic;
    public String playtime;
    public String videoid;
    public String proid;
    public String title;
    public String description;
    public String likeid;
    public String classid;
    public String username;
    public String avatar;
    public String author;
    public String video;
    public String style;
    public String adminid;
    public String isnice;
    public String soldnum;
    public String ispic;
    public String islock;
    /**
     * mprice and uprice are Strings, so any arithmetic on them needs parsing first. An empty or
     * null value makes Integer.parseInt or Double.parseDouble throw.
     */
    public String mprice;
    public String hits;
    public String isfavorite;
    public String cid;
    public String createdate;
    public String comefrom;
    public String userid;
    public String tags;
    public String iscomment;
    public String uprice;
    public String keyword;
    public String url;
    public String isurl;
    public String intro;
    public String comments;
    public String lastupdate; //最后更新日期
    public String ontop;     //推荐操作
    public String point;     //扣点数
    public String prosn;     //商品序号
    public String shoplink;   //连接


    /**
     * Read through getLINE_NUM. This class never computes it, so it holds whatever value was
     * assigned.
     */
    public String LINE_NUM;

    public String getAdminid() {
        return adminid;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCid() {
        return cid;
    }

    public String getClassid() {
        return classid;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getComments() {
        return comments;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getDescription() {
        return description;
    }

    public String getHits() {
        return hits;
    }

    /**
     * Always returns the empty string, whatever id or videoid hold, so every VideoEntity reports
     * the same identity to BaseEntity code.
     */
    @Override
    public String getId() {
        return "";
    }

    public String getIntro() {
        return intro;
    }

    public String getIscomment() {
        return iscomment;
    }

    public String getIsfavorite() {
        return isfavorite;
    }

    public String getIslock() {
        return islock;
    }

    public String getIsnice() {
        return isnice;
    }

    public String getIspic() {
        return ispic;
    }

    public String getIsurl() {
        return isurl;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getLINE_NUM() {
        return LINE_NUM;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public String getLikeid() {
        return likeid;
    }

    public String getMprice() {
        return mprice;
    }

    public String getOntop() {
        return ontop;
    }

    /**
     * Returns pic unchanged. Use getPicStr for the host-prefixed form.
     */
    public String getPic() {
        return pic;
    }

    /**
     * Prepends the server host to pic with no separator added. pic must therefore already start with
     * "/": "/a.jpg" gives host + "/a.jpg". A null pic yields host + "null".
     */
    public String getPicStr(){
        return ApiConfig.getHost() + getPic();
    }

    public String getPlaytime() {
        return playtime;
    }

    public String getPoint() {
        return point;
    }

    public String getProid() {
        return proid;
    }

    public String getProsn() {
        return prosn;
    }

    public String getShoplink() {
        return shoplink;
    }

    public String getSoldnum() {
        return soldnum;
    }

    public String getStyle() {
        return style;
    }

    public String getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getUprice() {
        return uprice;
    }

    public String getUrl() {
        return url;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getVideo() {
        return video;
    }

    public String getVideoid() {
        return videoid;
    }
}
