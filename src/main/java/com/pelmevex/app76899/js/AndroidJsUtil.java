package com.pelmevex.app76899.js;

public class AndroidJsUtil {
}
