/* Replacement for the com.wdjk.jrweidlib util library, which can't be had: the AES (CBC, PKCS5) that the wire formats
 * need, Base64 text, with the one key both sides hold. A gateway call sends its iv beside its data; an API answer is
 * its iv (16 characters) followed by its data. */
package com.wdjk.jrweidlib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptUtils {

    private static final byte[] KEY = "jrweid-lend-key1".getBytes(StandardCharsets.UTF_8);

    public static String newIV() {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        StringBuilder iv = new StringBuilder();
        for (byte b : bytes) {
            iv.append(String.format("%02x", b));
        }
        return iv.toString();
    }

    private static byte[] crypt(int mode, byte[] data, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot " + (mode == Cipher.ENCRYPT_MODE ? "encrypt" : "decrypt"), e);
        }
    }

    public static String encrypt(String plain, String iv) {
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8), iv), Base64.NO_WRAP);
    }

    public static String decrypt(String data, String iv) {
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP), iv), StandardCharsets.UTF_8);
    }

    public static String encrypt(String plain) {
        String iv = newIV();
        return iv + encrypt(plain, iv);
    }

    public static String decrypt(String data) {
        return decrypt(data.substring(16), data.substring(0, 16));
    }
}
