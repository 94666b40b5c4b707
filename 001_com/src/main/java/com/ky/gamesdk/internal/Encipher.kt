/*
 * Wraps EncryptUtils to turn strings into ciphertext and back, with keys and IVs from KeyStore.
 * Passwords use DES in CBC mode with PKCS5 padding and Base64 text, while the generic pair uses
 * AES in CBC mode with hex text. Each decrypt function reverses only its own encrypt function,
 * because both must share one transformation, key and IV.
 */
@file:Keep
@file:JvmName("Encipher")

package com.ky.gamesdk.internal

import android.support.annotation.Keep
import com.ky.gamesdk.util.EncryptUtils

@PluginApi
fun encryptPassword(password: String): String {
    // Kotlin's toByteArray defaults to UTF-8, which matches the UTF-8 decoding in decryptPassword.
    val bytes = EncryptUtils.encryptDES2Base64(
        password.toByteArray(),
        KeyStore.getDesKey(),
        DES_TRANSFORMATION,
        KeyStore.getDesIv()
    )
    return bytes.toString(Charsets.UTF_8)
}

@PluginApi
fun decryptPassword(data: String): String {
    val bytes = EncryptUtils.decryptBase64DES(
        data.toByteArray(),
        KeyStore.getDesKey(),
        DES_TRANSFORMATION,
        KeyStore.getDesIv()
    )
    return bytes.toString(Charsets.UTF_8)
}

fun aesEncrypt(data: String): String {
    return EncryptUtils.encryptAES2HexString(
        data.toByteArray(),
        KeyStore.getAesKey(),
        AES_TRANSFORMATION,
        KeyStore.getAesIv()
    )
}

fun aesDecrypt(data: String): String {
    val bytes = EncryptUtils.decryptHexStringAES(
        data,
        KeyStore.getAesKey(),
        AES_TRANSFORMATION,
        KeyStore.getAesIv()
    )
    return String(bytes, Charsets.UTF_8)
}

private const val AES_TRANSFORMATION = "AES/CBC/PKCS5Padding"

private const val DES_TRANSFORMATION = "DES/CBC/PKCS5Padding"
