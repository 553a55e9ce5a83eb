/*
 * Read-only here: protected fields with getters only, filled from a subclass or this package.
 */
package com.pelmevex.app76899.event.pay;

/**
 * Result of a payment: status 9000 for paid, count the pay order id. PayActivity posts it as a
 * TitledStatus; SystemPostActivity tells the page when the order is its reward.
 */
public class PayResultEvent {

    /**
     * Only 9000 counts as paid.
     */
    protected int status;
    protected int count;

    public int getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }
}
