/*
 * Encrypts a request body string with AES/CBC/PKCS5Padding, using keys.id as the key and
 * keys.apiToken as the IV. The ciphertext is returned as single-line Base64.
 */
package com.ixmefen.browser.http

import android.util.Base64
import com.melmezo.core.http.CipherKeys
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 请求体加密：AES/CBC/PKCS5，密钥与向量取自传入的 keys，结果为 Base64
 */
object HttpUtils {

    fun encodeBody(body: String, keys: CipherKeys): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(bytes16(keys.id), "AES"),
            IvParameterSpec(bytes16(keys.apiToken))
        )
        return Base64.encodeToString(cipher.doFinal(body.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * Returns the UTF-8 bytes cut or zero-padded to exactly 16. For example, a 20-byte text keeps
     * its first 16 bytes, and a 10-byte text gains 6 zero bytes.
     */
    private fun bytes16(text: String?) = (text ?: "").toByteArray(Charsets.UTF_8).copyOf(16)
}
