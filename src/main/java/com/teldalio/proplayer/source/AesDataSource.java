package com.teldalio.proplayer.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;
import com.teldalio.proplayer.ProPlayerConfig;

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
        SecretKeySpec secretKey = new SecretKeySpec(ProPlayerConfig.getInstance().getSecretKey().getBytes(), "AES");
        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }
        cipherInputStream = new CipherInputStream(new FileInputStream(new File(uri.toString())),
                cipher);
        return -1;
    }

    @Override
    public int read(byte[] bytes, int offset, int readLength) throws IOException {
        Assertions.checkState(cipherInputStream != null);
        int read = cipherInputStream.read(bytes, offset, readLength);
        return (read < 0) ? -1 : read;
    }
}
