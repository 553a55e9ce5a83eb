/*
 * Extends PayResultEvent so that one posted object reaches listeners of either type. It adds three
 * texts and writes the inherited status and count fields through its setters.
 */
package com.pelmevex.app76899.profile;

import com.pelmevex.app76899.event.pay.PayResultEvent;

/**
 * Result of a payment, posted by PayActivity: title and subtitle are the tag and function name it
 * was opened with, url the message shown. It also reaches receivers of PayResultEvent.
 */
public class TitledStatus extends PayResultEvent {

    private String title;
    private String subtitle;
    private String url;

    /**
     * url is not set here and stays null until setUrl is called.
     */
    public TitledStatus(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * status is a field of PayResultEvent, so a receiver that reads the object as a PayResultEvent
     * sees this value.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /** The pay order id. */
    public void setCount(int count) {
        this.count = count;
    }
}
