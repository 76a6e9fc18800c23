package com.ixrorix.sdk.libx;

import java.util.regex.Pattern;

public class RegularCheck {
    // A mainland mobile number: 11 digits, the first of them 1
    private static final Pattern PHONE_NUMBER = Pattern.compile("1\\d{10}");

    /**
     * Matches the whole string: 13800138000 passes, while 12345 and null fail.
     */
    public static boolean checkPhoneNumber(String mobile) {
        return mobile != null && PHONE_NUMBER.matcher(mobile).matches();
    }
}
