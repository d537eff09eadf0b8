/*
 * Wraps a single QueryAccount as data, the same type QueryAccountResponse holds as a list.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;
import com.bridador.jch.network.QueryAccount;

public class QueryTotalResponse extends HttpResponse {
    private QueryAccount data;

    public QueryAccount getData() {
        return data;
    }

    public void setData(QueryAccount data) {
        this.data = data;
    }
}
