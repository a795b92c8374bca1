/*
 * Reads a whole file into memory and returns its bytes as a single Base64 string; read errors and
 * a missing file are thrown to the caller.
 */
package com.bellavan.medic.checkroom.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileBase64 {

    /**
     * The file's bytes as one line of Base64.
     */
    public static String encodeBase64File(String path) throws Exception {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until read returns -1; the full content is still held in memory
            // before encoding.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP leaves out the line breaks that the default flags insert every 76
            // characters, so the text can be embedded in JSON as one string.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }
}
