/*
 * Returns a FileProvider content Uri after Android M, with the authority chosen by
 * EFApplication.isCciotApp(), and a plain file Uri otherwise.
 */
package com.bramelix.efairy.utils;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.bramelix.efairy.EFApplication;

import java.io.File;

public class UriUtil {

    public static Uri fromFile(File file) {
        Uri uri;
        // SDK_INT above M means API 24 and later, where file Uris shared with other apps are
        // refused.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            String authority = "com.bramelix.efairy.provider.fileprovider";
            if (EFApplication.isCciotApp())
                authority = "com.bramelix.cciot.provider.fileprovider";
            uri = FileProvider.getUriForFile(EFApplication.getContext(), authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

}
