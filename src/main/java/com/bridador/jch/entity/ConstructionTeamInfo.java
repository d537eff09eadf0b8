package com.bridador.jch.entity;

/**
 * 施工队实力（GetCtrcTeamStrengthResponse 的 data；目前没有代码读取它的字段）
 */
public class ConstructionTeamInfo {
}
