/*
 * Carries the labour type reply's data section as a list of LabourTypeEntity.DataBean, and is the
 * response type that LabourTypeRequst names.
 */
package com.bridador.jch.network.request;

import com.bridador.jch.entity.LabourTypeEntity;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class LabourTypeResponse extends HttpResponse {
  private List<LabourTypeEntity.DataBean> data;

  public List<LabourTypeEntity.DataBean> getData() {
    return data;
  }

  public void setData(List<LabourTypeEntity.DataBean> data) {
    this.data = data;
  }
}
