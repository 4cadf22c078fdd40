/*
 * Gives each app installation a lasting random UUID string, kept in a file named "INSTALLATION" in
 * the app's files directory. The first call writes the file if it is absent, then reads it back
 * and caches the value, so later calls skip disk access.
 */
package com.calsavio.cansense.app;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    /**
     * Shared by every caller; the synchronized getter keeps two threads from both creating the
     * file.
     */
    private static String cachedId = null;

    public synchronized static String getInstallationId(Context context) {
        if (cachedId != null) {
            return cachedId;
        }
        final File installationFile = new File(context.getFilesDir(), "INSTALLATION");
        try {
            if (!installationFile.exists()) {
                writeInstallationFile(installationFile);
            }
            cachedId = readInstallationId(installationFile);
            return cachedId;
        } catch (Exception e) {
            // Any I/O failure, whether writing or reading, comes back unchecked and leaves the
            // cache empty, so the next call tries again.
            throw new RuntimeException(e);
        }
    }

    private static String readInstallationId(File installationFile) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(installationFile, "r");
        // The whole file length is read, so the result is exactly the bytes written, decoded with
        // the platform default charset.
        byte[] bytes = new byte[(int) randomAccessFile.length()];
        randomAccessFile.readFully(bytes);
        randomAccessFile.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installationFile) throws IOException {
        FileOutputStream out = new FileOutputStream(installationFile);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
