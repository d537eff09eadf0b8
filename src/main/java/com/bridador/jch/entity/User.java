/*
 * Holds only a username, read through its getter; nothing in the class assigns the field.
 */
package com.bridador.jch.entity;

/**
 * 聊天联系人
 */
public class User {

	private String username;

	public String getUsername() {
		return username;
	}
}
