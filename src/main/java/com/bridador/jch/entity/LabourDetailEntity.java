/*
 * Holds one labour team's detail as a status, message and serverTime envelope around a DataBean
 * payload. DataBean carries the team's contact, scale, timing and category fields plus a two-level
 * work list. Each WorkTypeListBeanX names a group and holds its own list of WorkTypeListBean
 * entries, each with an id, a name and a worker count. Every class is a plain holder with no
 * validation, so each getter returns exactly what was last set. Object fields that were never set
 * stay null, and ints stay 0.
 */
package com.bridador.jch.entity;

import java.util.List;

public class LabourDetailEntity {

    private DataBean data;
    private String serverTime;
    private String message;
    /**
     * Primitive int, so a missing status reads as 0 and cannot be told apart from an explicit 0.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    /**
     * Keeps the given reference, including null, and getData returns that same object.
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

    @Override
    public String toString() {
        // The nested DataBean has no toString of its own, so data prints as the default
        // class-name-and-hash text rather than its fields.
        return "LabourDetailEntity{" +
                "data=" + data +
                ", serverTime='" + serverTime + '\'' +
                ", message='" + message + '\'' +
                ", status=" + status +
                '}';
    }

    /**
     * Payload with the team's details; string fields are kept exactly as given, with no parsing of
     * the time or phone values.
     */
    public static class DataBean {

        private int associationMember;
        private String captainName;
        private String contacts;
        private String contactsPhone;
        /**
         * freeTimeEnd and freeTimeStart are plain strings, so any ordering or range check between
         * them is left to callers.
         */
        private String freeTimeEnd;
        private String freeTimeStart;
        /**
         * icon is returned exactly as stored, with no base address prepended.
         */
        private String icon;
        private String labourAddress;
        private String labourDetail;
        private String labourEnterpriseName;
        private String labourCity;
        private String grade;
        /**
         * labourScale, labourTeamId and associationMember are primitive ints and default to 0 when
         * never set.
         */
        private int labourScale;
        private int labourTeamId;
        private String labourTeamName;
        /**
         * labourCategoryId is a String while labourTeamId is an int, so the ids here are not all
         * of one type.
         */
        private String labourCategoryId;
        private String labourCategoryName;
        /**
         * Outer level of the work list, holding groups rather than individual work types. The
         * inner level sits under the same name workTypeList inside each group, so only the element
         * type tells the two levels apart.
         */
        private List<WorkTypeListBeanX> workTypeList;

        public String getLabourCity() {
            return labourCity;
        }

        public void setLabourCity(String labourCity) {
            this.labourCity = labourCity;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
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

        public String getContacts() {
            return contacts;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public String getContactsPhone() {
            return contactsPhone;
        }

        public void setContactsPhone(String contactsPhone) {
            this.contactsPhone = contactsPhone;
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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLabourAddress() {
            return labourAddress;
        }

        public void setLabourAddress(String labourAddress) {
            this.labourAddress = labourAddress;
        }

        public String getLabourCategoryId() {
            return labourCategoryId;
        }

        public void setLabourCategoryId(String labourCategoryId) {
            this.labourCategoryId = labourCategoryId;
        }

        public String getLabourCategoryName() {
            return labourCategoryName;
        }

        public void setLabourCategoryName(String labourCategoryName) {
            this.labourCategoryName = labourCategoryName;
        }

        public String getLabourDetail() {
            return labourDetail;
        }

        public void setLabourDetail(String labourDetail) {
            this.labourDetail = labourDetail;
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

        /**
         * Returns the held list itself, so changes made through it are seen by this bean; it is
         * null until setWorkTypeList is called.
         */
        public List<WorkTypeListBeanX> getWorkTypeList() {
            return workTypeList;
        }

        public void setWorkTypeList(List<WorkTypeListBeanX> workTypeList) {
            this.workTypeList = workTypeList;
        }

        /**
         * Group entry in the outer list: a workName with its own nested list of work types.
         */
        public static class WorkTypeListBeanX {

            private String workName;
            private List<WorkTypeListBean> workTypeList;

            public String getWorkName() {
                return workName;
            }

            public void setWorkName(String workName) {
                this.workName = workName;
            }

            public List<WorkTypeListBean> getWorkTypeList() {
                return workTypeList;
            }

            public void setWorkTypeList(List<WorkTypeListBean> workTypeList) {
                this.workTypeList = workTypeList;
            }

            /**
             * Leaf entry holding one work type's id, its name and a worker count, each set
             * independently.
             */
            public static class WorkTypeListBean {

                private int workTypeId;
                private String workTypeName;
                /**
                 * Plain int count with no bound checked; 0 is both the default and an accepted
                 * value.
                 */
                private int worker;

                public int getWorkTypeId() {
                    return workTypeId;
                }

                public void setWorkTypeId(int workTypeId) {
                    this.workTypeId = workTypeId;
                }

                public String getWorkTypeName() {
                    return workTypeName;
                }

                public void setWorkTypeName(String workTypeName) {
                    this.workTypeName = workTypeName;
                }

                public int getWorker() {
                    return worker;
                }

                public void setWorker(int worker) {
                    this.worker = worker;
                }
            }
        }
    }
}
