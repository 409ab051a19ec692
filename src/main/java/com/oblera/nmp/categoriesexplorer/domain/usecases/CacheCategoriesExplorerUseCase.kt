/*
 * Warms the repository cache and reports how it went. execute asks the repository under its own
 * tag and sends each kind of result its own way.
 */
package com.oblera.nmp.categoriesexplorer.domain.usecases

import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.categoriesexplorer.domain.datainterfaces.CategoriesExplorerRepository
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerGenericFailure
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerHttpFailure
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerIoFailure
import com.oblera.nmp.categoriesexplorer.domain.models.CategoriesExplorerSuccess
import no.fenrivex.android.util.crashes.IAssertUtils

/**
 * Fetches the tree only so that the repository caches it; failures end up in logs and crash reports.
 */
class CacheCategoriesExplorerUseCase(
    private val categoriesExplorerRepository: CategoriesExplorerRepository,
    private val assertUtils: IAssertUtils,
    private val nmpLogWrapper: NmpLogWrapper,
) {
    suspend fun execute() {
        // The when covers every result type. HTTP failures go only to the error log, so code 404
        // gives "CacheCategoriesExplorerUseCase::caching FAILED::HttpError:404", while I/O and
        // generic failures go to sendCriticalException.
        when (val result = categoriesExplorerRepository.getCategoriesExplorer(TAG)) {
            is CategoriesExplorerSuccess -> nmpLogWrapper.dLocalOnly(TAG, "categories explorer caching succeeded")
            is CategoriesExplorerHttpFailure -> nmpLogWrapper.e(TAG, Exception("$TAG::caching FAILED::HttpError:${result.errorCode}"))
            is CategoriesExplorerIoFailure -> assertUtils.sendCriticalException(result.exception)
            is CategoriesExplorerGenericFailure -> assertUtils.sendCriticalException(Exception("$TAG::caching FAILED::${result.error}"))
        }
    }

    private companion object {
        /**
         * This is passed as caller, so the repository's debug line names this use case.
         */
        const val TAG = "CacheCategoriesExplorerUseCase"
    }
}
