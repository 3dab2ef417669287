package com.renlavia.nurse.renlavia.activity.model.user;

import java.io.Serializable;

/** The user held in DataStore. */
public class UserInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
