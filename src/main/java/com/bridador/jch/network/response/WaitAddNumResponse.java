/*
 * Response carrying one AddNum object as its data payload, with a plain getter and setter.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.network.AddNum;
import com.bridador.jch.network.HttpResponse;

public class WaitAddNumResponse extends HttpResponse{

    private AddNum data;

    public AddNum getData() {
        return data;
    }

    public void setData(AddNum data) {
        this.data = data;
    }
}
