/*
 * Reads a whole file from the app's assets into a UTF-8 string.
 */
package com.android.sfere.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GetJsonDataUtil {

    /** The text of an asset file; "" when it can't be read. */
    public String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1 at end of stream; the
            // try-with-resources closes the asset stream on both the normal and the failing path.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file yields "" instead of an exception, so callers must
            // treat "" as failure.
            return "";
        }
    }
}
