/*
 * Ties a ContractInfo to a contract id and a profession id, all stored and returned as given.
 */
package com.bridador.jch.entity;

import java.io.Serializable;

public class ContractList implements Serializable {

    /**
     * contractInfo : {"level":"3","avatarid":0,"cityid":110400,"opinion":3,"phonenumber":"13800000000","realstatus":3,"userid":"3800000000","username":"张三"}
     * contractid : 14
     * professionid : 17
     */

    private ContractInfo contractInfo;
    /**
     * Both ids are ints that read 0 until set; contractInfo stays null until set and is serialized
     * along with this object.
     */
    private int contractid;
    private int professionid;

    public ContractInfo getContractInfo() {
        return contractInfo;
    }

    public void setContractInfo(ContractInfo contractInfo) {
        this.contractInfo = contractInfo;
    }

    public int getContractid() {
        return contractid;
    }

    public void setContractid(int contractid) {
        this.contractid = contractid;
    }

    public int getProfessionid() {
        return professionid;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }


}
