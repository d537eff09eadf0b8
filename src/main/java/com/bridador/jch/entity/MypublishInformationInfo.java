package com.bridador.jch.entity;

/**
 * 我发布的一条情报（与情报列表的一项相同）
 */
public class MypublishInformationInfo extends InformationInfo {
}
