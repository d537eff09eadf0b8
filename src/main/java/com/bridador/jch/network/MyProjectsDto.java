/*
 * Gson-mapped container for six lists of project entries, one per publish or receive state named
 * by the reply's keys. The public fields are spelled exactly like those keys because Gson matches
 * on field names; renaming a field leaves its list unfilled. Being Serializable lets an instance
 * travel in an Intent or Bundle, which works only if every element type is serializable too.
 */
package com.bridador.jch.network;

import com.bridador.jch.entity.BaseEntity;
import com.bridador.jch.entity.PublishAndUnenrolle;
import com.bridador.jch.entity.ReceiveAndenrolling;

import java.io.Serializable;
import java.util.List;

public class MyProjectsDto extends BaseEntity implements Serializable{

	/**
	 * A key absent from the reply leaves its list null rather than empty, so callers must check
	 * before iterating.
	 */
	public List<PublishAndUnenrolle> PublishAndUnenrolle;
    public List<PublishAndContracted> PublishAndContracted;
    public List<ReceiveAndContracting>ReceiveAndContracting;
    public List<PublishAndContracting>PublishAndContracting;
    public List<ReceiveAndContracted>ReceiveAndContracted;
    public List<ReceiveAndenrolling>ReceiveAndenrolling;

    public List<PublishAndUnenrolle> getPublishAndUnenrolle() {
        return PublishAndUnenrolle;
    }

    public void setPublishAndUnenrolle(List<PublishAndUnenrolle> publishAndUnenrolle) {
        PublishAndUnenrolle = publishAndUnenrolle;
    }

    public List<PublishAndContracted> getPublishAndContracted() {
        return PublishAndContracted;
    }

    public void setPublishAndContracted(List<PublishAndContracted> publishAndContracted) {
        PublishAndContracted = publishAndContracted;
    }

    public List<ReceiveAndContracting> getReceiveAndContracting() {
        return ReceiveAndContracting;
    }

    public void setReceiveAndContracting(List<ReceiveAndContracting> receiveAndContracting) {
        ReceiveAndContracting = receiveAndContracting;
    }

    public List<PublishAndContracting> getPublishAndContracting() {
        return PublishAndContracting;
    }

    public void setPublishAndContracting(List<PublishAndContracting> publishAndContracting) {
        PublishAndContracting = publishAndContracting;
    }

    public List<ReceiveAndContracted> getReceiveAndContracted() {
        return ReceiveAndContracted;
    }

    public void setReceiveAndContracted(List<ReceiveAndContracted> receiveAndContracted) {
        ReceiveAndContracted = receiveAndContracted;
    }

    public List<ReceiveAndenrolling> getReceiveAndenrolling() {
        return ReceiveAndenrolling;
    }

    public void setReceiveAndenrolling(List<ReceiveAndenrolling> receiveAndenrolling) {
        ReceiveAndenrolling = receiveAndenrolling;
    }
}
