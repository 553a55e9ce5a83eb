/*
 * Receives one bucket result: the entity on success or an optional message on failure.
 */
package com.pelmevex.app76899.util.upload;

import com.pelmevex.app76899.entity.pai.QiNiuBucketEntity;

public interface QiNiuBucketCallback {
    void onSuccess(QiNiuBucketEntity iPermissionEntity);

    void onFailure(String s);
}
