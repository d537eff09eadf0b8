/*
 * One page of intelligence the user published; check info for null before calling size(), since
 * the field stays unset when there is no data.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 我发布的情报（2.0/intelligenceInfo/myPublishList 的 data）；没有数据时 info 缺省为 null
 */
public class MyPublishInformationEntity extends BaseEntity {

    private List<MypublishInformationInfo> info;

    public List<MypublishInformationInfo> getInfo() {
        return info;
    }

    public void setInfo(List<MypublishInformationInfo> info) {
        this.info = info;
    }
}
