package com.bridador.jch.entity;

/**
 * 按 id 取的个人资料（GetPersonalMsgByIdResponse 的 data；目前没有代码读取它的字段）
 */
public class GetPersonalMsgByIdInfo {
}
