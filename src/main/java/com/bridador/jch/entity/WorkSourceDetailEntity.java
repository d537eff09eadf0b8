/*
 * Wraps one work-source detail response: the project, the publishing user, the project's
 * profession entries, an enrolment flag, a slaves count and the needed profession ids as one
 * comma-separated string. Three methods split that string. getProfessions parses it to integers,
 * getProfessionConcurrentHashMap keys a map by its tokens, and getReciveProfessions matches its
 * ids against projectProfessionsinfo.
 */
package com.bridador.jch.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class WorkSourceDetailEntity extends BaseEntity {
    private WorkSourceDetailDto project;
    private UserInfoDto user;
    /**
     * Profession ids are held as one comma-separated text such as "3,7".
     */
    private String Professions;//		String	需要的工种id
    private List<ProjectPofessionInfoDto> projectProfessionsinfo;//任务信息
    private int enrolled;
    private int slaves;

    public int getSlaves() {
        return slaves;
    }

    public void setSlaves(int slaves) {
        this.slaves = slaves;
    }

    /**
     * Returns true only when enrolled is exactly 1. 0, 2 and every other value read as false.
     */
    public boolean getEnrolled() {
        return enrolled == 1;
    }

    public void setEnrolled(int enrolled) {
        this.enrolled = enrolled;
    }

    private List<ProjectPofessionInfoDto> reciveProfessions;

    /**
     * Builds the list on the first call only and returns the same list afterwards, even if
     * setProfessions or setProjectProfessionsinfo run later. Entries follow the order of the id
     * string: for "7,3", entries with professionid 7 come before those with 3, and a repeated id
     * adds its entries again. A null string or list throws NullPointerException, and a token that
     * is not a number throws NumberFormatException.
     */
    public List<ProjectPofessionInfoDto> getReciveProfessions() {
        if (reciveProfessions == null) {
            reciveProfessions = new ArrayList<>();
            String[] p = Professions.split(",");
            for (String s : p) {
                for (ProjectPofessionInfoDto d : projectProfessionsinfo) {
                    if (Integer.parseInt(s) == d.getProfessionid()) {
                        reciveProfessions.add(d);
                    }
                }
            }
        }
        return reciveProfessions;
    }

    public WorkSourceDetailDto getProject() {
        return project;
    }

    public void setProject(WorkSourceDetailDto project) {
        this.project = project;
    }

    public void setProfessions(String professions) {
        Professions = professions;
    }
    /**
     * Keys are the raw, unparsed tokens, each mapped to true, and a repeated id collapses into one
     * key. A null Professions throws NullPointerException here, unlike getProfessions.
     */
    public ConcurrentHashMap<String,Boolean> getProfessionConcurrentHashMap(){
        ConcurrentHashMap<String,Boolean>map=new ConcurrentHashMap<>();
        String[] p = Professions.split(",");
        for (String s : p){
            map.put(s,true);
        }
        return map;
    }

    /**
     * A null string gives an empty list, and "3,7" gives [3, 7]. An empty string splits into one
     * "" token, which parseInt rejects with NumberFormatException.
     */
    public List<Integer> getProfessions() {
        List<Integer> lists = new ArrayList<>();
        if (Professions==null){
            return lists;
        }
        String[] p = Professions.split(",");
        for (String s : p) {
            lists.add(Integer.parseInt(s));
        }
        return lists;
    }

    public List<ProjectPofessionInfoDto> getProjectProfessionsinfo() {
        return projectProfessionsinfo;
    }

    public void setProjectProfessionsinfo(List<ProjectPofessionInfoDto> projectProfessionsinfo) {
        this.projectProfessionsinfo = projectProfessionsinfo;
    }

    public UserInfoDto getUser() {
        return user;
    }

    public void setUser(UserInfoDto user) {
        this.user = user;
    }
}
