// Stand-in for the GDT ads SDK (com.qq.e): video ad options (ignored: no ad is shown).
package com.qq.e.ads.cfg;

/**
 * Playback options for video ads.
 */
public class VideoOption {

    /**
     * Builds a {@link VideoOption}.
     */
    public static class Builder {

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
