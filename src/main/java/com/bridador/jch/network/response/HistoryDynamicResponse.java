/*
 * Carries a HistoryDynamicEntity payload through a getter and setter. The field is
 * package-private, so same-package code can reach it directly.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.HistoryDynamicEntity;
import com.bridador.jch.network.HttpResponse;

public class HistoryDynamicResponse  extends HttpResponse {

    HistoryDynamicEntity  data;

    public HistoryDynamicEntity getData() {
        return data;
    }

    public void setData(HistoryDynamicEntity data) {
        this.data = data;
    }
}
