/*
 * These tests probe InputCheckUtil's user id, password and phone checks at their length, character
 * and prefix boundaries.
 */
package com.rd.hua10.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InputCheckUtilTest {

    @Test
    public void userIds() {
        assertTrue(InputCheckUtil.IsUseridRight("小明"));
        // li_lei08 has 8 characters and is accepted, while li_lei089 has 9 and a has 1, so ids
        // must be 2 to 8 characters.
        assertTrue(InputCheckUtil.IsUseridRight("li_lei08"));
        assertFalse(InputCheckUtil.IsUseridRight("a"));
        assertFalse(InputCheckUtil.IsUseridRight("li_lei089"));
        // A space or punctuation makes an id invalid, whereas Chinese characters are allowed.
        assertFalse(InputCheckUtil.IsUseridRight("小 明"));
        assertFalse(InputCheckUtil.IsUseridRight("小明!"));
    }

    @Test
    public void passwords() {
        assertTrue(InputCheckUtil.IsUseridPwd("abc123"));
        // This password has 16 characters and passes, while the 5-character and 17-character ones
        // below fail, giving a range of 6 to 16.
        assertTrue(InputCheckUtil.IsUseridPwd("Abcdef_123456789"));
        assertFalse(InputCheckUtil.IsUseridPwd("abc12"));
        assertFalse(InputCheckUtil.IsUseridPwd("Abcdef_1234567890"));
        assertFalse(InputCheckUtil.IsUseridPwd("abc 123"));
        // Chinese characters, which are allowed in ids, are refused in passwords.
        assertFalse(InputCheckUtil.IsUseridPwd("密码abc123"));
    }

    @Test
    public void phoneNumbers() {
        assertTrue(InputCheckUtil.isPhoneNum("13800000001"));
        assertTrue(InputCheckUtil.isPhoneNum("19912345678"));
        // Eleven digits are needed, and a leading 12 is rejected while 13 and 19 pass, so the
        // second digit is restricted.
        assertFalse(InputCheckUtil.isPhoneNum("12800000001"));
        assertFalse(InputCheckUtil.isPhoneNum("1380000000"));
        assertFalse(InputCheckUtil.isPhoneNum("1380000000a"));
        // A country-code prefix is rejected, so only the bare 11-digit form counts.
        assertFalse(InputCheckUtil.isPhoneNum("+8613800000001"));
    }
}
