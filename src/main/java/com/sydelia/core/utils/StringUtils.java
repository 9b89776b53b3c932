/*
 * Static string helpers. They cover case flipping, tokenising, null-safe emptiness and equality
 * tests, full-width/half-width conversion, style and HTML cleanup, Base64 with fallback,
 * phone-number checks and masking, document-ID extraction, display length and URL encoding and
 * decoding.
 */
package com.sydelia.core.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtils {
    /**
     * 文档ID为16位数字或大写字母
     */
    private static String INFO_ID_STR = "[A-Z0-9]{16}";

    /**
     * If the string has any uppercase ASCII letter, the whole string is lowercased, otherwise
     * uppercased: "aB" gives "ab" and "ab" gives "AB". Empty or null input gives null.
     */
    public static String upLow(String str) {
        if(TextUtils.isEmpty(str)){
            return null;
        }
        boolean b = Pattern.compile("[A-Z]+").matcher(str).find();
        return b ? str.toLowerCase() : str.toUpperCase();
    }

    /**
     * Replaces every "https" anywhere in the text, not only in the scheme.
     */
    public static String replaceHttps(String url) {
        return url.replace("https", "http");
    }

    /**
     * key is a set of delimiter characters, not a substring. Runs of delimiters give no empty
     * tokens, so "a,,b" with "," gives ["a","b"].
     */
    public static String[] stringAnalytical(String str, String key) {
        StringTokenizer stringTokenizer = new StringTokenizer(str, key);
        String result[] = new String[stringTokenizer.countTokens()];
        int i = 0;
        while (stringTokenizer.hasMoreTokens()) {
            result[i] = new String();
            result[i] = stringTokenizer.nextToken();
            i++;
        }
        return result;

    }

    /**
     * Whitespace-only strings count as having no text.
     */
    public static boolean hasText(String string) {
        return string != null && string.trim().length() > 0;
    }

    public static boolean isEmpty(String string) {
        return !hasText(string);
    }

    /**
     * With no arguments this returns true, and so does isAllFull.
     */
    public static boolean isAllEmpty(String... strings) {
        for (String str : strings) {
            if (hasText(str)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllFull(String... strings) {
        for (String str : strings) {
            if (!hasText(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null-safe: two nulls are equal, and null never equals a non-null string.
     */
    public static boolean equals(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /**
     * 转全半角的转换
     *
     * @param input 任意字符串
     * @return 半角字符串
     */
    public static String toDBC(String input) {

        char c[] = input.toCharArray();

        // Maps the ideographic space U+3000 to ' ' and the full-width forms U+FF01–U+FF5E down by
        // 0xFEE0 to ASCII 33–126, so 'Ａ' (65313) becomes 'A' (65). All other characters are kept.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {// 全角空格
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {// 其他全角字符
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);

    }

    /**
     * 半角转全角
     *
     * @param input String.
     * @return 全角字符串.
     */
    public static String toSBC(String input) {
        char c[] = input.toCharArray();
        // The inverse of toDBC: ' ' becomes U+3000, and ASCII 33–126 move up by 65248 into
        // U+FF01–U+FF5E. Control characters and non-ASCII are left alone.
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '\u3000';
            } else if (c[i] < '\177' && c[i] > ' ') { // 注意此处'\177'和'\u007F'是相等的
                c[i] = (char) (c[i] + 65248);

            }
        }
        return new String(c);
    }

    public static boolean equalsOr(String str, String... patterns) {
        for (String pattern : patterns) {
            if (StringUtils.equals(str, pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断色值的正则表达式
     */
    private static final String REGEX_COLOR = "color:(.+);";

    /**
     * 获取 字符串中的 color
     *
     * @param str 含有 color:...; 的样式字符串
     *
     * @return color 之后、最后一个分号之前的内容，没有则返回 null
     */
    public static String getColorStr(String str) {
        // The group is greedy, so it runs to the last semicolon: "color:red;font:x;" gives
        // "red;font:x".
        Matcher matcher = Pattern.compile(REGEX_COLOR).matcher(str);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    public static String deleteHtmlLabel(String str) {
        if (null == str) {
            return str;
        }
        // Tags are removed non-greedily, one <...> at a time, and every plain space is removed as
        // well, so words in the text run together.
        return str.replaceAll("\r", "").replaceAll("\n", "").replaceAll("<(.*?)>", "").replaceAll(" ", "");
    }

    /**
     * True only when the whole string is ASCII digits 0–9. Null, blank, signed or decimal input
     * gives false.
     */
    public static boolean isDigital(String str) {
        if (StringUtils.hasText(str)) {
            Pattern pat = Pattern.compile("[0-9]+");
            Matcher mat = pat.matcher(str);
            return mat.matches();
        }
        return false;
    }

    /**
     * 解密base64
     */
    public static String decodeBase64(String str) {
        // Empty input, or input that is not valid Base64, comes back unchanged. Decoded bytes are
        // turned into text with the platform default charset.
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        byte[] result = decodeBase64Data(str);
        if (result == null) {
            return str;
        } else {
            return new String(result);
        }
    }

    /**
     * 加密base64
     */
    public static String encodeBase64(String str) {
        // NO_WRAP keeps the output on one line with no line breaks.
        byte[] data;
        try {
            data = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            data = str.getBytes();
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 若为大陆手机号则隐藏中间四位
     */
    public static String isPhoneAndEncryptStr(String phone){
        // A valid mainland number keeps its first three and last four digits, and the middle four
        // become "****". Any other input is returned as is.
        if(isChinaPhoneLegal(phone)){
            return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        }else{
            return phone;
        }
    }
    /***
     * 隐藏手机号中间四位
     */
    public static String phoneStr(String phone){
        // Masks any 11-digit run without checking that it is a valid number.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /**
     * 获取截取后的文档ID
     */
    public static String subDocId(String sourceDocId) {
        // Takes the text between the last '/' and the last '.', and returns the first 16-character
        // run of uppercase letters or digits in it: "x/ABCDEF0123456789.pdf" gives
        // "ABCDEF0123456789". If there is no '/' after index 0, no '.', or the '.' comes before
        // the '/', it returns "". If no such run is found, it returns the input.
        if (TextUtils.isEmpty(sourceDocId)) {
            return sourceDocId;
        }

        String docid = "";
        String doctype = null;
        String startSeparator = "/";
        String endSeparator = ".";

        int startIndex = 0;
        int endIndex = 0;

        try {
            startIndex = sourceDocId.lastIndexOf(startSeparator);
            endIndex = sourceDocId.lastIndexOf(endSeparator);
            if (startIndex > 0 && endIndex > 0 && (startIndex + 1) < sourceDocId.length() && startIndex <= endIndex) {
                doctype = sourceDocId.substring(startIndex + 1, endIndex);
                Pattern p = Pattern.compile(INFO_ID_STR);
                Matcher m = p.matcher(doctype);
                boolean result = m.find();
                if (result) {
                    docid = m.group(0);
                } else {
                    return sourceDocId;
                }
            } else {
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return sourceDocId;
        }
        return docid;
    }

    private static byte[] decodeBase64Data(String str) {
        byte[] data;
        try {
            data = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            data = str.getBytes();
        }
        try {
            // Malformed Base64 throws IllegalArgumentException, which is turned into null here.
            return Base64.decode(data, 0, data.length, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // Not Base64: decodeBase64 falls back to the input.
            return null;
        }
    }

    /**
     * 大陆号码或香港号码 true|false
     */
    public static boolean isPhoneLegal(String mobile) throws PatternSyntaxException {
        return isChinaPhoneLegal(mobile) || isHKPhoneLegal(mobile);
    }

    /**
     * 大陆号码 true|false
     */
    public static boolean isChinaPhoneLegal(String mobile) throws PatternSyntaxException {
        // matches() needs the whole string to be 11 digits beginning with one of the listed
        // three-digit prefixes.
        String regExp = "^((13[0-9])|(15[^4])|(18[0,1,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * 香港号码 true|false
     */
    public static boolean isHKPhoneLegal(String mobile) throws PatternSyntaxException {
        // Eight digits whose first digit is 5, 6, 8 or 9.
        String regExp = "^(5|6|8|9)\\d{7}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    public static int getLength(String s) {
        // Each CJK unified ideograph counts as two, so "ab中" has length 4.
        return s.replaceAll("[\u4E00-\u9FFF]", "aa").length();
    }

    public static String colorText(String value, String color) {
        // value and color are placed into the markup as given, without escaping.
        return "<font color='" + color + "'>" + value + "</font>";
    }

    /**
     * 将字符串按 UTF-8 进行 URL 编码
     */
    public static String getUTF8XMLString(String sParam) {
        StringBuffer aRet = new StringBuffer();
        aRet.append(sParam);

        String ss = "";
        try {
            ss = new String(aRet.toString().getBytes("UTF-8"));
            // URL-encodes as UTF-8, so spaces become '+'. If an encoding is unsupported, the
            // result is "".
            ss = URLEncoder.encode(ss, "UTF-8");
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        }
        return ss;
    }

    /**
     * 按 UTF-8 将 URL 编码字符串转换为普通字符串
     */
    public static String getUTF8Decode(String key) {
        String decodeKey = null;
        try {
            URLEncoder.encode(key, "GBK");
            // Turns '+' into a space and decodes %XX sequences as UTF-8. If the encoding is
            // unsupported, the result is null.
            decodeKey = URLDecoder.decode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeKey;
    }
}
