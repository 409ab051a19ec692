/*
 * Backs the ad editor screen as a LinearLayout that the navigation framework drives through
 * ViewLifecycle callbacks and that its presenter updates through public methods. The presenter is
 * resolved once through Koin and shared with the adapter, so the recycler widgets and the toolbar
 * save item both report back to it. onCreate wires the recycler, toolbar menu and keyboard
 * handling. After that, the presenter pushes values into widgets, toggles progress and the save
 * item, restores the saved scroll position, or replaces the content with an empty-state error
 * whose button reloads the ad.
 */
package no.fenrivex.adinput.ad.editor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.compose.runtime.internal.StabilityInferred

import no.fenrivex.adinput.ad.service.AdInputEditor
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.view.ClientMessageScreenLayout
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.EMPTY
import no.fenrivex.android.ui.widget.result.FinnResultLayout.FinnResultLayoutMode.PROGRESS
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.finnrecyclerview.FinnRecyclerView
import no.fenrivex.finnrecyclerview.decoration.SectionSeparatorDecoration
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.R

import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class AdInputEditorView :
    LinearLayout,
    ViewLifecycle {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AdInputEditorPresenter by lazy {
        // Although lazy, this runs during construction, because the adapter property initializer
        // below reads presenter.
        context.getKoinScope()?.get<AdInputEditorPresenter>() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdInputEditorPresenter>()
    }

    private val toolbar: FinnToolbar by ViewUtil.find(this, R.id.toolbar)
    private val progressBar: ProgressBar by ViewUtil.find(this, no.fenrivex.adinput.R.id.adinput_editor_progress)
    private val contentContainer: ViewGroup by ViewUtil.find(this, no.fenrivex.adinput.R.id.adinput_editor_content_container)

    val resultLayout: FinnResultLayout by ViewUtil.find(this, no.fenrivex.adinput.R.id.adinput_editor_result_layout)
    val recyclerView: FinnRecyclerView by ViewUtil.find(this, no.fenrivex.adinput.R.id.adinput_editor_recycler)
    /**
     * Built when the view is constructed, so the presenter must already be resolvable from Koin at
     * that point.
     */
    val adapter = AdInputEditorAdapter(context, presenter)

    override fun onDestroy() {
        super.onDestroy()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Must run before showSaveMenuItem, because the save item exists only after configureToolbar
     * inflates the menu.
     */
    override fun onCreate() {
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SectionSeparatorDecoration(context))
        configureToolbar()
        ViewPresenter.hideKeyboardOnFling(recyclerView, null)
    }

    fun updateFormWithValues(editor: AdInputEditor) {
        adapter.updateAllWidgetsWithValues(editor)
    }

    fun showSaveMenuItem(show: Boolean) {
        // The safe calls make this a no-op if the menu or the save item is missing, for example
        // before onCreate.
        this.toolbar.menu?.findItem(no.fenrivex.adinput.R.id.menu_editor_save)?.isVisible = show
    }

    /**
     * Restores the saved scroll position only once, because the stored state is cleared after use;
     * later calls do nothing until the presenter stores a new listState. Focus is cleared in the
     * activity before the restore.
     */
    fun restoreListState() {
        presenter.state.listState?.let {
            clearCurrentFocus()
            recyclerView.restoreListviewState(it)
            presenter.state.listState = null
        }
    }

    fun assignScreenTitle(hasValidAdId: Boolean) {
        // If hasValidAdId is true, the edit-ad title is shown; if false, the new-ad title is
        // shown.
        this.toolbar.title = resources.getString(if (hasValidAdId) no.fenrivex.adinput.R.string.ad_editor_title_edit_ad else no.fenrivex.adinput.R.string.ad_editor_title_new_ad)
    }

    fun onViolationClicked(widgetId: String) {
        // Violations are enabled in the callback passed to scrollToWidget, not before the scroll
        // is requested.
        adapter.scrollToWidget(widgetId) {
            adapter.enableAllViolations()
        }
    }

    fun showHorizontalProgress(show: Boolean) {
        progressBar.visibility = if (show) VISIBLE else GONE
    }

    fun onEtagFailure() {
        // If the presenter has no editor, no error screen is shown.
        presenter.editor?.let {
            showCustomError(
                no.fenrivex.adinput.R.string.ad_editor_etag_fail_description,
                no.fenrivex.adinput.R.string.ad_editor_etag_fail_title,
                no.fenrivex.adinput.R.string.ad_editor_reload,
                {
                    // The result layout switches to progress before openAd is called, so the user
                    // sees loading while the ad is fetched again.
                    resultLayout.setResultMode(PROGRESS)
                    presenter.openAd()
                }
            )
        }
    }

    fun handleClientMessage(clientMessage: ClientMessage?) {
        ClientMessageScreenLayout.handleMessage(contentContainer, clientMessage)
    }

    private fun configureToolbar() {
        toolbar.inflateMenu(no.fenrivex.adinput.R.menu.editor_menu)
        // Returns true only for the save item, which marks it as handled; every other menu item
        // returns false.
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == no.fenrivex.adinput.R.id.menu_editor_save) {
                presenter.performManualSave()
                true
            } else {
                false
            }
        }
    }

    private fun clearCurrentFocus() {
        val activity = PresenterContext.getActivity(context)
        activity.currentFocus?.clearFocus()
    }

    /**
     * All three Int arguments are string resource ids. Note the order: description first, then
     * title, then button label, as onEtagFailure passes them.
     */
    private fun showCustomError(errorText: Int, errorTitle: Int, buttonText: Int, clickListener: View.OnClickListener) {
        ViewPresenter.hideKeyboard(this)
        resultLayout.emptyStateLayout.apply {
            setEmptyStateConfig(
                mode = EMPTY,
                config = EmptyStateConfig(
                    title = context.getString(errorTitle),
                    description = context.getString(errorText),
                    buttonConfig = ButtonConfig(context.getString(buttonText), clickListener = clickListener)
                )
            )
        }
        // The empty state is configured first and only then shown, so the error never appears with
        // old content.
        resultLayout.setResultMode(EMPTY)
    }
}
