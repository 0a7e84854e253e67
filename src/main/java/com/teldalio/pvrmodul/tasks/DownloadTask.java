/*
 * Downloads one URL into a file inside a folder, encrypting the bytes with AES under the key from
 * PvrConfig as they are written. It is a Runnable so a queue thread can execute it. Errors are
 * printed and stored in a failed flag rather than thrown, so callers must check isFailed after run
 * returns.
 */
package com.teldalio.pvrmodul.tasks;

import com.teldalio.pvrmodul.PvrConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DownloadTask implements Runnable {

    private String url;
    private String folderName;
    private String fileName;
    /**
     * Set only when downloadFile catches an exception and never cleared, so a task that ran again
     * would still report failed.
     */
    private boolean failed;

    /**
     * Package-private, so tasks are built inside this package or through a subclass such as
     * ChunkDownloadTask.
     */
    DownloadTask(String url, String folderName, String fileName) {
        this.url = url;
        this.folderName = folderName;
        this.fileName = fileName;
    }

    private void downloadFile(String url, String folderToDownload, String fileName) {
        File folder = new File(folderToDownload);
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        CipherOutputStream cipherOutputStream = null;

        try {
            URL urlToDownload = new URL(url);
            File fileToDownload = new File(folder, fileName);

            inputStream = urlToDownload.openConnection().getInputStream();

            fileOutputStream = new FileOutputStream(fileToDownload);

            // the downloaded data is stored AES-encrypted with the configured secret key
            SecretKeySpec secretKeySpec =
                    new SecretKeySpec(PvrConfig.getInstance().getSecretKey().getBytes(),
                            "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // The key is the secret string's bytes in the platform charset; if that is not 16, 24
            // or 32 bytes, init throws InvalidKeyException and the task is marked failed.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            cipherOutputStream = new CipherOutputStream(fileOutputStream, cipher);

            byte data[] = new byte[1024];
            int count;

            // A read of -1 at end of stream ends the loop.
            while ((count = inputStream.read(data)) > 0) {
                cipherOutputStream.write(data, 0, count);
            }

        } catch (IOException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
            failed = true;
        } finally {
            // Closing the cipher stream writes the final padded block; without it the last partial
            // block of data would never reach the file.
            if (cipherOutputStream != null) {
                try {
                    cipherOutputStream.flush();
                    cipherOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The cipher stream normally closed this already, and a second close does nothing;
            // this close still releases the file when the cipher was never built.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFailed() {
        return failed;
    }

    @Override
    public void run() {
        downloadFile(this.url, this.folderName, this.fileName);
    }
}
