/*
 * Holds one enrollment record for a job in a project: project id and name, trade id and name,
 * enrollment id and time, and the enrollment and contract status codes, each behind a plain getter
 * and setter.
 */
package com.bridador.jch.entity;

/**
 * 招工中的实体类，即新的工作中的实体类
 *
 */
public class ReceiveAndenrolling extends BaseEntity {
    /**
     * contractStatus is a String while enrollStatus is an int, so checks against the codes must
     * compare text for the first and numbers for the second.
     */
    private String contractStatus;// 合同状态 0合同中（合同还在待审核或者甲乙丙已同意但是丁没有同意时） 1合同通过（
    private String enrollId;// 报名记录编号
    /**
     * An unset enrollStatus reads 0, which the listed codes also use, so a record that was never
     * filled in looks like one in that state.
     */
    private int enrollStatus;// 报名状态 0:已申请 1:被通过 2:被拒绝 3:合同通过 4:合同拒绝 5:甲乙丙拒绝 6:签合同中（审核通过时暂定）
    /**
     * enrollTime is text as received; nothing here parses or orders it.
     */
    private String enrollTime;// 报名时间（
    private String professionName;// 工种
    private String projectId; // 根据projectid获取项目详情
    private String projectName;//工程名称
    /**
     * professionid sits next to professionName, but nothing here ties the two together.
     */
    private String professionid;//工种ID

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getEnrollId() {
        return enrollId;
    }

    public void setEnrollId(String enrollId) {
        this.enrollId = enrollId;
    }

    public int getEnrollStatus() {
        return enrollStatus;
    }

    public void setEnrollStatus(int enrollStatus) {
        this.enrollStatus = enrollStatus;
    }

    public String getEnrollTime() {
        return enrollTime;
    }

    public void setEnrollTime(String enrollTime) {
        this.enrollTime = enrollTime;
    }

    public String getProfessionName() {
        return professionName;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
