package com.melmezo.core.http

/**
 * Key (id) and IV (apiToken) that request bodies are encrypted with, and the app key they belong to.
 */
interface CipherKeys {
    val appKey: String?
    val id: String?
    val apiToken: String?

    companion object {
        // Placeholders, as elsewhere in the app; the real keys are not part of the source.
        private const val KEY = "YOUR_CIPHER_KEY"
        private const val IV = "YOUR_CIPHER_IV"

        /**
         * The keys of one service ("febbox", "tts", ...).
         */
        @JvmStatic
        fun getCiperKeys(name: String): CipherKeys = DefaultCipherKeys(name, KEY, IV)
    }
}
