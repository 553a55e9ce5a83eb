package com.pelmevex.app76899.d.image;

public class ImageAdapter {
}
