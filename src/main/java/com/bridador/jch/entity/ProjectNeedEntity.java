package com.bridador.jch.entity;

/**
 * Adds nothing to IdAndNameEntity and serves only as a separate type.
 */
public class ProjectNeedEntity extends IdAndNameEntity {
}
