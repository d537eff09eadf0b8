package com.bridador.jch.view;

/**
 * 密码输入完成的回调：SetTiXianPasswordView 输满 6 位数字时调用
 */
public interface OnPasswordInputFinish {

	/** password 为输入的 6 位数字 */
	void inputFinish(String password);
}
