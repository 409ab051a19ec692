/*
 * Defines the saved-searches screen for the flow navigation framework. It names its layout and
 * adds a DialogStateContainer to its scope after the base declarations. It hands out one
 * presenter: a FlowPresenterWrapper around a Koin-provided SavedSearchesPresenter.
 */
package com.oblera.nmp.savedsearches

import android.content.Context

import no.fenrivex.android.navigation.finnflow.DialogStateContainer
import no.fenrivex.android.navigation.finnflow.FlowPresenterWrapper
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.finnflow.ViewPresenter

import org.koin.core.component.get

class SavedSearchesScreen :
    Screen<SavedSearchesView, SavedSearchesScreen, ViewPresenter<SavedSearchesView, SavedSearchesScreen>>() {

    override fun getViewResource(): Int {
        return R.layout.saved_searches_view
    }

    override fun declare() {
        super.declare()
        scope.declare(DialogStateContainer(this.dialogState))
    }

    override fun getPresenterInstance(context: Context): ViewPresenter<SavedSearchesView, SavedSearchesScreen> {
        return savedSearchesPresenter
    }

    /**
     * Built on first request and then reused, so every getPresenterInstance call returns the same
     * wrapper whatever context is passed.
     */
    private val savedSearchesPresenter by lazy { FlowPresenterWrapper(this, get<SavedSearchesPresenter>()) }
}
