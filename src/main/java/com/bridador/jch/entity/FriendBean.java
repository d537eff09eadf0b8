/*
 * Holds one friend entry: ids, nickname, avatar path, comment, common-friend and message counts,
 * profession, extra count, user type, friend status, and an attached SlideView. Several accessors
 * use names that differ from their fields, and the avatar getter turns the stored path into a full
 * URL.
 */
package com.bridador.jch.entity;

import com.bridador.jch.utils.Constants;
import com.bridador.jch.view.SlideView;

public class FriendBean extends BaseMessage{
    private String id,userid;
    private String nickname;
    private String picurl;
    private String comment;
    private String comfriend;
    private String messageNums;
    private String profession;
    private String extranum;
    private String usertype;

    /**
     * transient leaves the SlideView out of Java serialization, so a deserialized copy has this
     * field null.
     */
    private transient SlideView slideView;

    /**
     *friendstatus是是否是该用户的好友状态，  2：要添加他为好友，	3：要添加我为好友，	4：已经是他的好友
     */
    private String friendStatus;

    public FriendBean() {
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }

    /**
     * getName and setName read and write nickname; likewise getJob uses usertype,
     * getCommonFriendNums uses comfriend, getWorkName uses profession and getWorkNums uses
     * extranum.
     */
    public String getName() {
        return nickname;
    }

    public void setName(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadIconUrl() {
        // If the inherited isEmptyOrNullOrStringNull check accepts picurl the result is an empty
        // string; otherwise Constants.IMAGE_URL is prefixed, so a stored "a.jpg" comes back as
        // IMAGE_URL + "a.jpg".
        return isEmptyOrNullOrStringNull(picurl) ? "" : Constants.IMAGE_URL + picurl;
    }

    public void setHeadIconUrl(String picurl) {
        this.picurl = picurl;
    }

    public String getJob() {
        return usertype;
    }

    public void setJob(String usertype) {
        this.usertype = usertype;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommonFriendNums() {
        return comfriend;
    }

    public void setCommonFriendNums(String comfriend) {
        this.comfriend = comfriend;
    }

    public String getMessageNums() {
        return messageNums;
    }

    public void setMessageNums(String messageNums) {
        this.messageNums = messageNums;
    }

    public String getWorkName() {
        return profession;
    }

    public void setWorkName(String profession) {
        this.profession = profession;
    }

    public String getWorkNums() {
        return extranum;
    }

    public void setWorkNums(String extranum) {
        this.extranum = extranum;
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
