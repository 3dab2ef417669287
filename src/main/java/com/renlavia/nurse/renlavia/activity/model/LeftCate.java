package com.renlavia.nurse.renlavia.activity.model;

/** A cell of the Mine page's grid: the name of its drawable and its text. */
public class LeftCate {

    private String icon = "";
    private String name = "";

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
