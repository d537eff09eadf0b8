package com.bridador.jch.entity.livesource;

import java.io.Serializable;

/**
 * 找活详情里的工种，如 {"id":"170","professionname":"桥梁架子工","num":3}；目前没有调用方读取字段。随 Info 一起序列化
 */
public class ProfessionInfo implements Serializable {

}
