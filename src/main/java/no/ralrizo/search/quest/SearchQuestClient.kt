/*
 * Wraps the SearchQuest API in a blocking client that turns responses into values or exceptions.
 * Construction builds a default Retrofit proxy for the base URL plus one proxy per Index supplied
 * by the RoutingProvider, and all of them share one Jackson mapper. Each call picks the proxy for
 * its key's index, falling back to the default, and runs the request synchronously on the calling
 * thread. It then returns the decoded body or throws a SearchQuestException built from the error
 * body. Filter maps pass through params, which drops any client key and repeats multi-valued keys.
 */
package no.ralrizo.search.quest

import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException

import kotlin.collections.AbstractMap

import no.ralrizo.search.Brand
import no.ralrizo.search.CurrentBrand
import no.ralrizo.search.Index
import no.ralrizo.search.SearchKey
import no.ralrizo.search.quest.routing.NoOpRoutingProvider
import no.ralrizo.search.quest.routing.RoutingProvider

import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

class SearchQuestClient(
        searchQuestBaseUrl: String = defaultUrl,
        client: OkHttpClient? = null,
        brand: Brand,
        provider: RoutingProvider = NoOpRoutingProvider()
) {
    companion object {
        const val prodUrl = "https://search-quest.svc.prod.example/"
        const val devUrl = "https://search-quest.svc.dev.example/"
        const val k8sUrl = "http://search-quest/"

        /**
         * The value is recomputed on every read and is read as the constructor default only when
         * no URL is given. A set FIAAS_ENVIRONMENT variable wins. Otherwise a CONSTRETTO_TAGS
         * property containing "prod" anywhere, such as "prod,web", picks prodUrl, and anything
         * else, including an unset property, picks devUrl.
         */
        val defaultUrl: String
            get() = when {
                System.getenv("FIAAS_ENVIRONMENT") != null -> k8sUrl
                System.getProperty("CONSTRETTO_TAGS")?.contains("prod") == true -> prodUrl
                else -> devUrl
            }
    }

    /**
     * Shared by every proxy's converter and by the error-body parsing below.
     */
    val mapper: ObjectMapper = getObjectMapper()
    val quest: SearchQuest
    val questMap: Map<Index, SearchQuest>

    init {
        // The brand is handed to CurrentBrand on each construction and is not kept on this
        // instance.
        CurrentBrand.init(brand)

        quest = Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(mapper))
                .baseUrl(searchQuestBaseUrl)
                .apply { if (client != null) client(client) }
                .build()
                .create(SearchQuest::class.java)

        // Each routed entry's first value is its base URL, and its second, when non-null, is its
        // HTTP client. Indexes without an entry use quest.
        questMap = provider.provide().mapValues { (_, value) ->
            Retrofit.Builder()
                    .addConverterFactory(JacksonConverterFactory.create(mapper))
                    .baseUrl(value.first)
                    .apply { value.second?.let { client(it) } }
                    .build()
                    .create(SearchQuest::class.java)
        }
    }

    fun get(searchKey: SearchKey, client: String, adIds: List<String>) =
            bodyOrException(getClient(questMap, searchKey.index).get(searchKey, adIds, client).execute())

    @Throws(IOException::class, SearchQuestException::class)
    fun getGlobal(client: String, adIds: List<String>) =
            bodyOrException(getClient(questMap, SearchKey.SEARCH_ID_ODIN.index).getGlobal(adIds, client).execute())

    /**
     * A list of A/B test keys is joined with commas into one header, so ["a", "b"] becomes "a,b".
     * A null list sends no header.
     */
    fun search(searchkey: SearchKey, client: String, params: Map<String, List<String>>, abTestKey: List<String>? = null) =
            bodyOrException(getClient(questMap, searchkey.index).search(searchkey, client, params(params), abTestKey?.joinToString(",")).execute())

    @Throws(IOException::class, SearchQuestException::class)
    fun count(searchkey: SearchKey, client: String, params: Map<String, List<String>>) =
            bodyOrException(getClient(questMap, searchkey.index).count(searchkey, client, params(params)).execute()).toLong()

    @Throws(IOException::class, SearchQuestException::class)
    fun validate(searchkey: SearchKey, client: String, params: Map<String, List<String>>) {
        val response = getClient(questMap, searchkey.index).validate(searchkey, client, params(params)).execute()
        // Errors are handled inline rather than through bodyOrException because a Void call has no
        // body on success, and that method's non-null assertion would throw.
        if (!response.isSuccessful()) {
            val body = mapper.readerFor(ErrorResponse::class.java).readValue<ErrorResponse>(response.errorBody()!!.string())
            throw SearchQuestException(body)
        }
    }

    @Throws(IOException::class, SearchQuestException::class)
    fun auroraValidate(searchkey: SearchKey, client: String, params: Map<String, List<String>>) {
        // Same inline error handling as validate, for the aurora endpoint.
        val response = getClient(questMap, searchkey.index).auroraValidate(searchkey, client, params(params)).execute()
        if (!response.isSuccessful()) {
            val body = mapper.readerFor(ErrorResponse::class.java).readValue<ErrorResponse>(response.errorBody()!!.string())
            throw SearchQuestException(body)
        }
    }

    @Throws(IOException::class, SearchQuestException::class)
    fun matches(searchkey: SearchKey, client: String, adid: String, params: Map<String, List<String>>) =
            bodyOrException(getClient(questMap, searchkey.index).matches(searchkey, client, adid, params(params)).execute())

    @Throws(IOException::class, SearchQuestException::class)
    fun map(searchkey: SearchKey, client: String, params: Map<String, List<String>>) =
            bodyOrException(getClient(questMap, searchkey.index).map(searchkey, client, params(params)).execute())

    /**
     * Alias for org.
     */
    fun profile(client: String, orgId: String, params: Map<String, List<String>>) =
            org(client, orgId, params)

    fun org(client: String, orgId: String, params: Map<String, List<String>>) =
            bodyOrException(getClient(questMap, SearchKey.SEARCH_ID_BAP_COMMON.index).org(client, orgId, params(params)).execute())

    @Throws(IOException::class, SearchQuestException::class)
    fun subverticalSiblings(searchkey: SearchKey, client: String) =
            bodyOrException(getClient(questMap, searchkey.index).subverticalSiblings(searchkey, client).execute())

    fun heatmap(searchkey: SearchKey, client: String, params: Map<String, List<String>>, box: String, zoom: Int, includeHeatmapData: Boolean = false) =
            bodyOrException(getClient(questMap, searchkey.index).heatmap(searchkey, params(params), client, box, zoom, includeHeatmapData).execute())

    @Throws(IOException::class, SearchQuestException::class)
    fun fus(searchkey: SearchKey, client: String, params: Map<String, List<String>>) =
            bodyOrException(getClient(questMap, searchkey.index).fus(searchkey, client, params(params)).execute())

    fun sort(searchkey: SearchKey, client: String) =
            bodyOrException(getClient(questMap, searchkey.index).sort(searchkey, client).execute())

    /**
     * Drops any "client" entry so the explicit client argument is the only client parameter, then
     * flattens the lists. For example, {"client":["x"],"make":["a","b"]} is sent as make=a&make=b
     * plus the argument's client.
     */
    fun params(params: Map<String, List<String>>) = ProxyRetrofitQueryMap(params.filter { it.key != "client" })

    @Throws(IOException::class, SearchQuestException::class)
    fun <T> bodyOrException(response: Response<T>): T =
            if (response.isSuccessful) {
                // A successful response is expected to carry a body, and the assertion throws
                // otherwise.
                response.body()!!
            } else {
                // The error body must parse as ErrorResponse, and a Jackson parse failure surfaces
                // as an IOException rather than a SearchQuestException.
                val body: ErrorResponse = mapper.readerFor(ErrorResponse::class.java).readValue(response.errorBody()!!.string())
                throw SearchQuestException(body)
            }

    fun getClient(quests: Map<Index, SearchQuest>, index: Index): SearchQuest {
        // Indexes without a routed proxy fall back to the default-URL proxy.
        return quests[index] ?: quest
    }

    // Exposes each value of a multi-valued parameter as its own entry, so the key is repeated in the query
    class ProxyRetrofitQueryMap(val original: Map<String, List<String>>) : AbstractMap<String, String>() {
        /**
         * The entries are rebuilt on each access, and toSet drops identical key/value pairs, so
         * make=["a","a"] sends make=a only once.
         */
        override val entries: Set<Map.Entry<String, String>>
            get() = original.flatMap { (key, values) -> values.map { java.util.AbstractMap.SimpleEntry(key, it) } }.toSet()
    }
}
