/*
 * Holds a record of plain string fields read through getters, including depth, parentid, followid
 * and sonid, and builds an attribute image URL on the configured host. DiseaseEntity extends it,
 * redeclares most of these fields and overrides the getters, so on a DiseaseEntity these getters
 * return the subclass's values and the fields here are only read when written through a
 * KeShiEntity-typed reference.
 */
package com.ellavo.entity;

import com.ellavo.config.ApiConfig;

public class KeShiEntity extends BaseEntity {
    public String LINE_NUM;
    public String depth;
    public String parentid;
    public String id;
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
    public String title;
    public String content;
    public String ordnum;

    public String getAttrdesc() {
        return this.attrdesc;
    }

    public String getAttrname() {
        return this.attrname;
    }

    public String getAttrname2() {
        return this.attrname2;
    }

    public String getAttrpic() {
        return this.attrpic;
    }

    public String getAttrpic2() {
        return this.attrpic2;
    }

    public String getAttrpic3() {
        return this.attrpic3;
    }

    public String getAttrpic4() {
        return this.attrpic4;
    }

    public String getAttrpic5() {
        return this.attrpic5;
    }

    public String getAttrpicStr() {
        // Calls getAttrpic virtually, so a subclass override decides which attrpic is joined to
        // the host; no separator is inserted between them.
        return ApiConfig.getHost() + getAttrpic();
    }

    public String getContent() {
        return this.content;
    }

    public String getDepth() {
        return this.depth;
    }

    public String getFollowid() {
        return this.followid;
    }

    @Override
    public String getId() {
        return this.id;
    }

    public String getLINE_NUM() {
        return this.LINE_NUM;
    }

    public String getOrdnum() {
        return this.ordnum;
    }

    public String getParentid() {
        return this.parentid;
    }

    public String getSonid() {
        return this.sonid;
    }

    public String getTitle() {
        return this.title;
    }
}
