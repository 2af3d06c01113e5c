package net.sytavex.datacore.base

/**
 * Outcome of a use case: the value, or the throwable that stopped it.
 */
sealed class DataResult<out T> {
    data class Success<out T>(val value: T) : DataResult<T>()
    data class Failure(val throwable: Throwable) : DataResult<Nothing>()
}
