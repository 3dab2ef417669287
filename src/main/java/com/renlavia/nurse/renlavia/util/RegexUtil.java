package com.renlavia.nurse.renlavia.util;

import java.util.regex.Pattern;

public class RegexUtil {

    /** An 11-digit mainland mobile number: 1, then 3-9, then nine digits. */
    public static boolean checkMobile(String mobile) {
        return mobile != null && Pattern.matches("1[3-9]\\d{9}", mobile);
    }
}
