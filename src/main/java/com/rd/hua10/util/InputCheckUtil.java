package com.rd.hua10.util;

/**
 * Format checks of what a user types.
 */
public class InputCheckUtil {

    /** A user name: 2 to 8 Chinese characters, letters, digits or "_". */
    public static boolean IsUseridRight(String userid) {
        // matches() checks the whole string, so any space or other character fails; each Chinese
        // character counts as one toward the 2 to 8.
        return userid != null && userid.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]{2,8}");
    }

    /** A password: 6 to 16 letters, digits or "_". */
    public static boolean IsUseridPwd(String pwd) {
        return pwd != null && pwd.matches("[A-Za-z0-9_]{6,16}");
    }

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isPhoneNum(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
