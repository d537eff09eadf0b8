/*
 * Combines one WorkerContractList with a list of BillbookList entries in a single object with
 * getters and setters.
 */
package com.bridador.jch.entity;

import java.util.List;

public class Tally {

    private WorkerContractList workercontractList;
    /**
     * billbookList has package access, unlike the private workercontractList, and starts null.
     */
    List<BillbookList> billbookList;

    public List<BillbookList> getBillbookList() {
        return billbookList;
    }

    public void setBillbookList(List<BillbookList> billbookList) {
        this.billbookList = billbookList;
    }

    public WorkerContractList getWorkercontractList() {
        return workercontractList;
    }

    public void setWorkercontractList(WorkerContractList workercontractList) {
        this.workercontractList = workercontractList;
    }
}
