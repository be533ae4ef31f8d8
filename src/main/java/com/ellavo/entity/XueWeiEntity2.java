/*
 * Describes one record as nine String columns, each tagged with IDatabaseAnnotation giving a
 * maxLength of 255 and the type pattern " VARCHAR(%s) ". getUrl builds a full link from the
 * ApiConfig host and 穴位图. getId returns null, so these records carry no identity for BaseEntity
 * callers.
 */
package com.ellavo.entity;

import annotations.DatabaseAnnotation;
import com.ellavo.config.ApiConfig;

public class XueWeiEntity2 extends BaseEntity {

    /**
     * The same annotation values repeat on every column, so changing the limit for one column
     * means editing only that column's own annotation.
     */
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 定位;
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 穴位;
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 穴位图;
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 所属经络;
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 国际代码;
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 主治病症;
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 灸大夫取穴法;
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 经验应用;
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 艾灸参数;

    /**
     * Always null, so code that keys records on getId must handle a null result for this type.
     */
    @Override
    public String getId() {
        return null;
    }

    /**
     * Prepends the server host to 穴位图 without adding a separator, so 穴位图 must begin with "/". A null
     * 穴位图 yields host + "null".
     */
    public String getUrl() {
        return ApiConfig.getHost() + 穴位图;
    }

    public String get主治病症() {
        return 主治病症;
    }

    public String get国际代码() {
        return 国际代码;
    }

    public String get定位() {
        return 定位;
    }

    public String get所属经络() {
        return 所属经络;
    }

    public String get灸大夫取穴法() {
        return 灸大夫取穴法;
    }

    public String get穴位() {
        return 穴位;
    }

    public String get穴位图() {
        return 穴位图;
    }

    public String get经验应用() {
        return 经验应用;
    }

    public String get艾灸参数() {
        return 艾灸参数;
    }
}
