package com.pelmevex.app76899.js.system;

public class SystemCookieUtil {
}
