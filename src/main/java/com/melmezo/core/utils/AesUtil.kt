package com.melmezo.core.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5 for server payloads. The key and IV are placeholders, as elsewhere in the app.
 */
object AesUtil {
    private const val KEY = "YOUR_CIPHER_KEY"
    private const val IV = "YOUR_CIPHER_IV"

    /**
     * Decrypts Base64 text to a UTF-8 string.
     */
    @JvmStatic
    fun decryptS(content: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(bytes16(KEY), "AES"), IvParameterSpec(bytes16(IV)))
        return String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), Charsets.UTF_8)
    }

    private fun bytes16(text: String) = text.toByteArray(Charsets.UTF_8).copyOf(16)
}
