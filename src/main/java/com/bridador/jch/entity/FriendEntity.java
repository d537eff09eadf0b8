/*
 * Holds one friend on the connections page as filled from the response; avatar is an image id
 * where 0 means no picture, and connections lists the people this friend knows.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 人脉页的一个好友：好友 id、名字、头像图片 id（0 为无头像）和他认识的人
 */
public class FriendEntity {

	private String id;
	private String name;
	/**
	 * An int, unlike the String id used for the friend itself.
	 */
	private int avatar;
	private List<Connections> connections;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAvatar() {
		return avatar;
	}

	public void setAvatar(int avatar) {
		this.avatar = avatar;
	}

	public List<Connections> getConnections() {
		return connections;
	}

	public void setConnections(List<Connections> connections) {
		this.connections = connections;
	}
}
