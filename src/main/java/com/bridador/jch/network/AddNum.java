/*
 * Carries the pending friend-apply count as a string, through its getter and setter.
 */
package com.bridador.jch.network;

/**
 * 待确认的好友申请数：{count}，"0" 时不显示角标
 */
public class AddNum {

	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
