// Stand-in for the Baidu location SDK (com.baidu.location): location request options, kept but
// not acted on (the stand-in reports one fixed location per start).
package com.baidu.location;

/**
 * Options of a {@link LocationClient}.
 */
public class LocationClientOption {

    /** How a fix is obtained. */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
