/*
 * Asks CommunityApi for the bucket named by bucketStr and turns the HTTP result into exactly one
 * QiNiuBucketCallback call. A null callback is allowed and simply drops the result.
 */
package com.pelmevex.app76899.util.upload;

import android.text.TextUtils;

import com.pelmevex.app76899.api.CommunityApi;
import com.pelmevex.app76899.callback.HttpCallback;
import com.pelmevex.app76899.entity.pai.QiNiuBucketEntity;
import com.squareup.okhttp.Request;

public class QiNiuBucketLoader {

    public static void requestBucket(String bucketStr, final QiNiuBucketCallback callback) {
        new CommunityApi<QiNiuBucketEntity>().fetchBucket(bucketStr, new HttpCallback<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity iPermissionEntity) {
                super.onSuccess(iPermissionEntity);
                // Only ret 0 counts as success; any other ret, or a null entity, fails with the
                // entity's text when it is non-empty and with null otherwise.
                if (iPermissionEntity != null && iPermissionEntity.getRet() == 0) {
                    if (null != callback) {
                        callback.onSuccess(iPermissionEntity);
                    }
                } else {
                    if (null != callback) {
                        String failureStr = null;
                        if (iPermissionEntity != null && !TextUtils.isEmpty(iPermissionEntity.getText())) {
                            failureStr = "" + iPermissionEntity.getText();
                        }
                        callback.onFailure(failureStr);
                    }
                }

            }

            @Override
            public void onError(Request request, Exception e, int requestIndex) {
                super.onError(request, e, requestIndex);
                if (null != callback) {
                    callback.onFailure(null);
                }
            }
        });
    }
}
