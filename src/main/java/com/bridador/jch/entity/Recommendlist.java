/*
 * A friend able to introduce the reader to an intelligence's publisher, reduced to the id and
 * nickname needed for a list entry.
 */
package com.bridador.jch.entity;

/**
 * 情报详情里能引荐发布人的好友：id 和昵称
 */
public class Recommendlist {

    private String id;
    private String username;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
