// Part of the replacement backend: a stand-in for the app's server, which can't be had.
package com.bridador.jch.server;

/**
 * One row of the users table. The non-transient fields are those of the app's entity/UserInfo
 * (same names, so Gson writes them as the app reads them); the transient ones are the server's
 * own columns and never leave the server.
 */
public final class User {
    // --- as entity/UserInfo reads them ---
    public String userid;
    public String username;
    public String phonenumber = "";
    public String avatarid;
    public String cityid;
    public String idcard = "";
    public String idcardnum;
    /** 0 not verified, 1 pending, 2 rejected, 3 verified (UserInfo's comment). */
    public int realstatus;
    public String level = "1";
    public double opinion;
    public String worktime;
    public String sign;
    public int userType;
    /** null = no labour team. */
    public Integer labourTeamId;
    /** 0 none, 1 pending, 2 member, 3 rejected. */
    public Integer memberAble = 0;
    public String loginid;
    public String reason;

    // --- server columns ---
    public transient int id;
    public transient String loginname;
    public transient String password;
    public transient String referrer;
    public transient String channelId;
    public transient String deviceType;
    public transient long createtime;

    /** The user as the login answer carries it: the UserInfo fields plus the token just issued. */
    public com.google.gson.JsonObject toUserInfo(String tokenId) {
        com.google.gson.JsonObject o = Json.GSON.toJsonTree(this).getAsJsonObject();
        o.addProperty("tokenId", tokenId);
        return o;
    }
}
