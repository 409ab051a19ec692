/*
 * Fetches ad documents from Solr by id, by filter query, or as the child ids of a project, and
 * times each call in a Prometheus summary. Every public fetch builds an http URL from host, port
 * and path and gets a client for it from SolrClientCache. All of them except getSearchableChildren
 * send the request through executeWithRetry. The application name is computed once, when the
 * object initializes. It is sent with every request as the finn_client_id parameter and is also
 * used as the metric's app label.
 */
package no.ralrizo.search.solr

import io.prometheus.client.Summary
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.function.Function
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import org.apache.solr.client.solrj.SolrClient
import org.apache.solr.client.solrj.SolrQuery
import org.apache.solr.client.solrj.SolrServerException
import org.apache.solr.common.SolrDocument
import org.apache.solr.common.SolrDocumentList
import org.apache.solr.common.params.ModifiableSolrParams

@Suppress("MagicNumber", "TooManyFunctions")
object AdFetcher {
    const val DEFAULT_ROWS: Int = 1000
    const val SOLR_FINN_APP_QUERY_PARAM: String = "finn_client_id"

    private val LOG: Logger = LogManager.getLogger(AdFetcher::class.java)
    /**
     * The summary tracks the median and the 90th and 95th percentiles, each with its allowed
     * error. Each public call opens a timer in a use block, so latency is recorded when the block
     * exits, even if the request throws.
     */
    private val requestSummary = Summary.build()
            .quantile(0.5, 0.05)
            .quantile(0.9, 0.01)
            .quantile(0.95, 0.001)
            .name("adfetcher_request")
            .labelNames("adfetcher_app", "method")
            .help("Request Latency in seconds.")
            .register()

    private val APP = getApplicationNameForPrometheus()

    @Throws(SolrServerException::class, IOException::class)
    fun isBap(host: String, adid: String?): Boolean {
        // Returns true only when get finds a document for adid on port 12200. A null or empty adid
        // throws through get.
        return get(host, 12200, "/solr/finn", adid) != null
    }

    @JvmStatic
    @JvmOverloads
    @Throws(SolrServerException::class, IOException::class)
    fun fetchLastAd(host: String, port: Int = 12900, path: String = "/solr/finn", fq: String? = null): SolrDocument? {
        // Asks for one row under the default sort on publisheddate descending, so it returns the
        // newest matching document, or null when nothing matches.
        return fetchWithFq(host, port, path, fq, 1).firstOrNull()
    }

    @JvmStatic
    @Throws(SolrServerException::class, IOException::class)
    fun fetchAds(url: String, ids: Collection<String>, uo: Function<SolrQuery, SolrQuery>): Collection<SolrDocument> {
        // The joined ids only fill the query argument of executeWithRetry. The uo function may
        // reshape the query after the app parameter is set, and a null result becomes an empty
        // list.
        requestSummary.labels(APP, "get_2").startTimer().use { timer ->
            return executeWithRetry(url, ids.joinToString(",")) { client ->
                client.getById(ids, uo.apply(SolrQuery().setParam(SOLR_FINN_APP_QUERY_PARAM, APP)))
            } ?: emptyList()
        }
    }

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    @JvmStatic
    @Throws(SolrServerException::class, IOException::class)
    fun get(host: String, port: Int, path: String, adid: String?): SolrDocument? {
        // Rejects a null or empty adid before the timer starts, so rejected calls are not
        // recorded.
        if (adid.isNullOrEmpty()) throw NullPointerException("Adid should not be null")
        requestSummary.labels(APP, "get").startTimer().use { timer ->
            return executeWithRetry(toUrl(host, port, path), adid) { client ->
                client.getById(adid, SolrQuery().setParam(SOLR_FINN_APP_QUERY_PARAM, APP).setFields("*"))
            }
        }
    }

    @JvmStatic
    fun getApplicationNameForPrometheus(): String {
        // The environment variable wins over the system property. The result is lowercased and
        // each non-word character becomes a dash, so "My.App" gives "my-app".
        return (System.getenv("ARTIFACT_NAME") ?: System.getProperty("ARTIFACT_NAME") ?: getIpOrClassName()).lowercase().replace("\\W".toRegex(), "-")
    }

