/*
 * Holds a craftsman's verification state and recommendation state, plus a prompt text and its
 * colour for display.
 */
package com.bridador.jch.entity.worksouce.source;

import com.bridador.jch.entity.BaseEntity;

public class CraftsmanState extends BaseEntity {

    /**
     * This is a boxed Integer, so it is null until set; per the note, states 1 and 4 allow
     * editing, and callers comparing it should check for null before unboxing.
     */
    private Integer verify ;  // 认证状态  2 成功 4 失败 3 审核中 1 未认证( 1 和 4 可编辑 ) ,

    private Integer recommend ;   // 推荐状态

    private String textcontext ; // 提示文字

    private String textcolor ; //文字颜色


    public Integer getVerify() {
        return verify;
    }

    public void setVerify(Integer verify) {
        this.verify = verify;
    }

    public Integer getRecommend() {
        return recommend;
    }

    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }

    public String getTextcontext() {
        return textcontext;
    }

    public void setTextcontext(String textcontext) {
        this.textcontext = textcontext;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }
}
