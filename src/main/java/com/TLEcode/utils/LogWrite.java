/*
 * Writes text to a named file in a Notes folder on external storage. Any earlier content of the
 * file is replaced, and I/O failures are only printed.
 */
package com.TLEcode.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogWrite {

    /** Writes text into fileName in the Notes folder of external storage. */
    public static void generateNoteOnSD(Context context, String fileName, String text) {
        try {
            File root = new File(Environment.getExternalStorageDirectory(), "Notes");
            // The result is not checked, so a folder that already exists is fine; if it cannot be
            // made, the FileWriter below throws into the catch.
            root.mkdirs();
            FileWriter writer = new FileWriter(new File(root, fileName));
            writer.append(text);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
