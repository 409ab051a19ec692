/*
 * Turns a semantic-search error state into Compose UI. mapErrorView returns a composable lambda
 * that reads the context of the hosting View and then picks one of three views by the state's
 * type. Each view wraps an ErrorStateView illustration in SemanticSearchErrorView under its own
 * test tag. Close buttons call closeSemanticSearch with that context, and the retry button sends
 * RetrySearch through the caller's sendAction.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.mappers

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.recommerce.search.semanticsearch.ui.RetrySearch
import com.oblera.nmp.recommerce.search.semanticsearch.ui.SemanticSearchAction
import com.oblera.nmp.recommerce.search.semanticsearch.ui.closeSemanticSearch
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.SemanticSearchErrorView
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.EmptyResultErrorViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.NonRecoverableErrorViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.RecoverableErrorViewState
import com.oblera.nmp.recommerce.search.semanticsearch.ui.state.SemanticSearchErrorViewState
import com.talvimex.state.view.ErrorStateView
import com.talvimex.state.view.ImageSize

/**
 * Mapper for mapping error view states to UI composables.
 */
class SemanticSearchErrorViewMapper {
    /**
     * Nothing renders until the caller invokes the returned lambda inside a composition. Only then
     * is LocalView.current read, so the context comes from whichever View hosts that composition.
     * That context is passed down so the close buttons can call closeSemanticSearch.
     */
    fun mapErrorView(
        paddingValues: PaddingValues,
        viewState: SemanticSearchErrorViewState,
        sendAction: (SemanticSearchAction) -> Unit,
    ): @Composable () -> Unit =
        {
            val context = LocalView.current.context
            when (viewState) {
                is EmptyResultErrorViewState -> EmptyView(paddingValues, viewState)
                is RecoverableErrorViewState -> RecoverableErrorView(paddingValues, viewState, sendAction, context)
                is NonRecoverableErrorViewState -> NonRecoverableErrorView(paddingValues, viewState, context)
            }
        }

    /**
     * A non-recoverable error offers one button, and that button only closes search, so no
     * sendAction is needed.
     */
    @Composable
    fun NonRecoverableErrorView(
        values: PaddingValues,
        state: NonRecoverableErrorViewState,
        context: Context,
    ) {
        // The test tag lets UI tests find this view, and the null contentDescription leaves the
        // illustration without an accessibility label.
        SemanticSearchErrorView(
            modifier = Modifier.testTag("nonRecoverableErrorView"),
            paddingValues = values,
            genericErrorView = {
                ErrorStateView(
                    painter = painterResource(id = state.errorGraphic),
                    contentDescription = null,
                    size = ImageSize.ILLUSTRATION,
                    title = stringResource(id = state.titleRes),
                    message = stringResource(id = state.descriptionRes),
                    buttonText = stringResource(id = state.primaryButtonTextRes),
                    onButtonClick = { closeSemanticSearch(context) },
                )
            },
        )
    }

    /**
     * A recoverable error offers two buttons: the primary one retries the search and the secondary
     * one closes it.
     */
    @Composable
    fun RecoverableErrorView(
        values: PaddingValues,
        state: RecoverableErrorViewState,
        sendAction: (SemanticSearchAction) -> Unit,
        context: Context,
    ) {
        // remember(sendAction) keeps the same retry lambda across recompositions while sendAction
        // stays the same and builds a new one when it changes; the close lambda is rebuilt on
        // every composition.
        SemanticSearchErrorView(
            modifier = Modifier.testTag("recoverableErrorView"),
            paddingValues = values,
            genericErrorView = {
                ErrorStateView(
                    painter = painterResource(id = state.errorGraphic),
                    contentDescription = null,
                    size = ImageSize.ILLUSTRATION,
                    title = stringResource(id = state.titleRes),
                    message = stringResource(id = state.descriptionRes),
                    buttonText = stringResource(id = state.primaryButtonTextRes),
                    onButtonClick = remember(sendAction) { { sendAction(RetrySearch) } },
                    secondaryButtonText = stringResource(id = state.secondaryButtonTextRes),
                    onSecondaryClick = { closeSemanticSearch(context) },
                )
            },
        )
    }

    /**
     * EmptyView accepts the base SemanticSearchErrorViewState, so it reads only the fields shared
     * by all states. It shows no buttons and therefore needs neither sendAction nor context.
     */
    @Composable
    fun EmptyView(
        values: PaddingValues,
        state: SemanticSearchErrorViewState,
    ) {
        // Only this view passes isScrollable = false; the other two views leave that parameter at
        // the default of SemanticSearchErrorView.
        SemanticSearchErrorView(
            modifier = Modifier.testTag("emptyView"),
            paddingValues = values,
            genericErrorView = {
                ErrorStateView(
                    painter = painterResource(id = state.errorGraphic),
                    contentDescription = null,
                    size = ImageSize.ILLUSTRATION,
                    title = stringResource(id = state.titleRes),
                    message = stringResource(id = state.descriptionRes),
                )
            },
            isScrollable = false,
        )
    }
}
