/*
 * Deletes the file at the given path if it exists. The boolean returned by delete is not checked,
 * and thrown exceptions are printed.
 */
package com.tortafen.utility;

import java.io.File;

public abstract class FileUtils2 {
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
