/*
 * Groups one project's shared data with its vacant trades, its enrollment count, whether sending
 * needs real-name verification, and the recommendation flag. Unlike the other entities here, it
 * does not extend BaseEntity and only implements Serializable.
 */
package com.bridador.jch.entity.worksouce.source;

import java.io.Serializable;
import java.util.List;

public class SourceInfo implements Serializable {

    /**
     * project and professionis are package-private and null until set; the int fields default to
     * 0, which by their notes means no verification is needed and the project is not recommended.
     */
    FtProject project ; //  公共项目数据

    List<ProjectProfessionsList> professionis ;// 工程项目空缺工种
    private  int  enrollnum ;//  此项目报名人数
    private int  validate ;  //  是否需要发送实名认证 0 不认证直接发送 1 需要发送认证
    private int  recommend ; //   推荐状态 1 已推荐 0 未推荐

    public FtProject getProject() {
        return project;
    }

    public void setProject(FtProject project) {
        this.project = project;
    }

    public List<ProjectProfessionsList> getProfessionis() {
        return professionis;
    }

    public void setProfessionis(List<ProjectProfessionsList> professionis) {
        this.professionis = professionis;
    }

    public int getEnrollnum() {
        return enrollnum;
    }

    public void setEnrollnum(int enrollnum) {
        this.enrollnum = enrollnum;
    }

	public int getValidate() {
		return validate;
	}

	public void setValidate(int validate) {
		this.validate = validate;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}
}
