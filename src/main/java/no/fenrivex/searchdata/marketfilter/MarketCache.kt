/*
 * Serves subverticals per search key from an in-memory map and fetches them on a miss. A fetch
 * runs the internal sibling lookup and the external market lookup concurrently on the dispatcher
 * and waits for both. It returns the internal error if that lookup failed. Otherwise it puts
 * internal entries first and external ones, marked EXTERNAL with their links, after them. It
 * caches this merged list and returns it. If the external lookup fails, only the internal entries
 * are kept, and that partial list is cached too.
 */
package no.fenrivex.searchdata.marketfilter

import arrow.core.Either

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import java.util.concurrent.ConcurrentHashMap

import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.searchdata.SearchQuestService
import no.ralrizo.search.SearchKey

class MarketCache(
    private val marketService: MarketService,
    private val searchQuestService: SearchQuestService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    private var subverticals: MutableMap<SearchKey, List<Subvertical>> = ConcurrentHashMap()

    /**
     * Two concurrent misses for the same key both fetch, and the later write to the map wins.
     */
    suspend fun getSubverticals(searchKey: SearchKey): Either<Throwable, List<Subvertical>> =
        subverticals[searchKey]?.let { Either.Right(it) }
            ?: fetchAndCacheSubverticals(searchKey)

    private suspend fun fetchAndCacheSubverticals(searchKey: SearchKey): Either<Throwable, List<Subvertical>> =
        withContext(dispatcher) {
            val internal = async {
                searchQuestService.subverticalSiblings(searchKey)
                    .map { siblings ->
                        siblings.map {
                            Subvertical(it.searchKey.name, it.label)
                        }
                    }
            }
            val external = async {
                marketService.getExternalSubverticals(searchKey.name, LocalisationUtils.getLocale().language)
            }

            val res1 = internal.await()
            val res2 = external.await()
            // Nothing is cached on an internal failure, so the next call retries.
            if (res1.isLeft()) {
                return@withContext res1
            }

            val result = mutableListOf<Subvertical>()
            res1.map { result.addAll(it) }
            // A failure to load external subverticals is ignored
            res2.map { externals ->
                result.addAll(externals.map {
                    Subvertical(null, it.label, SubverticalType.EXTERNAL, it.link)
                })
            }

            subverticals[searchKey] = result
            Either.Right(result)
        }
}
