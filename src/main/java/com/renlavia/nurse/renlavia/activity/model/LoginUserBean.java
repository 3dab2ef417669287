/*
 * Reply of the login call: the status fields plus a list of user records. A record is Serializable
 * so it can travel as an intent extra. Its setters let screens such as the password change edit
 * one field before sending the whole record back.
 */
package com.renlavia.nurse.renlavia.activity.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The reply of Login: the user that logged in. */
public class LoginUserBean extends ZBaseBean implements Serializable {

    /**
     * A fixed value keeps serialised forms readable across builds, as long as the fields do not
     * change.
     */
    private static final long serialVersionUID = 1L;

    private ArrayList<UserInfo> data;

    public ArrayList<UserInfo> getData() {
        return data;
    }

    /**
     * As a non-static inner class, it holds a reference to its enclosing LoginUserBean, so
     * serialising a record also serialises that bean, which is Serializable too.
     */
    public class UserInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * No defaults are set here, so any field missing from the reply stays null.
         */
        private String LoginName;
        private String LoginPass;
        private String MobilePhone;
        private String Sex;
        private String IDNumber;
        private String Img;

        public String getLoginName() {
            return LoginName;
        }

        public String getLoginPass() {
            return LoginPass;
        }

        public void setLoginPass(String loginPass) {
            LoginPass = loginPass;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            MobilePhone = mobilePhone;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String sex) {
            Sex = sex;
        }

        public String getIDNumber() {
            return IDNumber;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String img) {
            Img = img;
        }
    }
}
