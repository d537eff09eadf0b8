/*
 * Serializable comment record, with public fields and getters only for id, user and userName.
 */
package com.bridador.jch.entity;

import java.io.Serializable;

/**
 * 动态下的一条评论：评论 id、评论人 id 和昵称、被回复人 id 和昵称（不是回复时为空）、内容
 */
public class Comments implements Serializable {

	public String id;
	public String user;
	public String userName;
	public String response;
	public String responseName;
	public String contents;

	/**
	 * Empty constructor used when the fields are filled in afterwards.
	 */
	public Comments() {
	}

	/**
	 * 本地新增评论用，参数顺序：内容、评论人 id、评论人昵称、被回复人 id、被回复人昵称、服务器返回的评论 id
	 */
	public Comments(String contents, String user, String userName, String response,
			String responseName, String id) {
		// id is taken as the last parameter, which differs from the field order, so callers must
		// not pass it first.
		this.contents = contents;
		this.user = user;
		this.userName = userName;
		this.response = response;
		this.responseName = responseName;
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getUser() {
		return user;
	}

	public String getUserName() {
		return userName;
	}
}
