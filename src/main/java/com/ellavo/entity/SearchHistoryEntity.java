/*
 * Stores search history rows in SQLite, each holding a text, a tag such as one of the TAG_
 * constants, and a create_time that defaults to 0. getHistory reads back every row for one tag
 * ordered by create_time descending, so the newest comes first. A null tag becomes the text null
 * through String.valueOf, so the query then asks for tag='null'.
 */
package com.ellavo.entity;

import annotations.DatabaseAnnotation;

import app.sqlite.DbEntity;

import java.util.List;

import obj.CBaseEntity;

public class SearchHistoryEntity extends CBaseEntity {
    //---------------search tag start-----------------
    public static final String TAG_ACTIVITY = "activity";
    public static final String TAG_BLOG = "blog";
    public static final String TAG_BOOK = "book";
    public static final String TAG_NEWS = "news";
    public static final String TAG_TOPIC = "topic";
    public static final String TAG_WORK= "work";
    //---------------search tag end-----------------

    //---------------database start-----------------
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 13, type = " DATE ")
    public long create_time = 0;

    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 50, type = " VARCHAR(%s) ")
    public String tag;

    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String text;
    //---------------database end-----------------

    public static List<SearchHistoryEntity> getHistory(String tag) {
        // single quotes are doubled so the tag stays inside the SQL literal
        return DbEntity.queryAll(SearchHistoryEntity.class, String.format("tag='%s'", String.valueOf(tag).replace("'", "''")), "create_time desc");
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return this.text;
    }
}
