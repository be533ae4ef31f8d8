/*
 * Holds one news item as public string fields read through getters, with getPicStr turning the pic
 * path into a URL on the configured host. It has no column annotations or save method, and counts
 * and flags such as hits, comments, isfavorite and ontop are kept as strings that callers must
 * parse themselves.
 */
package com.ellavo.entity;

import com.ellavo.config.ApiConfig;

public class NewsEntity extends BaseEntity {

    public String newsid;
    public String username;
    public String likeid;
    public String cid;
    public String classid;
    public String adminid;
    public String pic;
    public String avatar;
    public String title;
    public String style;
    public String isfavorite;
    public String iscomment;
    public String tags;
    public String point;
    public String hits;
    public String url;
    public String userid;
    public String author;
    public String lastupdate;
    public String comefrom;
    public String keyword;
    public String ispic;
    public String createdate;
    public String description;
    public String isnice;
    /**
     * Neither id nor newsid is returned by getId; read them through the field or getNewsid.
     */
    public String id;
    public String content;
    public String intro;
    public String isurl;
    public String ontop;
    public String comments;

    public String LINE_NUM;

    @Override
    public String getId() {
        return null;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getUsername() {
        return username;
    }

    public String getLikeid() {
        return likeid;
    }

    public String getCid() {
        return cid;
    }

    public String getClassid() {
        return classid;
    }

    public String getAdminid() {
        return adminid;
    }

    public String getPic() {
        return pic;
    }

    public String getPicStr() {
        // Host and pic are joined as they are, with no slash inserted; a null pic yields the host
        // followed by the text null.
        return ApiConfig.getHost() + getPic();
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getStyle() {
        return style;
    }

    public String getIsfavorite() {
        return isfavorite;
    }

    public String getIscomment() {
        return iscomment;
    }

    public String getTags() {
        return tags;
    }

    public String getPoint() {
        return point;
    }

    public String getHits() {
        return hits;
    }

    public String getUrl() {
        return url;
    }

    public String getUserid() {
        return userid;
    }

    public String getAuthor() {
        return author;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getIspic() {
        return ispic;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getDescription() {
        return description;
    }

    public String getIsnice() {
        return isnice;
    }

    public String getContent() {
        return content;
    }

    public String getIntro() {
        return intro;
    }

    public String getIsurl() {
        return isurl;
    }

    public String getOntop() {
        return ontop;
    }

    public String getComments() {
        return comments;
    }

    public String getLINE_NUM() {
        return LINE_NUM;
    }
}
