/*
 * Holds the success flag and message shared by the reply beans that extend it; Serializable like
 * them, and it has no fields of its own beyond these two.
 */
package com.renlavia.nurse.renlavia.activity.model.news;

import java.io.Serializable;

/** The common part of the reportsCatacory services' replies. */
public class BaseRespBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
