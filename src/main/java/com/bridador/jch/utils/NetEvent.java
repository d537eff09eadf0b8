/*
 * Immutable event object carrying one success flag set at construction.
 */
package com.bridador.jch.utils;

/**
 * EventBus 事件：提现密码设置/修改成功后发出，让“我的”页显示劳务费面板
 */
public class NetEvent {

	private final boolean success;

	public NetEvent(boolean success) {
		this.success = success;
	}
}
