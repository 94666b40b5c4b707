/*
 * Symmetric encryption and decryption with javax.crypto, with the cipher text carried as Base64 or
 * as uppercase hex. Each public call goes through crypt, which builds the cipher from the
 * transformation and always passes the IV. The calls differ only in how they encode the result or
 * decode the input.
 */
package com.ky.gamesdk.util

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 加解密工具. Every call takes (data, key, transformation, iv); the key algorithm is the first
 * part of the transformation, e.g. "DES" of "DES/CBC/PKCS5Padding".
 */
object EncryptUtils {

    @JvmStatic
    fun encryptDES2Base64(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): ByteArray =
            Base64.encode(crypt(Cipher.ENCRYPT_MODE, data, key, transformation, iv), Base64.NO_WRAP)

    @JvmStatic
    fun decryptBase64DES(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): ByteArray =
            crypt(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.NO_WRAP), key, transformation, iv)

    /**
     * Each byte becomes two uppercase hex digits, so -1 gives "FF" and n bytes give 2n characters.
     */
    @JvmStatic
    fun encryptAES2HexString(data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): String =
            crypt(Cipher.ENCRYPT_MODE, data, key, transformation, iv).joinToString("") { "%02X".format(it) }

    /**
     * Reads the string two digits at a time, so "00ff" gives the bytes 0 and -1.
     */
    @JvmStatic
    fun decryptHexStringAES(data: String, key: ByteArray, transformation: String, iv: ByteArray): ByteArray =
            crypt(Cipher.DECRYPT_MODE, data.chunked(2).map { it.toInt(16).toByte() }.toByteArray(), key, transformation, iv)

    private fun crypt(mode: Int, data: ByteArray, key: ByteArray, transformation: String, iv: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(mode, SecretKeySpec(key, transformation.substringBefore('/')), IvParameterSpec(iv))
        return cipher.doFinal(data)
    }
}
