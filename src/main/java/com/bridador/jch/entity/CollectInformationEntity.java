/*
 * Carries one collected item record: two ids, a name, a numeric profession, stage and browse
 * count, start, end and refresh times, and an address. It extends BaseEntity and adds only plain
 * getter and setter pairs, so nothing is validated or converted.
 */
package com.bridador.jch.entity;

public class CollectInformationEntity extends BaseEntity {
    /**
     * The int fields read 0 when never set, so a missing id cannot be told apart from an id of 0.
     */
    private int intelligenceid;
    private int collectionid;
    private String name;
    /**
     * The three time fields are strings stored as given; nothing here parses them or checks that
     * starttime comes before endtime.
     */
    private String refreshtime;
    private int profession;
    private int stage;
    private int browsenum;
    private String starttime;
    private String endtime;
    private String address;


    public int getIntelligenceid() {
        return intelligenceid;
    }

    public void setIntelligenceid(int intelligenceid) {
        this.intelligenceid = intelligenceid;
    }

    public int getCollectionid() {
        return collectionid;
    }

    public void setCollectionid(int collectionid) {
        this.collectionid = collectionid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRefreshtime() {
        return refreshtime;
    }

    public void setRefreshtime(String refreshtime) {
        this.refreshtime = refreshtime;
    }

    public int getProfession() {
        return profession;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getBrowsenum() {
        return browsenum;
    }

    public void setBrowsenum(int browsenum) {
        this.browsenum = browsenum;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
