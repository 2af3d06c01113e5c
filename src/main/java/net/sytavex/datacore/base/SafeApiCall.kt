package net.sytavex.datacore.base

/**
 * Runs the call and maps a non-200 response code to a [ServerError] failure
 * and any thrown exception to a failure.
 */
suspend fun <D, T : BaseNetResponse<D>> safeApiCall(call: suspend () -> T): DataResult<D> {
    return try {
        val result = call()
        // Only code 200 counts as success; any other code, including other 2xx values, becomes a
        // ServerError.
        if (result.code != 200) {
            DataResult.Failure(ServerError(result.code, result.message))
        } else {
            DataResult.Success(result.data)
        }
    } catch (e: Exception) {
        DataResult.Failure(e)
    }
}
