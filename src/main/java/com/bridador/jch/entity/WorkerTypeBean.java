/*
 * Wraps one list of WorkerTypes under the property types. The getter returns the stored list
 * itself, which is null until set.
 */
package com.bridador.jch.entity;

import java.util.List;

/**
 * @Description: 临时工类型
 */
public class WorkerTypeBean {
    private List<WorkerTypes> types;

    public List<WorkerTypes> getTypes() {
        return types;
    }

    public void setTypes(List<WorkerTypes> types) {
        this.types = types;
    }
}
