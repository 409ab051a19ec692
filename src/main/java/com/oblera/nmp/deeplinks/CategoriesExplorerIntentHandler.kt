package com.oblera.nmp.deeplinks

import android.content.Intent

import com.oblera.nmp.frontpage.navigation.FrontPageScreens

import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.NavigationHistory
import no.fenrivex.android.navigation.finnflow.TabKey

/**
 * Opens the category explorer on top of the front page.
 */
class CategoriesExplorerIntentHandler : IntentHandler {
    override fun createHistory(intent: Intent): NavigationHistory? {
        // Exact comparison of the whole path, in either spelling.
        if (intent.data?.path !in categoriesExplorerPaths) return null

        return NavigationHistory(
            screens = listOf(FrontPageScreens.FrontPageDefault, GlobalScreens.CategoriesExplorer),
            tabKey = TabKey.HOME,
        )
    }

    private companion object {
        val categoriesExplorerPaths = listOf("/kategorier", "/categories")
    }
}
