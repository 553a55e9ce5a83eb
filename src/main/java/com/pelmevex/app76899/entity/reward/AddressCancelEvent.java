/*
 * The flag is set only by the constructor, since there is no setter; the no-argument constructor
 * leaves it false.
 */
package com.pelmevex.app76899.entity.reward;

/**
 * The bus event sent when the address picker closes, telling whether no address is left.
 */
public class AddressCancelEvent {

    private boolean noneAddress;

    public AddressCancelEvent() {
    }

    public AddressCancelEvent(boolean noneAddress) {
        this.noneAddress = noneAddress;
    }

    public boolean isNoneAddress() {
        return noneAddress;
    }
}
