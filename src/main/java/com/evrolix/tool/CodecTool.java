package com.evrolix.tool;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a phone number for the verification-code requests: AES/ECB/PKCS5Padding with the
 * 16-byte key below, sent as Base64 (no line breaks). The server decrypts with the same key.
 */
public class CodecTool {

    private static final String KEY = "evrolixPhoneKey1";
    private Cipher mCipher;

    public CodecTool() throws Exception {
        mCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        mCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
    }

    public String encrypt(String text) throws Exception {
        return Base64.encodeToString(mCipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
