/*
 * Holds a page of labour team summaries as a status, message and serverTime envelope around a
 * DataBean. DataBean carries the currentpage, totalnum and totalpage counters alongside an info
 * list of InfoBean entries. Each InfoBean is a compact team record with captain, address, scale,
 * timing, city and category fields. The counters and the list are set separately and never checked
 * against each other, so a caller paging through results should read them from the same instance.
 * Unset ints read 0, while the boxed memberAble and isShowing read null.
 */
package com.bridador.jch.entity;

import java.util.List;

public class LabourListEntity {

    private DataBean data;
    private String serverTime;
    private String message;
    /**
     * Primitive int, so an absent status reads 0.
     */
    private int status;

    @Override
    public String toString() {
        // DataBean does not override toString, so data appears as the default class-name-and-hash
        // text rather than its page fields.
        return "LabourListEntity{" +
                "data=" + data +
                ", serverTime='" + serverTime + '\'' +
                ", message='" + message + '\'' +
                ", status=" + status +
                '}';
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the given DataBean reference as it is, null included, and getData returns it
     * unchanged.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Page wrapper whose counts are plain ints with no relation enforced; for example, currentpage
     * 3 with totalpage 2 is accepted as set.
     */
    public static class DataBean {

        private int currentpage;
        private int totalnum;
        private int totalpage;
        /**
         * info may be null or empty, and getInfo hands back the stored list reference, so code
         * that iterates it should test for null first.
         */
        private List<InfoBean> info;

        public int getTotalpage() {
            return totalpage;
        }

        public void setTotalpage(int totalpage) {
            this.totalpage = totalpage;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public void setTotalnum(int totalnum) {
            this.totalnum = totalnum;
        }

        public int getCurrentpage() {
            return currentpage;
        }

        public void setCurrentpage(int currentpage) {
            this.currentpage = currentpage;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * One team summary in the page. It shares names such as labourTeamId and captainName with
         * the detail payload in LabourDetailEntity, and adds createTime, memberAble and isShowing.
         */
        public static class InfoBean {

            private int associationMember;
            private String captainName;
            /**
             * createTime is kept as the raw string; no date parsing happens here.
             */
            private String createTime;
            private String freeTimeEnd;
            private String freeTimeStart;
            /**
             * grade is text, not a number, so ranking teams by it needs separate parsing.
             */
            private String grade;
            private String labourAddress;
            private String labourEnterpriseName;
            /**
             * labourScale and labourTeamId are primitive ints and read 0 when unset, unlike
             * memberAble.
             */
            private int labourScale;
            private int labourTeamId;
            private String labourTeamName;
            /**
             * Boxed Integer, so it can be null; unboxing it into an int, as in int m =
             * getMemberAble(), throws NullPointerException when it was never set.
             */
            private Integer memberAble;
            private String labourCity;
            /**
             * Boxed Boolean whose accessors are named getShowing and setShowing. It is null when
             * never set, and if (getShowing()) throws NullPointerException in that case.
             */
            private Boolean isShowing;
            private String labourCategoryName;

            public String getLabourCategoryName() {
                return labourCategoryName;
            }

            public void setLabourCategoryName(String labourCategoryName) {
                this.labourCategoryName = labourCategoryName;
            }

            public Boolean getShowing() {
                return isShowing;
            }

            public void setShowing(Boolean showing) {
                // The field is assigned without this. because the parameter is named showing, not
                // isShowing.
                isShowing = showing;
            }

            public String getLabourCity() {
                return labourCity;
            }

            public void setLabourCity(String labourCity) {
                this.labourCity = labourCity;
            }

            public Integer getMemberAble() {
                return memberAble;
            }

            public void setMemberAble(Integer memberAble) {
                this.memberAble = memberAble;
            }

            public int getAssociationMember() {
                return associationMember;
            }

            public void setAssociationMember(int associationMember) {
                this.associationMember = associationMember;
            }

            public String getCaptainName() {
                return captainName;
            }

            public void setCaptainName(String captainName) {
                this.captainName = captainName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getFreeTimeEnd() {
                return freeTimeEnd;
            }

            public void setFreeTimeEnd(String freeTimeEnd) {
                this.freeTimeEnd = freeTimeEnd;
            }

            public String getFreeTimeStart() {
                return freeTimeStart;
            }

            public void setFreeTimeStart(String freeTimeStart) {
                this.freeTimeStart = freeTimeStart;
            }

            public String getGrade() {
                return grade;
            }

            public void setGrade(String grade) {
                this.grade = grade;
            }

            public String getLabourAddress() {
                return labourAddress;
            }

            public void setLabourAddress(String labourAddress) {
                this.labourAddress = labourAddress;
            }

            public String getLabourEnterpriseName() {
                return labourEnterpriseName;
            }

            public void setLabourEnterpriseName(String labourEnterpriseName) {
                this.labourEnterpriseName = labourEnterpriseName;
            }

            public int getLabourScale() {
                return labourScale;
            }

            public void setLabourScale(int labourScale) {
                this.labourScale = labourScale;
            }

            public int getLabourTeamId() {
                return labourTeamId;
            }

            public void setLabourTeamId(int labourTeamId) {
                this.labourTeamId = labourTeamId;
            }

            public String getLabourTeamName() {
                return labourTeamName;
            }

            public void setLabourTeamName(String labourTeamName) {
                this.labourTeamName = labourTeamName;
            }

            @Override
            public String toString() {
                // Lists every field except isShowing and labourCategoryName, which do not appear
                // in this text.
                return "InfoBean{" +
                        "associationMember=" + associationMember +
                        ", captainName='" + captainName + '\'' +
                        ", createTime='" + createTime + '\'' +
                        ", freeTimeEnd='" + freeTimeEnd + '\'' +
                        ", freeTimeStart='" + freeTimeStart + '\'' +
                        ", grade='" + grade + '\'' +
                        ", labourAddress='" + labourAddress + '\'' +
                        ", labourEnterpriseName='" + labourEnterpriseName + '\'' +
                        ", labourScale=" + labourScale +
                        ", labourTeamId=" + labourTeamId +
                        ", labourTeamName='" + labourTeamName + '\'' +
                        ", memberAble=" + memberAble +
                        ", labourCity='" + labourCity + '\'' +
                        '}';
            }
        }
    }
}
