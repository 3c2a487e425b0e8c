/*
 * Turns an ordered map into a form body for a POST, with the pairs in insertion order.
 */
package com.a.c.b;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class PromoUtils {

    /**
     * Form body of the values in their order, each key and value URL-encoded (UTF-8):
     * {client_id=2, app_pkg=a.b} gives "client_id=2&app_pkg=a.b".
     */
    public static String buildQuery(LinkedHashMap<String, Object> values) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                // The '&' goes only between pairs, so an empty map gives an empty string and a
                // single pair has no separator.
                if (query.length() > 0)
                    query.append('&');
                // The value goes through String.valueOf, so a null value is sent as the text
                // "null".
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }
}
