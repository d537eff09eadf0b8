/*
 * Serializable holder for one nickname.
 */
package com.bridador.jch.entity;

import java.io.Serializable;

/**
 * 好友认识的人（二度人脉）中的一个，随好友一起返回；列表经 Intent 传递，所以可序列化
 */
public class Connections implements Serializable {

	private String nickname;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
