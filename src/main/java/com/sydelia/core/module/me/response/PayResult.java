/*
 * Splits a raw payment result string into its resultStatus and result values, once, in the
 * constructor. Other parts such as memo are ignored, and a value that is missing or malformed
 * stays null.
 */
package com.sydelia.core.module.me.response;

import android.text.TextUtils;

/**
 * The result string the Alipay SDK's PayTask.pay returns, split into its parts:
 * {@code resultStatus={9000};memo={...};result={...}}. resultStatus 9000 means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        if (!part.startsWith(prefix) || !part.endsWith("}")) {
            return null;
        }
        // For part "result={ok}" with key "result", the prefix "result={" is 8 chars, so
        // substring(8, 10) gives "ok".
        return part.substring(prefix.length(), part.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
