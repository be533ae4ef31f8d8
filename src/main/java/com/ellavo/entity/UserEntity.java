/*
 * Holds one user's profile as public string fields with getters, plus a static loginUser slot that
 * the whole process shares. Only user and pass carry column annotations, and they are also the
 * only fields with setters. Derived getters build an age label and an avatar URL, and getId
 * answers with userid rather than the id field.
 */
package com.ellavo.entity;

import annotations.DatabaseAnnotation;
import com.ellavo.config.ApiConfig;

public class UserEntity extends BaseEntity {
    //---------------database start-----------------
    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String user;

    @DatabaseAnnotation.IDatabaseAnnotation(maxLength = 255, type = " VARCHAR(%s) ")
    public String pass;
    //---------------database end-----------------

    public String age;
    public String classid;
    public String userid;
    public String islock;
    public String createdate;
    public String avatar;
    public String content;
    public String comefrom;
    public String position;
    public String hits;
    public String sex;
    public String logintimes;
    public String lastloginip;
    public String comments;
    public String isfavorite;
    public String tel;
    public String cityid;
    public String ispic;
    public String isurl;
    public String cid;
    public String somecode;
    public String ontop;
    public String city;
    public String author;
    public String url;
    public String intro;
    public String pic;
    public String lastlogindate;
    public String isnice;
    public String title;
    public String lastupdate;
    public String iscomment;
    public String username;
    public String id;
    /**
     * Static, so one value is shared by every caller; it stays null until some code assigns it,
     * and getLoginUser hands back whatever was last stored without any check.
     */
    public static UserEntity loginUser;
    /**
     * Starts false for each new instance; nothing in this class changes it.
     */
    public boolean isLoad = false;

    public static UserEntity getLoginUser() {
        return loginUser;
    }

    public String getAge() {
        return this.age;
    }

    public String getAgeStr() {
        // Appends the character 岁 to the raw age text: age 30 gives 30岁, and a null age gives
        // null岁.
        return this.age + "岁";
    }

    public String getAuthor() {
        return this.author;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getAvatarStr() {
        // Uses the same fixed path as QuestionEntity.getAvatarUrl: avatar ab12 under host H gives
        // H/upload/avatar/ab12/big.jpg.
        return ApiConfig.getHost() + "/upload/avatar/" + getAvatar() + "/big.jpg";
    }

    public String getCid() {
        return this.cid;
    }

    public String getCity() {
        return this.city;
    }

    public String getCityid() {
        return this.cityid;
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

    public String getContent() {
        return this.content;
    }

    public String getCreatedate() {
        return this.createdate;
    }

    public String getHits() {
        return this.hits;
    }

    @Override
    public String getId() {
        // Returns userid, not id, so entities are identified by userid and the id field is
        // reachable only directly.
        return this.userid;
    }

    public String getIntro() {
        return this.intro;
    }

    public String getIscomment() {
        return this.iscomment;
    }

    public String getIsfavorite() {
        return this.isfavorite;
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

    public String getLastlogindate() {
        return this.lastlogindate;
    }

    public String getLastloginip() {
        return this.lastloginip;
    }

    public String getLastupdate() {
        return this.lastupdate;
    }

    public String getLogintimes() {
        return this.logintimes;
    }

    public String getOntop() {
        return this.ontop;
    }

    public String getPass() {
        return this.pass;
    }

    public String getPic() {
        return this.pic;
    }

    public String getPosition() {
        return this.position;
    }

    public String getSex() {
        return this.sex;
    }

    public String getSomecode() {
        return this.somecode;
    }

    public String getTel() {
        return this.tel;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUser() {
        return this.user;
    }

    public String getUserid() {
        return this.userid;
    }

    public String getUsername() {
        return this.username;
    }

    public boolean hasSex() {
        // True only when sex is exactly the string 0; a null sex throws NullPointerException
        // because equals is called on the field.
        return this.sex.equals("0");
    }

    public boolean isMale() {
        // True only for the string 1, so any value other than 0 or 1 makes both hasSex and isMale
        // false; a null sex throws here too.
        return this.sex.equals("1");
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
