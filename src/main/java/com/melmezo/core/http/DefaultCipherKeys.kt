package com.melmezo.core.http

/**
 * CipherKeys with the given values.
 */
class DefaultCipherKeys(
    override val appKey: String?,
    override val id: String?,
    override val apiToken: String?
) : CipherKeys
