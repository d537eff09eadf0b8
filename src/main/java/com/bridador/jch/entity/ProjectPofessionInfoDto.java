/*
 * Describes one profession requirement: a count, minimum and maximum prices as text, a pricing
 * type, a profession id and name, plus two local selection fields. getPrice and getTypeName derive
 * display text from the stored fields. The Parcelable support writes and reads the six non-local
 * fields in one fixed order. equals and hashCode both rest on professionid alone, so lists and
 * sets treat entries with the same id as one profession.
 */
package com.bridador.jch.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProjectPofessionInfoDto implements Parcelable {

    private String num;
    private String minprice;
    private String maxprice;
    private int type;//1包活，其余为工日
    private int professionid;
    private String name;
    private boolean check; // 用做本地使用
    private int needNum;// 用做本地使用


    public int getNeedNum() {
        return needNum;
    }

    public void setNeedNum(int needNum) {
        this.needNum = needNum;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Shows a range only when both prices are non-null, non-empty and different, so "100" and
     * "200" give "100-200". Equal values such as "150" and "150" give "150", and a null minprice
     * gives the text "null".
     */
    public String getPrice() {
        if (minprice != null && maxprice != null && !"".equals(minprice) && !"".equals(maxprice) && !minprice.equals(maxprice))
            return minprice + "-" + maxprice;
        else
            return minprice + "";
    }

    public String getTypeName() {
        // Type 1 maps to the first label; every other value, including the default 0, maps to the
        // second, matching the field note.
        return type == 1 ? "包活" : "工日";
    }


    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMinprice() {
        return minprice;
    }

    public void setMinprice(String minprice) {
        this.minprice = minprice;
    }

    public String getMaxprice() {
        return maxprice;
    }

    public void setMaxprice(String maxprice) {
        this.maxprice = maxprice;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reading constructor field for field. check and needNum
        // are not written, so they come back as false and 0 after a round trip.
        dest.writeString(this.num);
        dest.writeString(this.minprice);
        dest.writeString(this.maxprice);
        dest.writeInt(this.type);
        dest.writeInt(this.professionid);
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<ProjectPofessionInfoDto> CREATOR = new Parcelable.Creator<ProjectPofessionInfoDto>() {
        @Override
        public ProjectPofessionInfoDto createFromParcel(Parcel source) {
            return new ProjectPofessionInfoDto(source);
        }

        @Override
        public ProjectPofessionInfoDto[] newArray(int size) {
            return new ProjectPofessionInfoDto[size];
        }
    };

    private ProjectPofessionInfoDto(Parcel in) {
        this.num = in.readString();
        this.minprice = in.readString();
        this.maxprice = in.readString();
        this.type = in.readInt();
        this.professionid = in.readInt();
        this.name = in.readString();
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof ProjectPofessionInfoDto))
            return false;
        ProjectPofessionInfoDto dto = ((ProjectPofessionInfoDto) obj);
        // Only professionid is compared, so two entries with id 7 are equal even if their names or
        // prices differ.
        return this.getProfessionid() == dto.getProfessionid();

    }

    @Override
    public int hashCode() {
        // Returns professionid so that equal objects hash alike, as HashSet and HashMap require.
        return professionid;
    }
}
