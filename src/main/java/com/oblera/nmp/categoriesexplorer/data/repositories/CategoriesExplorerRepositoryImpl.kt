/*
 * Serves the categories explorer tree. getCategoriesExplorer takes a mutex and returns the cached
 * success if there is one; otherwise it runs fetchAndCache, which converts a good response and
 * maps each error to a failure result. Because the whole check and fetch runs under the lock,
 * calls made at the same time run one after another, and a later call finds the cache an earlier
 * one filled.
 */
package com.oblera.nmp.categoriesexplorer.data.repositories

import arrow.core.Either
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.categoriesexplorer.data.api.CategoriesExplorerService
import com.oblera.nmp.categoriesexplorer.data.converters.CategoriesExplorerConverter
import com.oblera.nmp.categoriesexplorer.domain.datainterfaces.CategoriesExplorerRepository
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerGenericFailure
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerHttpFailure
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerIoFailure
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerResult
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerSuccess
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException
import java.io.IOException

/**
 * Caches the first non-empty converted tree for the life of this instance; errors and empty trees
 * are not cached, so the next call fetches again.
 */
class CategoriesExplorerRepositoryImpl(
    private val categoriesExplorerService: CategoriesExplorerService,
    private val categoriesExplorerConverter: CategoriesExplorerConverter,
    private val nmpLogWrapper: NmpLogWrapper,
) : CategoriesExplorerRepository {

    /**
     * This only ever holds a success with a non-empty tree, and it is read and written only under
     * the mutex.
     */
    private var cache: CategoriesExplorerSuccess? = null
    private val mutex = Mutex()

    override suspend fun getCategoriesExplorer(caller: String): CategoriesExplorerResult =
        mutex.withLock {
            nmpLogWrapper.dLocalOnly(TAG, "getCategoriesExplorer:: we have a cache: ${cache != null}, caller: $caller")
            // The Mutex is not reentrant, so fetchAndCache must never call back into
            // getCategoriesExplorer.
            cache ?: fetchAndCache()
        }

    private suspend fun fetchAndCache(): CategoriesExplorerResult =
        when (val response = categoriesExplorerService.getCategoriesExplorerV3()) {
            is Either.Right -> {
                val converted = CategoriesExplorerSuccess(categoriesExplorerConverter.convert(response.value))
                if (converted.categoriesExplorer.tree.isNotEmpty()) cache = converted
                converted
            }
            is Either.Left -> {
                nmpLogWrapper.e(this, response.value)
                // An IOException is kept whole. An HttpException keeps only its status code as
                // text, so 503 becomes "503". Anything else keeps its message, or its class simple
                // name when the message is null.
                when (val error = response.value) {
                    is IOException -> CategoriesExplorerIoFailure(error)
                    is HttpException -> CategoriesExplorerHttpFailure(error.code().toString())
                    else -> CategoriesExplorerGenericFailure(error.message ?: error.javaClass.simpleName)
                }
            }
            // When the service returns no Either at all, the result is a generic failure and is
            // not logged.
            null -> CategoriesExplorerGenericFailure("no response")
        }

    private companion object {
        const val TAG = "CategoriesExplorerRepositoryImpl"
    }
}
