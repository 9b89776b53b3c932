package com.lanravia.utils;

import java.util.regex.Pattern;

/**
 * Checks for what the user types on the login screens. Null input is never valid.
 */
public class CookiUtils {
    /** Mainland mobile number: 11 digits starting 13-19. */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** SMS verification code: 4 to 6 digits. */
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");
    /** Password: 6 to 16 letters or digits. */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isVerificaNumber(String code) {
        return code != null && VERIFY_CODE.matcher(code.trim()).matches();
    }

    public static boolean isMobileNoPWD(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
