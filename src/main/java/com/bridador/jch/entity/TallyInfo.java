/*
 * Holds one tally item's ids, price, group, unit and type as text, and turns the stored picture
 * path into a full address when it is read.
 */
package com.bridador.jch.entity;

import com.bridador.jch.utils.Constants;

public class TallyInfo extends BaseEntity {
    private String tallyid;
    private String referenceid;
    /**
     * price is kept as text; nothing here parses or rounds it.
     */
    private String price;
    private String groupname;
    private String picurl;
    private String unitid;
    private String unitname;
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTallyid() {
        return tallyid;
    }

    public void setTallyid(String tallyid) {
        this.tallyid = tallyid;
    }

    public String getReferenceid() {
        return referenceid;
    }

    public void setReferenceid(String referenceid) {
        this.referenceid = referenceid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getPicurl() {
        // Returns "" when the inherited isEmptyOrNullOrStringNull check reports picurl as empty;
        // otherwise it prepends Constants.SERVICE_URL, so a stored "img/a.png" becomes SERVICE_URL
        // + "img/a.png". The getter never returns the raw value, so passing its result back into
        // setPicurl would add the prefix twice.
        return isEmptyOrNullOrStringNull(picurl) ? "" : Constants.SERVICE_URL + picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getUnitid() {
        return unitid;
    }

    public void setUnitid(String unitid) {
        this.unitid = unitid;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
