/*
 * Copies the two known entries out of the SDK's map once, in the constructor. Other keys are
 * ignored, and a null map or a missing key leaves the matching field null.
 */
package com.pelmevex.app76899.callback;

import java.util.Map;

/**
 * The answer of an Alipay payment, read from the map the Alipay SDK returns: resultStatus ("9000"
 * paid, "8000" being processed, "6001" cancelled, "6002" network error) and result.
 */
public class PayResult {

    /**
     * Kept as the SDK's text, so compare it with equals, e.g. "9000".equals(getResultStatus()),
     * which is also safe when the field is null.
     */
    private String resultStatus;

    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            if ("resultStatus".equals(entry.getKey())) {
                resultStatus = entry.getValue();
            } else if ("result".equals(entry.getKey())) {
                result = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
