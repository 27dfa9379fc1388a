package com.mivorio.dev733677.app835699;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class FileProviderWrapper {
  public static Uri getUriForFile(Context context, String authority, File file) {
    return FileProvider.getUriForFile(context, authority, file);
  }
}
