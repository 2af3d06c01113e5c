/*
 * Represents a request status as success, loading or error, each carrying an isAdditional flag,
 * with boolean getters that replace type checks at call sites.
 */
package net.sytavex.datacore.base

sealed class NetworkState {

    val isSuccess get() = this is Success
    val isLoading get() = this is Loading
    val isError get() = this is Error

    data class Success(val isAdditional: Boolean = false,
                       val isEmptyResponse: Boolean = false) : NetworkState()

    data class Loading(val isAdditional: Boolean = false) : NetworkState()

    data class Error(val isAdditional: Boolean = false,
                     val throwable: Throwable?) : NetworkState()

}
