// Stand-in for the outside library com.zaze.aarrepo: reads a text file.
package com.zaze.aarrepo.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtil {

    /**
     * The UTF-8 text of the file; empty when the file can't be read.
     */
    public static StringBuffer readFromFile(String filePath) {
        StringBuffer text = new StringBuffer();
        Reader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(filePath), "UTF-8");
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                text.append(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return text;
    }
}
