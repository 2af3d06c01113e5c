package net.sytavex.datacore.base

import kotlinx.coroutines.flow.Flow

/**
 * One request, called as an operator: useCase(params) gives a flow of its results.
 */
abstract class UseCase<in P, R> {
    abstract suspend operator fun invoke(params: P): Flow<DataResult<R>>
}