    private fun getIpOrClassName(): String {
        // Becomes an empty suffix when the local host name cannot be resolved.
        val ip = try {
            "_HOST_" + InetAddress.getLocalHost().hostName
        } catch (e: UnknownHostException) {
            ""
        }
        val reflectionStackTrace = Thread.currentThread().stackTrace.filter { ste -> ste.className.endsWith("Test") || ste.className.endsWith("Tests") }
        val listClassesAndMethods = reflectionStackTrace.map { ste -> "${ste.className.substring(ste.className.lastIndexOf('.') + 1)}.${ste.methodName}" }
        return listClassesAndMethods.map { names -> "${names}$ip" }.firstOrNull() ?: "unknown-app"
    }

    @JvmStatic
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    @Throws(SolrServerException::class, IOException::class)
    fun queryById(host: String, port: Int, path: String, adid: String?): SolrDocument? {
        if (adid.isNullOrEmpty()) throw NullPointerException("Adid should not be null")
        requestSummary.labels(APP, "query").startTimer().use { timer ->
            val url = toUrl(host, port, path)
            val params = ModifiableSolrParams().apply {
                set("fq", "id:$adid")
                set("defType", "dismax")
                set("qt", "alert_polling")
                set("df", "title")
                set("fl", "*")
                set("start", "0")
                set("rows", "1")
                set(SOLR_FINN_APP_QUERY_PARAM, APP)
            }
            val solrDocumentList = executeWithRetry(url, adid) { client -> client.query(params) }?.results
            // Returns null both when the response or its results are null and when no row matched
            // the id filter.
            return if (solrDocumentList.isNullOrEmpty()) null else solrDocumentList[0]
        }
    }

    @JvmStatic
    @Throws(SolrServerException::class, IOException::class)
    fun getSearchableChildren(
            host: String?,
            port: Int,
            path: String?,
            adid: String?
    ): List<String> {
        if (adid.isNullOrEmpty()) throw NullPointerException("Adid should not be null")
        requestSummary.labels(APP, "get_searchable_children").startTimer().use { timer ->
            val url = toUrl(host!!, port, path!!)
            val params = ModifiableSolrParams().apply {
                set("fq", "projectid:$adid")
                set("defType", "dismax")
                set("qt", "alert_polling")
                set("fl", "id")
                set("qf", "projectid")
                set("start", "0")
                set("rows", Int.MAX_VALUE.toString())
                set(SOLR_FINN_APP_QUERY_PARAM, APP)
            }
            // Calls the client directly rather than through executeWithRetry. Each id is cast to
            // String, so a non-string id field throws ClassCastException.
            return client(url).query(params).results.map { doc -> doc.getFieldValue("id") as String }.toList()
        }
    }

    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    @JvmStatic
    @Throws(SolrServerException::class, IOException::class)
    fun fetchWithFq(host: String, port: Int, path: String, fq: String?, rows: Int): SolrDocumentList {
        requestSummary.labels(APP, "query").startTimer().use { timer ->
            val url = toUrl(host, port, path)
            val params = getDefaultParams(rows).apply {
                // Without fq no filter is sent, so every document can match and only the sort and
                // row count limit the result.
                if (fq != null) set("fq", fq)
            }
            // The "empty fq" text only fills the query argument. A null response yields an empty
            // list instead of null.
            return executeWithRetry(url, fq ?: "empty fq") { client -> client.query(params) }?.results ?: SolrDocumentList()
        }
    }

    /**
     * Runs the operation once on the client for url and rethrows any exception unchanged.
     */
    private fun <T> executeWithRetry(url: String, query: String, operation: (SolrClient) -> T?): T? {
        val client = client(url)
        try {
            val value = operation(client)
            return value
        } catch (e: Exception) {
            throw e
        }
    }

    private fun getDefaultParams(rows: Int) = ModifiableSolrParams().apply {
        set("defType", "dismax")
        set("qt", "alert_polling")
        set("fl", "*")
        set("start", "0")
        set("rows", "$rows")
        set("sort", "publisheddate DESC")
        set(SOLR_FINN_APP_QUERY_PARAM, APP)
    }

    private fun toUrl(host: String, port: Int, path: String) = "http://$host:$port$path"

    private fun client(url: String): SolrClient = SolrClientCache.getClient(url)
}
