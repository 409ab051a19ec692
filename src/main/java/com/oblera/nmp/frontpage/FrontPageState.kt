package com.oblera.nmp.frontpage

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.frontpagedomain.models.MarketGrid

import no.fenrivex.promotions.contentcard.FinnContentCard
import no.fenrivex.recommendationsapi.model.DiscoveryResult
import no.fenrivex.stories.model.RemoteStory
import no.fenrivex.transactionmotor.salesprocess.SaleProcessEntriesResponse
import no.fenrivex.transactiontorget.transactionsoverview.TransactionFeedResponse

/**
 * Every property is a var and part of the generated equals and hashCode, so changing any field
 * after the state is put in a hashed collection changes its equality. selected defaults to -1,
 * below any valid index.
 */
data class FrontPageState(
    // Whether the front page is currently shown in the context of an object page.
    @field:JsonProperty
    var isObjectPage: Boolean = false,

    // Tracks the visual state of the collapsible market grid (expanded or collapsed).
    @field:JsonProperty
    var marketGridCollapsed: Boolean = false,

    var contentCard: FinnContentCard? = null,
    var discoveryResult: DiscoveryResult? = null,
    var selected: Int = -1,
    var marketGrid: MarketGrid = MarketGrid(emptyList()),
    var savedSearchResult: List<RemoteStory> = ArrayList(),
    var tjtFrontPageTransactionFeedResponse: TransactionFeedResponse? = null,
    var tjmFrontPageTransactionEntryResponse: SaleProcessEntriesResponse? = null,
    var listState: Parcelable? = null,

    var previousLoginState: Boolean = false
)
