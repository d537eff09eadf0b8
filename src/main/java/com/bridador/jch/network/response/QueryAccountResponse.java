/*
 * Carries QueryAccount items as data, typed as ArrayList rather than List, so setData accepts only
 * an ArrayList.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;
import com.bridador.jch.network.QueryAccount;

import java.util.ArrayList;

public class QueryAccountResponse extends HttpResponse {
    private ArrayList<QueryAccount> data;

    public ArrayList<QueryAccount> getData() {
        return data;
    }

    public void setData(ArrayList<QueryAccount> data) {
        this.data = data;
    }
}
