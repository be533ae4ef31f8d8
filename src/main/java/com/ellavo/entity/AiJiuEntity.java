/*
 * Adds a semicolon-separated flag string to the stored record, one flag per entry of xuewei. save
 * inserts the row only when it is absent.
 */
package com.ellavo.entity;

import android.text.TextUtils;

import annotations.DatabaseAnnotation;

import app.sqlite.DbEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AiJiuEntity extends AiLiaoEntity {

    @DatabaseAnnotation.IDatabaseAnnotation(type = " VARCHAR(%s) ", maxLength = 255)
    public String isAiJiu;

    // When nothing is stored yet, builds one "0" flag per acupoint
    public List<String> getIsAiJiu() {
        List<String> list;
        if (TextUtils.isEmpty(isAiJiu)) {
            list = new ArrayList<>();
            String[] points = getXuewei().split(";");
            String flags = "";
            for (int i = 0; i < points.length; i++) {
                if (i != 0)
                    flags += ";";
                flags += "0";
                list.add("0");

            }
            // Writes the generated flags back, so later calls take the split branch. For xuewei
            // "a;b;c" this stores "0;0;0" and returns three "0" entries.
            isAiJiu = flags;
        } else {
            // Arrays.asList returns a fixed-size list: set works, but add and remove throw.
            list = Arrays.asList(isAiJiu.split(";"));
        }
        return list;
    }

    public void setIsAiJiu(String isAiJiu) {
        this.isAiJiu = isAiJiu;
    }

    public List<String> getXueWeiList() {
        return Arrays.asList(getXuewei().split(";"));
    }

    @Override
    public void save() {
        DbEntity.openDatabase();
        // Overrides the parent save to call insertIfAbsent instead of saveOrUpdate by name,
        // between the same open and close of the database.
        getSqliteMapping().insertIfAbsent();
        DbEntity.closeDatabase();
    }
}
