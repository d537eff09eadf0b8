/*
 * One like on a post; equality and hash depend on id alone, so set lookups and list removal match
 * likes by user.
 */
package com.bridador.jch.entity;

import java.io.Serializable;

/**
 * 动态的一个点赞：点赞人 id 和昵称。按 id 判断相等，取消点赞时从列表里移除自己用
 */
public class Likes implements Serializable {

	public String id;
	public String name;

	public Likes() {
	}

	public Likes(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Likes)) {
			return false;
		}
		Likes other = (Likes) o;
		// Likes("7", "A") equals Likes("7", null), and two null ids also count as equal.
		return id == null ? other.id == null : id.equals(other.id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
