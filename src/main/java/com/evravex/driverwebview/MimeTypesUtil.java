package com.evravex.driverwebview;

import java.net.URLConnection;

public class MimeTypesUtil {
    /**
     * The file name that a URL ends in, without query or fragment; null when it names no file.
     */
    public static String getFileName(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q != -1) end = q;
        if (h != -1 && h < end) end = h;
        String path = url.substring(0, end);
        int scheme = path.indexOf("://");
        if (scheme != -1 && path.indexOf('/', scheme + 3) == -1) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() > 0 ? name : null;
    }

    /**
     * The MIME type for a path's extension, or any type when the extension is unknown.
     */
    public static String getMimeType(String path) {
        String type = URLConnection.guessContentTypeFromName(path == null ? "" : path.toLowerCase());
        return type != null ? type : "*/*";
    }
}
