package com.pelmevex.app76899.scanner.util;

public class BitmapEncoder {
}
