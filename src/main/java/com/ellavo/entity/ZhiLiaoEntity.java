/*
 * Holds five annotated String columns and a list of AiJiuQuXueEntity items, with plain getters and
 * getId fixed at null.
 */
package com.ellavo.entity;

import annotations.DatabaseAnnotation;

import java.util.List;

public class ZhiLiaoEntity extends BaseEntity {

    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 病因分析与鉴别;
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 常见病因及症状;
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 艾灸体会;
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 症状;
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String 概述;
    /**
     * Unlike the String columns, this list has no IDatabaseAnnotation and stays null until
     * assigned. get艾灸取穴 returns the same list reference, not a copy.
     */
    public List<AiJiuQuXueEntity> 艾灸取穴;

    /**
     * Always null, so this type offers no identity through BaseEntity.
     */
    @Override
    public String getId() {
        return null;
    }

    public String get常见病因及症状() {
        return 常见病因及症状;
    }

    public String get概述() {
        return 概述;
    }

    public String get病因分析与鉴别() {
        return 病因分析与鉴别;
    }

    public String get症状() {
        return 症状;
    }

    public String get艾灸体会() {
        return 艾灸体会;
    }

    public List<AiJiuQuXueEntity> get艾灸取穴() {
        return 艾灸取穴;
    }
}
