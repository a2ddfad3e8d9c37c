package com.bramelix.efairy.utils;

import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.bramelix.efairy.EFApplication;

import java.io.File;

public class UriUtil {

    public static Uri fromFile(File file) {
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT > 23) {
            String Authority = "com.bramelix.efairy.provider.fileprovider";
            if (EFApplication.isCciotApp())
                Authority = "com.bramelix.cciot.provider.fileprovider";
            uri = FileProvider.getUriForFile(EFApplication.getContext(), Authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

}
