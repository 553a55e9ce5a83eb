package com.pelmevex.app76899.easemob.utils;

public class ImageCache {
}
