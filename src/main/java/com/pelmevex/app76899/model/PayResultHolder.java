/*
 * Immutable wrapper that passes the payment SDK's BaseResp unchanged onto the bus.
 */
package com.pelmevex.app76899.model;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Answer of WeChat pay; PayActivity reads its error code. */
public class PayResultHolder {

    private BaseResp resp;

    public PayResultHolder(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
