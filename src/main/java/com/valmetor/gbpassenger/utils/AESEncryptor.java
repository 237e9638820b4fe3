/*
 * Encrypts strings with AES in CBC mode under a key derived from a seed string and returns hex
 * text; decrypt reverses this. Each encryption draws a fresh random IV and puts it in front of the
 * ciphertext, and decrypt splits it off again. Decrypting needs the same seed that was used to
 * encrypt.
 */
package com.valmetor.gbpassenger.utils;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密(保存手机号和token用)。128位密钥取自种子的MD5;密文为十六进制文本(IV在前)。
 */
public class AESEncryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private AESEncryptor() {
    }

    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV per call means encrypting the same text twice gives different output.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(seed), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));
        // The layout is IV, then ciphertext. A 5-byte text pads to one 16-byte block, so the
        // output is 32 bytes, or 64 hex characters.
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return toHex(out);
    }

    /**
     * 空串或非本类产生的文本抛出异常
     */
    public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] in = fromHex(encrypted);
        // 16 bytes or fewer cannot hold an IV plus even one cipher block.
        if (in.length <= IV_LENGTH) {
            throw new IllegalArgumentException("not an encrypted value");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(seed), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
    }

    private static SecretKeySpec key(String seed) throws Exception {
        // MD5 yields 16 bytes, so the key is AES-128.
        byte[] raw = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
        return new SecretKeySpec(raw, "AES");
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff keeps negative bytes from printing as sign-extended values, so
            // each byte gives exactly two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            throw new IllegalArgumentException("bad hex");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // A pair that is not hex makes parseInt throw NumberFormatException.
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
