// Stand-in for the GDT ads SDK (com.qq.e): the error every ad load of the stand-in reports.
package com.qq.e.comm.util;

/**
 * Error handed to an ad listener's onNoAD.
 */
public class AdError {

    /** Code the stand-in uses for "no ad to show". */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** Error reported when no ad is served. */
    public static AdError noAd() {
        return new AdError(NO_AD, "no ad");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
