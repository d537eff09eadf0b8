/*
 * LitePal-backed record linking one master id to its list of SecondaryEntity entries; extending
 * DataSupport lets LitePal save and query it.
 */
package com.bridador.jch.entity;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 人员关系id实体类
 *
 */
public class Relations extends DataSupport {

    private int masterid;

    private List<SecondaryEntity> slavelist;

    public int getMasterid() {
        return masterid;
    }

    public void setMasterid(int masterid) {
        this.masterid = masterid;
    }

    public List<SecondaryEntity> getSlavelist() {
        return slavelist;
    }

    public void setSlavelist(List<SecondaryEntity> slavelist) {
        this.slavelist = slavelist;
    }
}
