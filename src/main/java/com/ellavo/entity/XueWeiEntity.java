/*
 * Holds one record as public String fields, each with a plain getter and no derived values. Unlike
 * the other entity classes here, it does not extend BaseEntity. Its getId is therefore an ordinary
 * method that returns the id field rather than an override.
 */
package com.ellavo.entity;

public class XueWeiEntity {

    public String id;
    public String newsid;
    public String pic;
    public String content;
    public String description;
    public String keyword;
    public String createdate;
    public String style;
    public String likeid;
    public String userid;
    public String classid;
    public String tags;
    public String adminid;
    public String title;
    public String author;
    public String hits;
    public String isnice;
    public String ontop;
    public String point;
    public String cid;
    public String comefrom;
    public String iscomment;
    public String isurl;
    public String islock;
    public String intro;
    public String url;
    public String comments;
    public String lastupdate; //最后更新日期
    public String ispic;

    /**
     * Read through getLINE_NUM. No code in this class sets or computes it.
     */
    public String LINE_NUM;

    public String getAdminid() {
        return adminid;
    }

    public String getAuthor() {
        return author;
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

    public String getContent() {
        return content;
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
     * Returns the id field as it is. This is not an override, and a record with only newsid filled
     * returns null here.
     */
    public String getId() {
        return id;
    }

    public String getIntro() {
        return intro;
    }

    public String getIscomment() {
        return iscomment;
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

    public String getNewsid() {
        return newsid;
    }

    public String getOntop() {
        return ontop;
    }

    /**
     * Returns the stored path with no host prefix, unlike VideoEntity.getPicStr. Callers building
     * a full link must add ApiConfig.getHost themselves.
     */
    public String getPic() {
        return pic;
    }

    public String getPoint() {
        return point;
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

    public String getUrl() {
        return url;
    }

    public String getUserid() {
        return userid;
    }
}
