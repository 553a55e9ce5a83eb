package com.pelmevex.app76899.util;

public class SpanUtil {
}
