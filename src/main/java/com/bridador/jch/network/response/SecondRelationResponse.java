/*
 * Carries a list of SecondRelationshipDto in a package-private data field, so classes in this
 * package can also reach it directly.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.SecondRelationshipDto;
import com.bridador.jch.network.HttpResponse;

import java.util.List;

public class SecondRelationResponse extends HttpResponse {
    List<SecondRelationshipDto> data;

    public List<SecondRelationshipDto> getData() {
        return data;
    }

    public void setData(List<SecondRelationshipDto> data) {
        this.data = data;
    }
}
