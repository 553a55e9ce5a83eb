// Stand-in for the GDT ads SDK (com.qq.e): browser used for ad landing pages.
package com.qq.e.ads.cfg;

/**
 * Browser that opens an ad's landing page.
 */
public enum BrowserType {
    Sys
}
