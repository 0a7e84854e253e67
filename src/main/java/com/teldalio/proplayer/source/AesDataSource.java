/*
 * Serves a local file as AES-decrypted bytes through ExoPlayer's DataSource interface. open builds
 * a decrypting cipher from the ProPlayerConfig key, wraps the file in a CipherInputStream, and
 * records the start position and length. read then discards plaintext up to that position and
 * returns bytes capped by the remaining length. close releases the stream, and read requires an
 * open stream.
 */
package com.teldalio.proplayer.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;
import com.teldalio.proplayer.ProPlayerConfig;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesDataSource implements DataSource {
    Uri uri;
    private CipherInputStream cipherInputStream;
    private long bytesToSkip;
    private long bytesRemaining;

    @Override
    public void close() throws IOException {
        try {
            if (cipherInputStream != null) {
                cipherInputStream.close();
            }
        } finally {
            cipherInputStream = null;
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long open(DataSpec dataSpec) throws FileNotFoundException {
        uri = dataSpec.uri;
        Cipher cipher;
        try {
            cipher = Cipher.getInstance("AES");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException(e);
        }
        // AES accepts only 16, 24 or 32 key bytes; any other length makes init throw
        // InvalidKeyException, which is rethrown unchecked.
        SecretKeySpec secretKey = new SecretKeySpec(ProPlayerConfig.getInstance().getSecretKey().getBytes(), "AES");
        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
        cipherInputStream = new CipherInputStream(new FileInputStream(new File(uri.getPath())),
                cipher);
        // The decrypting stream cannot seek, so the offset is only recorded here and is consumed
        // by the first read.
        bytesToSkip = dataSpec.position;
        bytesRemaining = dataSpec.length;
        return dataSpec.length;
    }

    /**
     * Decrypts and discards up to 4096 bytes per pass until the offset is reached; a position of
     * 10000 requests 4096, then 4096, then 1808. Reaching end of file first throws EOFException.
     */
    private void skipPending() throws IOException {
        byte[] skipBuffer = new byte[4096];
        while (bytesToSkip > 0) {
            int skipped = cipherInputStream.read(skipBuffer, 0, (int) Math.min(bytesToSkip, skipBuffer.length));
            if (skipped < 0) {
                throw new EOFException();
            }
            bytesToSkip -= skipped;
        }
    }

    @Override
    public int read(byte[] bytes, int offset, int readLength) throws IOException {
        Assertions.checkState(cipherInputStream != null);
        if (bytesToSkip > 0) {
            skipPending();
        }
        if (bytesRemaining == 0) {
            return -1;
        }
        // A remaining count of -1 means the length is unbounded, so readLength is used as is; with
        // 100 remaining and a readLength of 4096, only 100 are requested.
        int toRead = bytesRemaining == -1 ? readLength : (int) Math.min(bytesRemaining, readLength);
        int read = cipherInputStream.read(bytes, offset, toRead);
        if (read < 0) {
            return -1;
        }
        if (bytesRemaining != -1) {
            bytesRemaining -= read;
        }
        return read;
    }
}
