/*
 * Gson model for a department record holding an icon, an external code, a code, a name, an id and
 * an order value. All six are strings with both setters and getters, so the object can be filled
 * either from JSON or by hand.
 */
package com.sytafen.hmplclub.models;

import com.google.gson.annotations.SerializedName;

public class Dept_list {

    /**
     * Kept as a raw string as received; nothing here parses or checks it.
     */
    @SerializedName("tdept_icon")
    private String tdept_icon;

    @SerializedName("tdept_ext_code")
    private String tdept_ext_code;

    @SerializedName("tdept_code")
    private String tdept_code;

    @SerializedName("tdept_name")
    private String tdept_name;

    @SerializedName("tdept_id")
    private String tdept_id;

    public void setTdept_icon(String tdept_icon) {
        this.tdept_icon = tdept_icon;
    }

    public void setTdept_ext_code(String tdept_ext_code) {
        this.tdept_ext_code = tdept_ext_code;
    }

    public void setTdept_code(String tdept_code) {
        this.tdept_code = tdept_code;
    }

    public void setTdept_name(String tdept_name) {
        this.tdept_name = tdept_name;
    }

    public void setTdept_id(String tdept_id) {
        this.tdept_id = tdept_id;
    }

    public void setTdept_order(String tdept_order) {
        this.tdept_order = tdept_order;
    }

    /**
     * This field is still mapped by Gson even though it is declared after the setters. It is a
     * string, so comparing two values orders them as text unless they are parsed first: "10" sorts
     * before "9".
     */
    @SerializedName("tdept_order")
    private String tdept_order;

    public String getTdept_order() {
        return tdept_order;
    }

    public String getTdept_icon() {
        return tdept_icon;
    }

    public String getTdept_ext_code() {
        return tdept_ext_code;
    }

    public String getTdept_code() {
        return tdept_code;
    }

    public String getTdept_name() {
        return tdept_name;
    }

    public String getTdept_id() {
        return tdept_id;
    }
}
