/*
 * Keeps a load-balanced Solr client pointed at the numbered pods of one index's Solr service, with
 * a shared lb-host used as a fallback. Construction builds the HTTP/2 base client with an empty
 * server list, works out the namespace, service and host names, sets the alive-check interval and
 * fills the server list once through updateHosts. If the refresh interval is positive, a daemon
 * Timer repeats updateHosts. Each refresh sizes the pod list from a headless-service DNS lookup
 * and leaves out hosts the base client holds as zombies. close stops the timer before closing the
 * base client.
 */
package no.ralrizo.search.solr

import java.net.InetAddress
import java.util.Timer
import java.util.TimerTask
import no.ralrizo.search.Brand
import no.ralrizo.search.BrandManager
import no.ralrizo.search.ConstrettoUtil.IS_K8S
import no.ralrizo.search.ConstrettoUtil.IS_PROD
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.core.util.NetUtils
import org.apache.solr.client.solrj.impl.Http2SolrClient
import org.apache.solr.client.solrj.impl.LBHttp2SolrClient
import org.constretto.util.StaticlyCachedConfiguration

/**
 * Intervals and timeouts are in milliseconds. The base client starts with no servers, so all
 * servers come from updateHosts. The default fallback count throws for an unknown index in prod
 * when alert is false.
 */
