package com.bralalio.j2ee.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL helpers.
 */
public class UtilURL {
    /** Appends name=value (encoded) with '?' or '&' as the URL needs. */
    public static String addURLParameter(String url, String name, String value) {
        try {
            return url + (url.indexOf('?') >= 0 ? "&" : "?") + name + "="
                + URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
