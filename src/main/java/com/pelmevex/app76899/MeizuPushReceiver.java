/*
 * Adds no members to UmengMeizuPushReceiver, so it behaves exactly as that receiver.
 */
package com.pelmevex.app76899;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuPushReceiver extends UmengMeizuPushReceiver {
}