class NMPSolrClient(
    val index: String,
    val core: String = getCoreForIndex(index),
    private val alert: Boolean = false,
    private val fallbackNumNamedHosts: Int =  getDefaultNumServersForIndex(index, alert),
    private val newHostsCheckInterval: Long = 1000 * 60,
    private val aliveCheckInterval: Int = 1000 * 30,
    private val connectTimeOut: Int = 1000 * 5,
    private val idleTimeout: Int = 1000 * 30,
    val name: String = "nmpsolrclient_$index"
) : LBHttp2SolrClient(
        buildClient(Http2SolrClient.Builder(), connectTimeOut, idleTimeout),
        *arrayOf<String>()
) {

    /**
     * The namespace is either empty or starts with a dot, so it can be joined straight into host
     * names.
     */
    private val namespace: String = getNamespace(index)
    private val service = if (alert) "$index-alert" else index
    /**
     * A blank namespace becomes ".search". For example, index "job" gives
     * solr-job-headless.search.svc.cluster.local.
     */
    private val headlessHost = "solr-$service-headless${namespace.ifBlank { ".search" }}.svc.cluster.local"
    val lbHost = "$httpOrHttps://solr-$service$namespace$DOMAIN/solr/$core"
    private var refreshTimer: Timer? = null

    init {
        LOG.info(
            "NMP_SOLR_CLIENT: Creating SOLR client: " +
                "$IS_K8S, prod: $IS_PROD, dev: ${!IS_PROD}. localhost: $LOCAL_HOST_NAME, client: $this"
        )
        setAliveCheckInterval(aliveCheckInterval)
        // The base client was built with an empty list, so without this call it would have no
        // servers until the first timer run, or never if refreshing is disabled.
        updateHosts()
        if (newHostsCheckInterval > 0L) { // 0L means disabled
            // The daemon thread does not keep the JVM alive. The first run comes one interval
            // after construction, because init has already filled the list.
            refreshTimer = Timer(true).apply {
                schedule(object : TimerTask() {
                    override fun run() = updateHosts()
                }, newHostsCheckInterval, newHostsCheckInterval)
            }
        }
    }

    override fun close() {
        // Cancelling first stops a pending run from changing the server list of a closed client.
        refreshTimer?.cancel()
        refreshTimer = null
        super.close()
    }

    fun updateHosts() {
        // The headless service's DNS address count decides how many numbered pods to address. For
        // example, 3 addresses for index "bap" give solr-bap-0 to solr-bap-2. If the lookup yields
        // 0, the per-index default is used instead. A fallback of 0 (the lb-only client) addresses
        // no numbered pods, so only the lb-host is used.
        val numToUse = if (fallbackNumNamedHosts == 0) 0 else countFromHeadless().takeIf { it > 0 } ?: fallbackNumNamedHosts
        val newLiveServers = (0 until numToUse).map {
            "$httpOrHttps://solr-$service-$it$namespace$DOMAIN/solr/$core"
        }
        val oldZombies = zombieServers.keys
        newLiveServers.forEach {
            // A numbered host the base client holds as a zombie is left out of the live list.
            if (!oldZombies.contains(it)) {
                addSolrServer(it)
            } else {
                LOG.warn("NMP_SOLR_CLIENT: $it in zombies - will not add to live servers.")
            }
        }
        // This list is built before any removal. For example, after scaling from 4 to 3 pods, a
        // zombie solr-x-3 is no longer listed and is removed.
        val newZombies = oldZombies.filter { it !in newLiveServers }
        newZombies.forEach {
            LOG.warn("NMP_SOLR_CLIENT: removing zombie: $it")
            tryRemoveSolrServer(it)
        }
        // with known hosts and no zombies left the lb-host is not needed
        if (newLiveServers.isNotEmpty() && zombieServers.isEmpty()) {
            tryRemoveSolrServer(lbHost)
        } else {
            // otherwise fall back to the lb-host
            val rsc = newLiveServers.size
            LOG.warn("NMP_SOLR_CLIENT: Adding lb-host during deployment. zombies: $zombieServers, num hosts: $rsc, lbhost: $lbHost")
            // This path is taken when there are no numbered hosts, as in the lb-only client, or
            // when zombies remain.
            addSolrServer(lbHost)
        }
        LOG.info("NMP_SOLR_CLIENT: Updated SolrServer List for $service. Added ${newLiveServers.size} hosts. removed ${newZombies.size} zombies. ")
    }

    fun countFromHeadless(): Int {
        // Outside k8s this returns 0, so updateHosts falls back to the default count.
        return if (IS_K8S) {
            val allByName = try {
                InetAddress.getAllByName(headlessHost).size
            } catch (e: Exception) {
                LOG.warn("NMP_SOLR_CLIENT: Got exception calling headless: ${e.message}")
                0
            }
            if (allByName <= 0) LOG.warn("NMP_SOLR_CLIENT: no hosts returned from headless.")
            allByName
        } else 0
    }

    fun tryRemoveSolrServer(host: String) {
        // A failed removal is logged and not thrown, so one bad host does not stop the rest of the
        // refresh.
        try {
            removeSolrServer(host)
        } catch (e: Exception) {
            LOG.warn("NMP_SOLR_CLIENT: Exception removing $host from solr client", e)
        }
    }

    override fun toString(): String {
        return "$name(index='$index', service='$service', core='$core', alert=$alert, numNamed=$fallbackNumNamedHosts, " +
            "newHostsCheckInterval=$newHostsCheckInterval, aliveCheckInterval=$aliveCheckInterval, " +
            "connectTimeOut=$connectTimeOut, idleTimeout=$idleTimeout, lbHost='$lbHost')"
    }

    companion object {

        val brand: Brand = BrandManager.brand
        val finn = brand.isFinn
        val nmp = !finn

        val LOGGING_DOMAIN: String = StaticlyCachedConfiguration.config("classpath:commons-search-servers.ini").evaluateToString("urlDomain")
        private val LOCAL_HOST_NAME = NetUtils.getLocalHostname()
        private val LOG = LogManager.getLogger(NMPSolrClient::class.java)

        /**
         * Plain http is used inside the cluster and https from outside it.
         */
        private val httpOrHttps: String = if (IS_K8S) "http" else "https"
        private val DOMAIN: String = if (IS_K8S) {
            // The suffix is empty if the local host name ends with ".search", contains ".search.",
            // or the brand uses namespaces. Otherwise it is ".search". Outside k8s the configured
            // urlDomain is used.
            if (LOCAL_HOST_NAME.endsWith(".search")) "" else if (LOCAL_HOST_NAME.contains(".search.") || brand.useKafkaNamespaces()) "" else ".search"
        } else LOGGING_DOMAIN

        fun buildClient(builder: Http2SolrClient.Builder, connectTimeOut: Int, idleTimeout: Int): Http2SolrClient {
            val c: Http2SolrClient = builder.connectionTimeout(connectTimeOut).idleTimeout(idleTimeout).build()
            return c
        }

        fun getDefaultNumServersForIndex(index: String, alert: Boolean): Int {
            // Only prod, non-alert clients get per-index counts, for example 10 for "bap". All
            // other clients get 1.
            return if (IS_PROD && !alert) when (index) {
                "bap" -> 10
                "estate" -> 4
                "motor" -> 6
                "job" -> 3
                "odin" -> 12
                else -> throw IllegalArgumentException("unknown index: $index")
            } else 1
        }

        fun getCoreForIndex(index: String): String {
            // Non-finn brands always use "ads". For finn, "job" maps to "classified" and every
            // other index to "finn".
            return if (nmp) "ads" else if (index == "job") "classified" else "finn"
        }

        /**
         * Only the lb-host is used. It is set once at construction and never refreshed, and a dead
         * lb-host is rechecked only every 24 hours.
         */
        fun lbOnlyClient(index: String): NMPSolrClient = NMPSolrClient(
                index = index,
                fallbackNumNamedHosts = 0,
                newHostsCheckInterval = 0L,
                aliveCheckInterval = 1000 * 60 * 60 * 24, // 24 hours
                name = "${index}_lbhost"
        )
    }

    fun getNamespace(index: String): String {
        // Only "bap", "motor" and "odin" get a namespace, and only in k8s with a brand that uses
        // namespaces. Every other case gives "".
        var result = ""
        if (IS_K8S && brand.useKafkaNamespaces()) {
            when (index) {
                "bap" -> result = ".recommerce-search"
                "motor" -> result = ".mobility-search"
                "odin" -> result = ".horizontal-search"
            }
        }
        return result
    }
}
