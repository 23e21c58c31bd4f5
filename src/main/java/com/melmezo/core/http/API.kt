package com.melmezo.core.http

/**
 * Server addresses. None is built in: SplashActivity sets them at start from the saved api_url or
 * the online config.
 */
object API {

    /**
     * Every module is posted to this address.
     */
    @JvmField
    var BASE_URL: String = ""

    /**
     * Web page for a forgotten password.
     */
    @JvmField
    var FORGET_PASSWORD_URL: String = ""

    /**
     * Base address of the TTS service's Retrofit client: the server's, as each of its calls names
     * its full URL.
     */
    val MOVIE_HOST: String get() = BASE_URL
}
