/*
 * Carries QueryRank items as data, typed as ArrayList rather than List, so setData accepts only an
 * ArrayList.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.HttpResponse;
import com.bridador.jch.network.QueryRank;

import java.util.ArrayList;

public class QueryRankResponse extends HttpResponse {
    private ArrayList<QueryRank> data;

    public ArrayList<QueryRank> getData() {
        return data;
    }

    public void setData(ArrayList<QueryRank> data) {
        this.data = data;
    }
}
