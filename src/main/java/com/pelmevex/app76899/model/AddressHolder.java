/*
 * Immutable wrapper that carries one saved shipping address over the bus. The address is set once
 * in the constructor and is null if the sender passes none.
 */
package com.pelmevex.app76899.model;

import com.pelmevex.app76899.entity.wallet.MyShippingAddressEntity;

/** A shipping address that was saved; PayActivity shows it when it is the address chosen. */
public class AddressHolder {

    private MyShippingAddressEntity.MyShippingAddressData address;

    public AddressHolder(MyShippingAddressEntity.MyShippingAddressData address) {
        this.address = address;
    }

    public MyShippingAddressEntity.MyShippingAddressData getAddress() {
        return address;
    }
}
