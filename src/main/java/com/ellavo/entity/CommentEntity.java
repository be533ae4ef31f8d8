/*
 * A comment record that extends QuestionEntity with its own id, author, text, creation timestamp
 * and nested replies in rcList. It overrides the avatar URL, the id and the username.
 */
package com.ellavo.entity;

import java.util.List;

import utils.DateUtils;
import com.ellavo.config.ApiConfig;

public class CommentEntity extends QuestionEntity {

    public String id;
    public String type;
    public String user_id;
    public String username;
    public String commentid;
    public String content = "";
    public String avatar;
    public List<CommentEntity> rcList;
    public long time_create;

    @Override
    public String getAvatarUrl() {
        return ApiConfig.getHost() + "/upload/avatar/" + getAvatar() + "/big.jpg";
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isStudent() {
        // Only a type of exactly "1" counts as a student; a null type throws a
        // NullPointerException.
        return type.equals("1");
    }

    public String getCommentid() {
        return commentid;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getId() {
        return id;
    }

    public List<CommentEntity> getRcList() {
        return rcList;
    }

    public String getShortTime() {
        // Formats time_create with the pattern "HH:mm", so it gives hours and minutes only, with
        // no date.
        return DateUtils.formatTimestamp("HH:mm", time_create);
    }

    public long getTime_create() {
        return time_create;
    }

    public String getType() {
        return type;
    }

    public String getUser_id() {
        return user_id;
    }

    @Override
    public String getUsername() {
        return username;
    }
}
