/*
 * Groups a list of FtProjectEnroll2Dto records with one ProjectDetailDto on top of BaseEntity,
 * each reachable through a plain getter and setter.
 */
package com.bridador.jch.entity;

import java.util.List;

public class MyEnrollEntity extends BaseEntity {
    /**
     * The fields share their types' spellings, so the accessors name the types fully qualified to
     * keep each type and field apart.
     */
    List<FtProjectEnroll2Dto> FtProjectEnroll2Dto;
    com.bridador.jch.entity.ProjectDetailDto ProjectDetailDto;

    public List<com.bridador.jch.entity.FtProjectEnroll2Dto> getFtProjectEnroll2Dto() {
        return FtProjectEnroll2Dto;
    }

    public void setFtProjectEnroll2Dto(List<com.bridador.jch.entity.FtProjectEnroll2Dto> ftProjectEnroll2Dto) {
        FtProjectEnroll2Dto = ftProjectEnroll2Dto;
    }

    public com.bridador.jch.entity.ProjectDetailDto getProjectDetailDto() {
        return ProjectDetailDto;
    }

    public void setProjectDetailDto(com.bridador.jch.entity.ProjectDetailDto projectDetailDto) {
        ProjectDetailDto = projectDetailDto;
    }
}
