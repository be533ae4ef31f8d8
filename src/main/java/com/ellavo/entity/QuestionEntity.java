/*
 * Holds one record as public fields with getters and derives display values from them: image and
 * avatar URLs on the configured host, a localized comment-count label, and a flag for whether a
 * sound value is present. comments is the only int field, so it feeds the string-resource format
 * directly, while every other count stays a string. getCommStr reaches the application singleton,
 * so the application object must exist before it is called.
 */
package com.ellavo.entity;

import android.text.TextUtils;

import com.ellavo.AJBApplication;
import com.ellavo.R;
import com.ellavo.config.ApiConfig;

public class QuestionEntity extends BaseEntity {
    public String id;
    public String cid;
    public String people;
    public String classid;
    public String sex;
    public String age;
    public String pic;
    public String avatar;
    public String userid;
    public String username;
    public String author;
    public String sound;
    public String ontop;
    public String comefrom;
    public String islock;
    public String title;
    public String intro;
    public String createdate;
    public String hits;
    public String lastupdate;
    public String isnice;
    public String url;
    public String ispic;
    public String piclist;
    public String isurl;
    public String pid;
    public String iscomment;
    /**
     * Defaults to 0 when never assigned, so getCommStr then formats a count of 0.
     */
    public int comments;
    public String isfavorite;

    public String getAge() {
        return this.age;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getAvatarUrl() {
        // Wraps avatar in a fixed path: avatar ab12 under host H gives
        // H/upload/avatar/ab12/big.jpg, and a null avatar puts the text null in that slot.
        return ApiConfig.getHost() + "/upload/avatar/" + getAvatar() + "/big.jpg";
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

    public String getCommStr() {
        // Passes the int count as the format argument of the str_app_text20 resource through
        // getString, so the resource text decides how the number is shown.
        return AJBApplication.getInstance().getString(R.string.str_app_text20, this.getComments());
    }

    public int getComments() {
        return this.comments;
    }

    public String getCreatedate() {
        return this.createdate;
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

    public String getLastupdate() {
        return this.lastupdate;
    }

    public String getOntop() {
        return this.ontop;
    }

    public String getPeople() {
        return this.people;
    }

    public String getPic() {
        return this.pic;
    }

    public String getPicUrl() {
        return ApiConfig.getHost() + this.getPic();
    }

    public String getPiclist() {
        return this.piclist;
    }

    public String getPid() {
        return this.pid;
    }

    public String getSex() {
        return this.sex;
    }

    public String getSound() {
        return this.sound;
    }

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public String getUserid() {
        return this.userid;
    }

    public String getUsername() {
        return this.username;
    }

    public boolean isSound() {
        // True only when sound is non-null and non-empty, since TextUtils.isEmpty treats both null
        // and a zero-length string as empty; a single space still counts as a sound.
        return !TextUtils.isEmpty(this.sound);
    }
}
