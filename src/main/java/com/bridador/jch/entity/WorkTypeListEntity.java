/*
 * The outer class only serves as a namespace. Each element of the response list maps to the nested
 * DataBean, which holds one labour category's name, id and work types. Each work type is a
 * WorkTypeListBean with its own id, name and worker count.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * 劳务类别下的工种（labour/workTypeList 的 data 元素为 DataBean）
 */
public class WorkTypeListEntity {

    /**
     * 一个劳务类别及其工种人数
     */
    public static class DataBean {

        private String workName;
        /**
         * The category id is text, while the work type ids further down are ints.
         */
        private String laborCategoryId;
        /**
         * Null until it is set; the getter returns the stored list itself, not a copy.
         */
        private List<WorkTypeListBean> workTypeList;

        public String getWorkName() {
            return workName;
        }

        public void setWorkName(String workName) {
            this.workName = workName;
        }

        public String getLaborCategoryId() {
            return laborCategoryId;
        }

        public void setLaborCategoryId(String laborCategoryId) {
            this.laborCategoryId = laborCategoryId;
        }

        public List<WorkTypeListBean> getWorkTypeList() {
            return workTypeList;
        }

        public void setWorkTypeList(List<WorkTypeListBean> workTypeList) {
            this.workTypeList = workTypeList;
        }

        /**
         * 一个工种及人数
         */
        public static class WorkTypeListBean {

            private int workTypeId;
            private String workTypeName;
            private int worker; // 人数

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
