package no.fenrivex.transactiontorget

/**
 * The ad service of the transaction journey's gateway. transactionTorgetModule registers it; no
 * screen of this version calls it yet, so it declares no calls.
 */
interface AdService
