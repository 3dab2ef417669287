package com.renlavia.nurse.renlavia.activity.model.xiaohe365;

import java.io.Serializable;

/** Base of the 365 beans; Serializable, since their inner records hold a reference to it. */
public class Base365Bean implements Serializable {

    private static final long serialVersionUID = 1L;
}
