/*
 * Extends BaseEntity with the list of SourceInfo rows; the getter returns the stored list, which
 * may be null.
 */
package com.bridador.jch.entity.worksouce.source;

import com.bridador.jch.entity.BaseEntity;

import java.util.List;

/**
 * 活源列表（2.0/Project/getProjectList 的 data）；info 为空或 null 表示没有更多
 */
public class WorkSourceEntity extends BaseEntity {

    private List<SourceInfo> info;

    public List<SourceInfo> getInfo() {
        return info;
    }

    public void setInfo(List<SourceInfo> info) {
        this.info = info;
    }
}
