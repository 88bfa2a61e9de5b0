// Stand-in for the outside library com.hzy.lib7z: extracts a 7z archive through commons-compress (SevenZFile).
package com.hzy.lib7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Z7Extractor {
    public static final int RESULT_OK = 0;
    public static final int ERROR_EXTRACT = 1;

    /**
     * Extracts every entry of the archive into outPath on the calling thread, reporting each entry
     * to onProgress, then onSucceed, or onError(ERROR_EXTRACT, message) on the first failure.
     *
     * @return RESULT_OK or ERROR_EXTRACT
     */
    public static int extractFile(String filePath, String outPath, ExtractCallback callback) {
        File outDir = new File(outPath);
        SevenZFile archive = null;
        try {
            archive = SevenZFile.builder().setFile(new File(filePath)).get();
            String base = outDir.getCanonicalPath() + File.separator;
            SevenZArchiveEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = archive.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                if (!target.getCanonicalPath().startsWith(base)) {
                    throw new IOException("Entry is outside of the target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                callback.onProgress(entry.getName(), entry.getSize());
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int n;
                    while ((n = archive.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } catch (IOException | RuntimeException e) {
            callback.onError(ERROR_EXTRACT, e.toString());
            return ERROR_EXTRACT;
        } finally {
            if (archive != null) {
                try {
                    archive.close();
                } catch (IOException ignored) {
                }
            }
        }
        callback.onSucceed();
        return RESULT_OK;
    }
}
