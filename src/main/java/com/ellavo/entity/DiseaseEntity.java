/*
 * Holds one disease record as public string fields layered on KeShiEntity, and can write itself to
 * a local SQLite table through save(). The fields between the database markers, plus subjects_txt,
 * carry IDatabaseAnnotation column metadata; the other fields have no such metadata. Most of
 * KeShiEntity's fields are declared again here, which hides the parent's copies, and the matching
 * getters are overridden to read this class's copies, so calls through a KeShiEntity reference
 * still see the values held here. Callers fill fields directly or through setText and setType,
 * then call save().
 */
package com.ellavo.entity;

import annotations.DatabaseAnnotation;

import app.sqlite.DbEntity;
import com.ellavo.config.ApiConfig;

public class DiseaseEntity extends KeShiEntity {
    //---------------database start-----------------
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String id;//疾病

    /**
     * title is the only field in the condition that save() passes to saveOrUpdate, so it is what a
     * saved row is matched on.
     */
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String title;

    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String type;

    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String content;

    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String text;

    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String parentid;
    //---------------database end-----------------
    public String LINE_NUM;
    /**
     * depth, followid, sonid, the attr fields and ordnum, like LINE_NUM, id, title, content and
     * parentid, hide same-named KeShiEntity fields; Java resolves field access by the declared
     * type, so assigning through a KeShiEntity-typed reference writes the parent's copy, which the
     * overridden getters here never read.
     */
    public String depth;
    public String sicknessid;
    public String followid;
    public String sonid;
    public String attrname;
    public String attrpic;
    public String attrname2;
    public String attrpic2;
    public String attrdesc;
    public String attrpic3;
    public String attrpic4;
    public String attrpic5;
    public String subjects;
    public String cid;
    public String classid;
    public String adminid;
    public String style;
    public String ispic;
    public String isurl;
    public String pic;
    /**
     * subjects_txt carries the same column annotation as the fields in the database block even
     * though it sits outside the markers.
     */
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String subjects_txt;
    public String author;
    public String keyword;
    public String comefrom;
    public String ontop;
    public String islock;
    public String isnice;
    public String tags;
    public String intro;
    public String iscomment;
    public String likeid;
    public String hits;
    public String point;
    public String url;
    public String ordnum;
    public String createdate;
    public String lastupdate;
    public String comments;
    public String description;

    public String userid;
    public String showed;
    public String showed_txt;

    public String getAdminid() {
        return this.adminid;
    }

    @Override
    public String getAttrdesc() {
        return this.attrdesc;
    }

    @Override
    public String getAttrname() {
        return this.attrname;
    }

    @Override
    public String getAttrname2() {
        return this.attrname2;
    }

    @Override
    public String getAttrpic() {
        return this.attrpic;
    }

    @Override
    public String getAttrpic2() {
        return this.attrpic2;
    }

    @Override
    public String getAttrpic3() {
        return this.attrpic3;
    }

    @Override
    public String getAttrpic4() {
        return this.attrpic4;
    }

    @Override
    public String getAttrpic5() {
        return this.attrpic5;
    }

    @Override
    public String getAttrpicStr() {
        return ApiConfig.getHost() + getAttrpic();
    }

    public String getAuthor() {
        return this.author;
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

    @Override
    public String getContent() {
        return this.content;
    }

    public String getCreatedate() {
        return this.createdate;
    }

    @Override
    public String getDepth() {
        return this.depth;
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public String getFollowid() {
        return this.followid;
    }

    public String getHits() {
        return this.hits;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getIscomment() {
        return this.iscomment;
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

    @Override
    public String getLINE_NUM() {
        return this.LINE_NUM;
    }

    public String getLastupdate() {
        return this.lastupdate;
    }

    public String getLikeid() {
        return this.likeid;
    }

    public String getOntop() {
        return this.ontop;
    }

    @Override
    public String getOrdnum() {
        return this.ordnum;
    }

    @Override
    public String getParentid() {
        return this.parentid;
    }

    public String getPic() {
        return this.pic;
    }

    public String getPoint() {
        return this.point;
    }

    public String getShowed() {
        return this.showed;
    }

    public String getShowed_txt() {
        return this.showed_txt;
    }

    public String getSicknessid() {
        return this.sicknessid;
    }

    @Override
    public String getSonid() {
        return this.sonid;
    }

    public String getStyle() {
        return this.style;
    }

    public String getSubjects() {
        return this.subjects;
    }

    public String getSubjects_txt() {
        return this.subjects_txt;
    }

    public String getTags() {
        return this.tags;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUserid() {
        return this.userid;
    }

    public void save() {
        // Opens the database, asks the SQLite mapping to save or update with a condition on title,
        // then closes it; closeDatabase runs only when saveOrUpdate returns normally.
        // String.valueOf turns a null title into the text null, so the condition then becomes
        // title='null'.
        DbEntity.openDatabase();
        // single quotes are doubled so the title stays inside the SQL literal
        getSqliteMapping().saveOrUpdate("title='" + String.valueOf(getTitle()).replace("'", "''") + "'");
        DbEntity.closeDatabase();
    }

    /**
     * setText and setType are the only setters here; every other field is assigned directly.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
