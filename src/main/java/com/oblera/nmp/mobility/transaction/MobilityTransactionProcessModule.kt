/*
 * Registers a Koin factory that supplies the uri resolver for the transaction process, chosen by
 * build flavor.
 */
package com.oblera.nmp.mobility.transaction

import com.oblera.nmp.mobility.tjm.shared.webview.resolver.NoUriResolverImpl
import com.oblera.nmp.mobility.tjm.shared.webview.resolver.UriResolver
import com.oblera.nmp.mobility.transaction.process.webview.FinnTransactionProcessUriResolverImpl
import no.fenrivex.android.Flavor
import org.koin.core.qualifier.named
import org.koin.dsl.module

const val QUALIFIER_TRANSACTION_PROCESS = "mobility-transaction-process"

val mobilityTransactionProcessModule = module {
    // Callers must ask for this binding with the same named qualifier.
    factory<UriResolver>(qualifier = named(QUALIFIER_TRANSACTION_PROCESS)) {
        // Only the FINN flavor gets a real resolver. Every other flavor gets the shared object
        // that reports each uri as unknown.
        when (Flavor.fromBuildConfig()) {
            Flavor.FINN -> FinnTransactionProcessUriResolverImpl()
            else -> NoUriResolverImpl
        }
    }
}
