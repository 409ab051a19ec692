package com.oblera.nmp.recommerce.search.semanticsearch.ui

import android.content.Context
import com.oblera.nmp.recommerce.search.navigation.RecommerceSearchScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.goBack
import no.fenrivex.android.navigation.set

/**
 * Opens the semantic search results for searchText; with showKeyboard the text input opens on top.
 */
fun Context.openSemanticSearch(searchText: String = "", showKeyboard: Boolean = false) {
    getNavigator().set(
        this,
        RecommerceSearchScreens.SemanticSearch(
            relatedSearchText = searchText,
            autoShowSearchInput = showKeyboard,
        ),
    )
}

fun openSemanticSearchInput(context: Context) {
    context.getNavigator().set(context, RecommerceSearchScreens.SemanticSearchInput)
}

/**
 * Leaves the current semantic search screen.
 */
fun closeSemanticSearch(context: Context) {
    context.getNavigator().goBack(context)
}

fun openItem(context: Context, adId: Long) {
    context.getNavigator().set(context, GlobalScreens.ObjectPage(adId))
}
