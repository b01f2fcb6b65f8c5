/*
 * Validates a mixed document number by trying three forms in order: a 15-digit ID with a valid
 * area, an 18-digit ID with a valid area and mod-11 check digit, then a unified social credit code
 * with a mod-31 check character. A failed 18-digit ID does not return false but falls through to
 * the credit-code test.
 */
package com.bribetor.fullelectronic.utils;

import java.util.regex.Pattern;

/**
 * 证件号码校验
 */
public class VerificationUtils {

    /**
     * Weight per position for the first 17 ID digits.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11; for example, remainder 2 means the last character must
     * be 'X'.
     */
    private static final char[] ID_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** 统一社会信用代码 */
    private static final Pattern USCC = Pattern.compile("^[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}$");
    private static final String USCC_CHARS = "0123456789ABCDEFGHJKLMNPQRTUWXY";
    /**
     * Weight per position for the first 17 code characters, paired with each character's index in
     * USCC_CHARS.
     */
    private static final int[] USCC_WEIGHTS = {1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28};

    /**
     * 校验混合证件号: 18 位身份证、15 位身份证或统一社会信用代码 (18 位的均核对校验位)
     */
    public static boolean checkMixDocument(String no) {
        if (no == null) {
            return false;
        }
        // Upper-casing lets a trailing 'x' or lower-case code letters pass.
        String s = no.trim().toUpperCase();
        // Only the area code is checked for the 15-digit form, which has no check digit.
        if (s.matches("^\\d{15}$")) {
            return ValidateUtils.checkArea(s.substring(0, 2));
        }
        if (s.matches("^\\d{17}[0-9X]$") && ValidateUtils.checkArea(s.substring(0, 2))) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                // The regex guarantees these 17 characters are digits, so subtracting '0' gives 0
                // to 9.
                sum += (s.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            if (ID_CHECKS[sum % 11] == s.charAt(17)) {
                return true;
            }
        }
        // Eighteen plain digits also fit this pattern, so a failed ID can still pass as a code.
        if (!USCC.matcher(s).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Every character allowed by USCC is in USCC_CHARS, so indexOf never returns -1 here.
            sum += USCC_CHARS.indexOf(s.charAt(i)) * USCC_WEIGHTS[i];
        }
        // The outer % 31 maps a remainder of 0 to index 0 ('0') instead of the out-of-range 31.
        return USCC_CHARS.charAt((31 - sum % 31) % 31) == s.charAt(17);
    }
}
