/*
 * Both lists are created empty along with the object, and the class has no setters, so the getters
 * return those same list instances.
 */
package com.bridador.jch.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目类型：专长和服务商两组
 */
public class SpecialtyEntity {

	private List<Specialty> specialty = new ArrayList<Specialty>();
	private List<Service> service = new ArrayList<Service>();

	public List<Specialty> getSpecialty() {
		return specialty;
	}

	public List<Service> getService() {
		return service;
	}
}
