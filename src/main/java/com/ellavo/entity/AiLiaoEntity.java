/*
 * A record of name, intro, xuewei and an integer type, mapped to database columns by annotations.
 * It is saved, updated or deleted through the entity's SQLite mapping, and each write opens the
 * database before the call and closes it after.
 */
package com.ellavo.entity;

import annotations.DatabaseAnnotation;

import app.sqlite.DbEntity;

public class AiLiaoEntity extends BaseEntity {

    @Override
    public String getId() {
        return null;
    }

    @DatabaseAnnotation.IDatabaseAnnotation(type = " VARCHAR(%s) ", maxLength = 255)
    public String intro;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    @DatabaseAnnotation.IDatabaseAnnotation(type = " VARCHAR(%s) ", maxLength = 255)
    public String name;

    @DatabaseAnnotation.IDatabaseAnnotation(type = " VARCHAR(%s) ", maxLength = 255)
    public String xuewei;

    @DatabaseAnnotation.IDatabaseAnnotation(type = " INTEGER ", maxLength = 255)
    public int type = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXuewei() {
        return xuewei;
    }

    public void setXuewei(String xuewei) {
        this.xuewei = xuewei;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void save() {
        DbEntity.openDatabase();
        // Single quotes in the name are doubled so the name fits inside the quoted SQL literal:
        // it's becomes name='it''s'. A null name becomes the text "null" through String.valueOf.
        getSqliteMapping().saveOrUpdate("name='" + String.valueOf(getName()).replace("'", "''") + "'");
        DbEntity.closeDatabase();
    }

    public void delete() {
        DbEntity.openDatabase();
        getSqliteMapping().delete();
        DbEntity.closeDatabase();
    }

}
