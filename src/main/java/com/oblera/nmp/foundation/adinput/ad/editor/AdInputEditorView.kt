/*
 * Builds the ad editor screen on a LinearLayout. It resolves the presenter and widget mapper from
 * Koin, using the context's scope when there is one and the root scope otherwise, and passes both
 * into an AdInputEditorAdapter. onCreate attaches that adapter to the recycler, along with a
 * preloading layout manager and section separators, and sets up the toolbar menu. The other public
 * methods let callers toggle progress, restore the scroll position, set the title, show or hide
 * the save item, or switch the result layout to an error state. The adapter is built while the
 * view is constructed, so both Koin lookups run at that point rather than at first use.
 */
package com.oblera.nmp.foundation.adinput.ad.editor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.annotation.StringRes

import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditor

import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.view.ClientMessageScreenLayout
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.KeyboardUtils
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.recyclerview.LegacyRecyclerView
import no.fenrivex.recyclerview.decoration.SectionSeparatorDecoration
import no.fenrivex.toolbar.FinnToolbar

import org.koin.mp.KoinPlatformTools

class AdInputEditorView
constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), ViewLifecycle {
    // The Koin scope tied to the context is tried first, and the global root scope is used only
    // when getKoinScope returns null.
    private val presenter: AdInputEditorPresenter by lazy {
        context.getKoinScope()?.get<AdInputEditorPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdInputEditorPresenter>()
    }
    private val widgetMapper: WidgetMapper by lazy {
        context.getKoinScope()?.get<WidgetMapper>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<WidgetMapper>()
    }
    private val toolbar: FinnToolbar by find(no.fenrivex.toolbar.R.id.toolbar)
    private val progressBar: ProgressBar by find(R.id.adinput_editor_progress)
    private val contentContainer: ViewGroup by find(R.id.adinput_editor_content_container)
    val resultLayout: FinnResultLayout by find(R.id.adinput_editor_result_layout)
    val recyclerView: LegacyRecyclerView by find(R.id.adinput_editor_recycler)
    // This initializer runs in the constructor, so it forces both lazy lookups above to resolve
    // before onCreate.
    val adapter = AdInputEditorAdapter(context, presenter, widgetMapper)

    // Scrolls to the widget with this id and hands scrollToWidget a callback that turns on display
    // of all violations.
    fun onViolationClicked(widgetId: String) {
        adapter.scrollToWidget(
            widgetId,
            { adapter.enableAllViolations() }
        )
    }

    fun showHorizontalProgress(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    // configureToolbar inflates the menu on every call, so running onCreate again would add the
    // menu items a second time.
    override fun onCreate() {
        recyclerView.adapter = adapter
        // This layout manager lays out extra space of half the screen height beyond the visible
        // area, so off-screen widgets are bound before the user scrolls to them.
        recyclerView.layoutManager = PreLoadingLayoutManager(context)
        recyclerView.addItemDecoration(SectionSeparatorDecoration(context))
        configureToolbar()
        KeyboardUtils.hideKeyboardOnFling(recyclerView, null)
    }

    // Does nothing unless the presenter already holds an editor. The error's button first puts the
    // result layout into PROGRESS mode and then asks the presenter to reopen the ad.
    fun onEtagFailure() {
        presenter.editor?.let {
            showCustomError(
                errorText = R.string.ad_editor_etag_fail_description,
                errorTitle = R.string.ad_editor_etag_fail_title,
                buttonText = R.string.ad_editor_reload
            ) {
                resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
                presenter.openAd()
            }
        }
    }

    // Returns true only when a descendant with id proceedwidget_validate exists and is VISIBLE. If
    // that view is absent, the result is false.
    fun violationsDisplayedInLayout(): Boolean =
        findViewById<View>(R.id.proceedwidget_validate)?.visibility == View.VISIBLE

    fun handleClientMessage(clientMessage: ClientMessage?) {
        ClientMessageScreenLayout.handleMessage(contentContainer, clientMessage)
    }

    /**
     * Call this method if you want to apply all user input.
     */
    fun updateFormWithValues(editor: AdInputEditor) {
        adapter.updateAllWidgetsWithValues(editor)
    }

    fun showSaveMenuItem(show: Boolean) {
        toolbar.menu?.findItem(R.id.menu_editor_save)?.isVisible = show
    }

    // Runs once per saved state. Focus is cleared before the state is restored. The state is then
    // set to null, so later calls do nothing until a new list state is stored.
    fun restoreListState() {
        presenter.state.listState?.let {
            clearCurrentFocus()
            recyclerView.restoreListviewState(it)
            presenter.state.listState = null
        }
    }

    // Uses the edit title when the ad has a valid id and the new-ad title otherwise.
    fun assignScreenTitle(hasValidAdId: Boolean) {
        toolbar.title = resources.getString(
            if (hasValidAdId) {
                R.string.ad_editor_title_edit_ad
            } else {
                R.string.ad_editor_title_new_ad
            }
        )
    }

    fun configureToolbar() {
        toolbar.inflateMenu(R.menu.editor_menu)
        // Only the save item is consumed, and it triggers a manual save. Any other item returns
        // false and is left unhandled here.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_editor_save -> {
                    presenter.performManualSave()
                    true
                }
                else -> {
                    // Not handled
                    false
                }
            }
        }
    }

    // Clears focus on whichever view currently holds it in the hosting activity, not only within
    // this view. If nothing is focused, nothing happens.
    fun clearCurrentFocus() {
        // Ensure that the view with the current focus is cleared
        PresenterContext.getActivity(context).currentFocus?.clearFocus()
    }

    fun showCustomError(
        @StringRes errorText: Int,
        @StringRes errorTitle: Int,
        @StringRes buttonText: Int,
        clickListener: View.OnClickListener
    ) {
        hideKeyboard()

        // The title, description and button strings are resolved through the empty-state layout's
        // own context.
        val emptyStateLayout = resultLayout.emptyStateLayout
        emptyStateLayout.setEmptyStateConfig(
            mode = FinnResultLayout.FinnResultLayoutMode.EMPTY,
            config = EmptyStateConfig(
                title = emptyStateLayout.context.getString(errorTitle),
                description = emptyStateLayout.context.getString(errorText),
                buttonConfig = ButtonConfig(
                    text = emptyStateLayout.context.getString(buttonText),
                    clickListener = clickListener
                )
            )
        )
        // Switches the result layout to EMPTY mode so the error configured above is shown.
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
    }

    override fun onDestroy() {
        // Nothing to set up or release here.
    }
}
