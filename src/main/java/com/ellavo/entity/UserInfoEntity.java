/*
 * Holds one user's profile as public text fields that callers fill and read directly, with a
 * getter for each field. Every value, including counts, amounts, flags and dates, is kept as a
 * String exactly as assigned, so callers must parse numbers themselves. A single static loginUser
 * is shared by the whole process and read through getLoginUser. The identity reported to
 * BaseEntity comes from userid, and the avatar link is built from the host that ApiConfig gives.
 */
package com.ellavo.entity;

import com.ellavo.config.ApiConfig;

public class UserInfoEntity extends BaseEntity {

    public String userid;
    public String sex;
    public String mobile;
    public String overdate;
    public String username;
    public String truename;    //真实姓名
    public String classid;
    public String point;
    public String cid;
    public String birthday;    //出生日期
    public String age;
    public String qq;
    public String wx;
    public String tel;
    public String email;
    public String pic;
    public String avatar;
    public String percent;
    public String city;
    public String lastlogindate;
    public String lastloginip;
    public String amount;
    public String intro;
    public String nickname;    //昵称
    public String zipcode;
    public String logintimes;
    public String isvip;
    public String cityid;
    public String url;
    public String iscomment;
    /**
     * Kept apart from userid. getId does not read this field, so setting only id leaves the
     * entity's reported identity unset.
     */
    public String id;
    public String title;
    public String hits;
    public String comments;
    public String ontop;
    public String isurl;
    public String isfavorite;
    public String ispic;       //是否图片
    public String author;      //作者
    public String islock;      //是否锁定
    public String createdate;  //创建日期
    public String createip;
    public String groupid;     //分组id
    public String content;     //内容
    public String isnice;      //是否推荐
    public String comefrom;    //来源
    public String lastupdate;  //修改日期
    public String job;
    public String somecode;

    public String position;

    /**
     * Shared by every caller in the process rather than held per instance. This class never
     * assigns it, so getLoginUser returns null until other code stores a user here.
     */
    public static UserInfoEntity loginUser;

    /**
     * Returns the shared static instance, not anything held by the object it is called on, and may
     * be null.
     */
    public static UserInfoEntity getLoginUser() {
        return loginUser;
    }

    public String getAge() {
        return age;
    }

    public String getAmount() {
        return amount;
    }

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Builds the avatar image URL by putting the avatar value between the server's avatar path and
     * "/big.jpg". For avatar "42" the result ends with "/upload/avatar/42/big.jpg". A null avatar
     * becomes the text "null" in the path.
     */
    public String getAvatarStr() {
        return ApiConfig.getHost() + "/upload/avatar/" + getAvatar() + "/big.jpg";
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCid() {
        return cid;
    }

    public String getCity() {
        return city;
    }

    public String getCityid() {
        return cityid;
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

    public String getCreateip() {
        return createip;
    }

    public String getEmail() {
        return email;
    }

    public String getGroupid() {
        return groupid;
    }

    public String getHits() {
        return hits;
    }

    /**
     * Reports userid as the identity, not the id field. A user filled with id "5" but no userid
     * returns null.
     */
    @Override
    public String getId() {
        return userid;
    }

    public String getIntro() {
        return intro;
    }

    public String getIscomment() {
        return iscomment;
    }

    public String getIsfavorite() {
        return isfavorite;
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

    public String getIsvip() {
        return isvip;
    }

    public String getJob() {
        return job;
    }

    public String getLastlogindate() {
        return lastlogindate;
    }

    public String getLastloginip() {
        return lastloginip;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public String getLogintimes() {
        return logintimes;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOntop() {
        return ontop;
    }

    public String getOverdate() {
        return overdate;
    }

    public String getPercent() {
        return percent;
    }

    public String getPic() {
        return pic;
    }

    public String getPoint() {
        return point;
    }

    public String getPosition() {
        return position;
    }

    public String getQq() {
        return qq;
    }

    public String getSex() {
        return sex;
    }

    public String getSomecode() {
        return somecode;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
    }

    public String getTruename() {
        return truename;
    }

    public String getUrl() {
        return url;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getWx() {
        return wx;
    }

    public String getZipcode() {
        return zipcode;
    }

    /**
     * True only when sex equals "0" exactly. A null sex throws NullPointerException, so sex must
     * be filled before calling.
     */
    public boolean hasSex(){
        return sex.equals("0");
    }

    /**
     * True only for "1". hasSex and isMale test different codes, so a value such as "2" or ""
     * makes both return false. A null sex throws NullPointerException.
     */
    public boolean isMale(){
        return sex.equals("1");
    }

}
