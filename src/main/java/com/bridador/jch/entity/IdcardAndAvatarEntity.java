package com.bridador.jch.entity;

/**
 * 修改个人资料后返回的身份证、头像图片信息（EditPersonMsgResponse 的 data；目前没有代码读取它的字段）
 */
public class IdcardAndAvatarEntity {
}
