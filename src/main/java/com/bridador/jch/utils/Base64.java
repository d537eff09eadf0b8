package com.bridador.jch.utils;

/**
 * Base64 编码：图片等二进制数据以 base64 文本放进表单字段上传
 */
public class Base64 {

	/** 不换行的标准 base64；null 按空数组处理 */
	public static String encodeBytes(byte[] source) {
		if (source == null) {
			return "";
		}
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
