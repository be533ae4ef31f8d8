/*
 * Holds one content record as thirty-three public String fields, each with a getter that returns
 * the field as it is. The class has no setters, so values are assigned to the public fields
 * directly. No parsing or conversion happens here, so text that represents dates, counts or flags,
 * such as createdate, lastupdate or hits, reaches callers as raw strings. Any check for null or
 * empty values is left to whoever reads them.
 */
package com.ellavo.entity;

public class BingLiEntity extends BaseEntity {

    public String LINE_NUM;
    public String id;
    public String adminid;
    public String cid;
    public String userid;
    public String username;
    public String avatar;
    public String classid;
    public String keyword;
    public String title;
    public String style;
    public String author;
    public String comefrom;
    public String intro;
    public String pic;
    public String ispic;
    public String tags;
    public String comments;
    public String iscomment;
    public String isurl;
    public String isnice;
    public String hits;
    public String point;
    public String lastupdate;
    public String likeid;
    public String ontop;
    public String newsid;
    public String createdate;
    public String islock;
    public String isfavorite;
    public String description;
    public String content;
    public String url;

    public String getLINE_NUM() {
        return LINE_NUM;
    }

    @Override
    public String getId() {
        // Unlike several sibling entities whose getId returns null, this one returns the id field,
        // so it supplies a real id through the IdProvider contract.
        return id;
    }

    public String getAdminid() {
        return adminid;
    }

    public String getCid() {
        return cid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClassid() {
        return classid;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTitle() {
        return title;
    }

    public String getStyle() {
        return style;
    }

    public String getAuthor() {
        return author;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getIntro() {
        return intro;
    }

    public String getPic() {
        return pic;
    }

    public String getIspic() {
        return ispic;
    }

    public String getTags() {
        return tags;
    }

    public String getComments() {
        return comments;
    }

    public String getIscomment() {
        return iscomment;
    }

    public String getIsurl() {
        return isurl;
    }

    public String getIsnice() {
        return isnice;
    }

    public String getHits() {
        return hits;
    }

    public String getPoint() {
        return point;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public String getLikeid() {
        return likeid;
    }

    public String getOntop() {
        return ontop;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getIslock() {
        return islock;
    }

    public String getIsfavorite() {
        return isfavorite;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
