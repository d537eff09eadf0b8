/*
 * Groups the labour category types; the outer class holds no data and only scopes DataBean, which
 * is static so rows can be created without an outer instance.
 */
package com.bridador.jch.entity;

/**
 * 劳务类别接口（labour/type）的数据；列表的每一项是 DataBean
 */
public class LabourTypeEntity {

	/**
	 * 一个劳务类别：类别 id 和名称（名称里可能带字面量 "/n"，显示前去掉）
	 */
	public static class DataBean {

		private int laborCategoryId;
		private String laborCategoryName;

		public int getLaborCategoryId() {
			return laborCategoryId;
		}

		public void setLaborCategoryId(int laborCategoryId) {
			this.laborCategoryId = laborCategoryId;
		}

		public String getLaborCategoryName() {
			return laborCategoryName;
		}

		public void setLaborCategoryName(String laborCategoryName) {
			this.laborCategoryName = laborCategoryName;
		}
	}
}
