/*
 * Holds the reply to an account-balance request. It adds one AccountBalanceEntity payload to
 * HttpResponse, read and written through a plain getter and setter.
 */
package com.bridador.jch.network.response;

import com.bridador.jch.entity.AccountBalanceEntity;
import com.bridador.jch.network.HttpResponse;

public class AccountBalanceResponse extends HttpResponse {

    private AccountBalanceEntity data;

    public AccountBalanceEntity getData() {
        return data;
    }

    public void setData(AccountBalanceEntity data) {
        this.data = data;
    }
}
