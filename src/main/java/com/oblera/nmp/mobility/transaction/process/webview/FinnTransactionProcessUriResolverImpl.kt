/*
 * Decides whether a URI stays inside the transaction web view and rewrites its platform query to
 * match. resolveUri asks canOpenInWebView, which combines the host checks with the path checks.
 * Web view URIs get platform=app through addPlatformQuery, and all other URIs lose the platform
 * parameter through removePlatformQuery. Both rewrites rebuild the query from scratch and return
 * the input unchanged if it is not hierarchical.
 */
package com.oblera.nmp.mobility.transaction.process.webview

import android.net.Uri
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.ResolveResult
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver

/**
 * Implementation of [UriResolver] for the transaction process.
 * Transaction and BankID pages open in the web view, everything else is resolved as unknown.
 */
internal class FinnTransactionProcessUriResolverImpl : UriResolver {

    override fun resolveUri(uri: Uri): ResolveResult = if (canOpenInWebView(uri)) {
        ResolveResult.WebView(addPlatformQuery(uri))
    } else {
        ResolveResult.Unknown(removePlatformQuery(uri))
    }

    /**
     * Only the first platform value is compared, so ?platform=app&platform=web counts as already
     * marked. Opaque URIs such as mailto: throw UnsupportedOperationException from the query
     * accessors, so they are logged and returned as given.
     */
    override fun addPlatformQuery(uri: Uri): Uri = try {
        if (uri.getQueryParameter(QUERY_PLATFORM) == QUERY_PLATFORM_VALUE) {
            uri
        } else {
            // Each key keeps all its values, so ?a=1&a=2&platform=web becomes
            // ?a=1&a=2&platform=app. Key order is kept and platform is added last if it was new.
            val queryParameters = (
                uri.queryParameterNames + QUERY_PLATFORM).distinct()
                .associateWith {
                    when (it) {
                        QUERY_PLATFORM -> listOf(QUERY_PLATFORM_VALUE)
                        else -> uri.getQueryParameters(it)
                    }
                }
            val builder = uri.buildUpon().clearQuery()
            queryParameters.forEach { (key, values) -> values.forEach { builder.appendQueryParameter(key, it) } }
            builder.build()
        }
    } catch (e: UnsupportedOperationException) {
        NmpLog.e(this, e)
        uri
    }

    override fun removePlatformQuery(uri: Uri): Uri = try {
        if (!uri.queryParameterNames.contains(QUERY_PLATFORM)) {
            uri
        } else {
            // Set subtraction keeps the other keys in their order with all their values, so
            // ?a=1&platform=app&b=2 becomes ?a=1&b=2.
            val queryParameters = (
                uri.queryParameterNames - QUERY_PLATFORM).associateWith {
                    uri.getQueryParameters(it)
                }
            val builder = uri.buildUpon().clearQuery()
            queryParameters.forEach { (key, values) -> values.forEach { builder.appendQueryParameter(key, it) } }
            builder.build()
        }
    } catch (e: UnsupportedOperationException) {
        NmpLog.e(this, e)
        uri
    }

    /**
     * /smidig-bilhandel/betaling/1 matches the new path prefix but also contains the payment
     * segment, so it resolves as Unknown. The payment check looks only at the path, on any host.
     */
    fun canOpenInWebView(uri: Uri) = (isBankId(uri) || isTransactionUri(uri)) && !isPaymentUri(uri)

    fun hostIsBankId(uri: Uri) = isHostOrSubdomain(uri.host, HOST_BANK_ID)

    fun hostIsMarketplace(uri: Uri) = isHostOrSubdomain(uri.host, HOST_MARKETPLACE)

    /**
     * A marketplace host counts as BankID only under the BankID path, so /auth/bankid/start
     * qualifies and /auth/login does not.
     */
    fun isBankId(processUri: Uri) = hostIsBankId(processUri) ||
        (hostIsMarketplace(processUri) && processUri.path?.startsWith(PATH_BANK_ID) == true)

    private fun isHostOrSubdomain(host: String?, domain: String): Boolean =
        host != null && (host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true))

    fun isTransactionUri(uri: Uri) = hostIsMarketplace(uri) && canProcessPath(uri.path)

    fun isPaymentUri(uri: Uri) = uri.path?.contains(PATH_PAYMENT) == true

    /**
     * A null path fails all three checks. The redirect prefix has no trailing slash, so
     * /okonomi/kontrakt/bilsalg also passes.
     */
    fun canProcessPath(path: String?) = path?.startsWith(PATH_NEW) == true ||
        path?.startsWith(PATH_OLD) == true ||
        path?.startsWith(PATH_REDIRECT) == true

    companion object {
        private const val HOST_BANK_ID = "bankid.no"
        private const val HOST_MARKETPLACE = "marketplace.example"
        private const val PATH_BANK_ID = "/auth/bankid/"
        private const val PATH_NEW = "/smidig-bilhandel/"
        private const val PATH_OLD = "/trygg-handel/"
        private const val PATH_PAYMENT = "/smidig-bilhandel/betaling"
        private const val PATH_REDIRECT = "/okonomi/kontrakt/bil"
        private const val QUERY_PLATFORM = "platform"
        private const val QUERY_PLATFORM_VALUE = "app"
    }
}
