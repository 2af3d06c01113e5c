package net.sytavex.datacore.base

/**
 * Envelope of the Retrofit API: {code, message, data}. safeApiCall treats code 200 as success.
 */
class BaseNetResponse<T>(
    val code: Int,
    val message: String?,
    val data: T
)
