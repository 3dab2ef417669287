/*
 * Base of the reply beans: the status code and its text, which the reply classes inherit.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;

/** The common part of the web services' replies; statusCode "8000" is success. */
public class ZBaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Callers compare this with "8000"; it is null if the reply leaves it out.
     */
    private String statusCode;
    private String statusStr;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }
}
