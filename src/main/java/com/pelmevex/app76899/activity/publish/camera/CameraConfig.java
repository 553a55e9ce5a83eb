/*
 * Holds the enums that the camera screen, its presenter and the edit screens pass between them for
 * use mode, capture mode, flash, record state and record speed. It also has two static helpers
 * that turn a built-in filter name into the text shown to the user. The helpers only strip the
 * index prefix and map "none" to the original-picture label.
 */
package com.pelmevex.app76899.activity.publish.camera;

/**
 * Settings and states shared by the camera screen, its presenter (CameraRecorder) and the edit
 * screens.
 */
public class CameraConfig {

    /**
     * What the camera was opened for; passed as the "from_type" extra.
     */
    public enum CAMERA_USE_MODE {
        /** A pai post: photo or video, then the pai publish screen. */
        PAI,
        /** One photo handed back to the caller as "photo_path". */
        PHOTO,
        /** A make-friends photo or video handed back to the caller. */
        FRIEND
    }

    public enum CAPTURE_MODE {
        PHOTO,
        VIDEO
    }

    public enum FLASH_STATE {
        ON,
        OFF,
        /** The front camera has no flash. */
        DISABLE
    }

    public enum RecordState {
        STATE_BEFORE_RECORD,
        /** The countdown before a timed recording. */
        STATE_CLOCK,
        STATE_RECORDING,
        STATE_RECORD_STOP
    }

    /**
     * Record speeds; the value multiplies the recorder's speed and the maximum duration.
     */
    public enum SPEED {
        SPEED_SUPER_SLOW(0.5),
        SPEED_SLOW(0.75),
        SPEED_STANDARD(1.0),
        SPEED_FAST(1.5),
        SPEED_SUPER_FAST(2.0);

        private final double value;

        SPEED(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }

    /**
     * Built-in filter names look like "0_none": an index, an underscore and the filter's name. The
     * name without its index is shown; "none" is the original picture.
     */
    public static String getFilterDisplayName(String filterName) {
        // Keeps everything after the first underscore, so "0_none" gives "none". A name with no
        // underscore gets indexOf -1, and substring(0) keeps it whole. A null name becomes an
        // empty string instead of throwing.
        String name = filterName == null ? "" : filterName.substring(filterName.indexOf('_') + 1);
        return "none".equals(name) ? "原图" : name;
    }

    /**
     * The line shown over the picture when a filter is picked.
     */
    public static String getFilterDescription(String filterName) {
        // Returns exactly the display name, so both texts follow the same prefix rule.
        return getFilterDisplayName(filterName);
    }
}
