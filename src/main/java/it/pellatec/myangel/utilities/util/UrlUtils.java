/*
 * URL builders: one joins a base and a path with a single slash between them, the other appends
 * URL-encoded query parameters.
 */
package it.pellatec.myangel.utilities.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class UrlUtils {

    protected UrlUtils() {
        super();
    }

    /**
     * Joins base and path with exactly one "/".
     */
    public static String concatUrl(String base, String path) {
        if (path == null || path.isEmpty()) {
            return base;
        }
        boolean slashEnd = base.endsWith("/");
        boolean slashStart = path.startsWith("/");
        if (slashEnd && slashStart) {
            return base + path.substring(1);
        }
        return slashEnd || slashStart ? base + path : base + "/" + path;
    }

    /**
     * Appends the parameters, URL-encoded in UTF-8, after "?" (or "&" when the url has a query).
     */
    public static String concatQueryParameters(String url, Map<String, String> parameters) {
        StringBuilder sb = new StringBuilder(url);
        // Any "?" already in the url counts as an existing query, so the parameters then start
        // with "&".
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                sb.append(separator)
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(entry.getValue() == null ? "" : URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
