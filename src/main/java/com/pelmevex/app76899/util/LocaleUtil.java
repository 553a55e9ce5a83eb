/*
 * Builds a context from a copy of the configuration set to a fixed locale, so strings and other
 * resources load in that language. Callers wrap their own context with it.
 */
package com.pelmevex.app76899.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps every screen in the app's own language (Simplified Chinese) whatever the device language.
 */
public class LocaleUtil {

    private static final Locale APP_LOCALE = Locale.SIMPLIFIED_CHINESE;

    /**
     * A context whose resources use the app's language.
     */
    public static Context wrapContext(Context context) {
        // The configuration is copied first so the context's own one is not changed; only the
        // locale differs.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(APP_LOCALE);
        return context.createConfigurationContext(configuration);
    }
}
