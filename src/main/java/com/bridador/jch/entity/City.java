package com.bridador.jch.entity;

import java.io.Serializable;

/**
 * 省份下的一个城市（Province 的城市列表项；目前没有代码读取它的字段）
 */
public class City implements Serializable {
}
