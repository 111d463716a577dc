package com.evravex.driverwebview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtil {
    public static final String AUTHORITY = "com.evravex.trip.driverapp.fileprovider";

    /**
     * A content URI for the file, served by the app's FileProvider.
     */
    public static Uri fromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    /**
     * Lets the app that receives the intent read its content URI.
     */
    public static void prepare(Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
