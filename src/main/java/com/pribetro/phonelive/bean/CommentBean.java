/*
 * One comment on a trend post. toUid and toUserNiceName name the replied-to user when set.
 */
package com.pribetro.phonelive.bean;

public class CommentBean {

    public String id;
    public String uid;
    public String userNiceName;
    public String toUid;
    public String toUserNiceName;
    public String commentid;
    public String content;
}
