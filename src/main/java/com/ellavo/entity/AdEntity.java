/*
 * Holds one advert record as public string fields with getters, plus getFileStr, which joins the
 * host to the stored file path.
 */
package com.ellavo.entity;

import com.ellavo.config.ApiConfig;

public class AdEntity extends BaseEntity {

    public String LINE_NUM;
    public String adtype;
    public String begindate;
    public String classid;
    public String code;
    public String fileurl;
    public String height;
    public String id;
    public String islock;
    public String note;
    public String ordnum;
    public String overdate;
    public String style;
    public String text;
    public String title;
    public String url;
    public String width;

    public String getLINE_NUM() {
        return LINE_NUM;
    }

    public String getAdtype() {
        return adtype;
    }

    public String getBegindate() {
        return begindate;
    }

    public String getClassid() {
        return classid;
    }

    public String getCode() {
        return code;
    }

    public String getFileurl() {
        return fileurl;
    }

    public String getFileStr() {
        return ApiConfig.getHost() + getFileurl();
    }

    public String getHeight() {
        return height;
    }

    @Override
    public String getId() {
        // Returns null even though an id field exists; no getter here returns that field.
        return null;
    }

    public String getIslock() {
        return islock;
    }

    public String getNote() {
        return note;
    }

    public String getOrdnum() {
        return ordnum;
    }

    public String getOverdate() {
        return overdate;
    }

    public String getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getWidth() {
        return width;
    }
}
