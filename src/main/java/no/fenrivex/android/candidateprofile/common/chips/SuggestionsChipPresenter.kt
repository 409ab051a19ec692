/*
 * Loads skill or location suggestions for a SuggestionChipView on the main thread and keeps the
 * latest set in suggestionsChips. It then asks the view to redraw its selection so
 * already-selected chips drop out. The progress bar is shown at each request and hidden on a
 * result or an error. Errors are only logged.
 */
package no.fenrivex.android.candidateprofile.common.chips

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.data.AutoCompleteRepository
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.koinext.getKoinScope
import com.oblera.nmp.android.log.NmpLog
import org.koin.mp.KoinPlatformTools

/**
 * Fetches the suggested chips for a SuggestionChipView. Chips the user already selected are not
 * offered again.
 */
class SuggestionsChipPresenter(val context: Context, val view: SuggestionChipView) {

    /**
     * Uses the repository from the context's Koin scope when there is one, and otherwise from the
     * root scope.
     */
    private val autoCompleteRepository: AutoCompleteRepository = context.getKoinScope()?.get<AutoCompleteRepository>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    /**
     * SupervisorJob keeps one failed request from cancelling the others. The scope stays usable
     * after cancelRequests, since only its children are cancelled.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    val suggestionsChips = hashSetOf<ChipItem>()

    fun getSkillsSuggestions(query: String) {
        view.showProgressBar()
        scope.launch {
            autoCompleteRepository.getSkillsSuggestions(query).fold(
                ifLeft = { onError(it) },
                ifRight = { result -> onSuggestions(result.items) },
            )
        }
    }

    fun getLocationsSuggestions() {
        view.showProgressBar()
        scope.launch {
            autoCompleteRepository.getLocationsSuggestion().fold(
                ifLeft = { onError(it) },
                ifRight = { result -> onSuggestions(result.items.map { ChipItem(name = it) }) },
            )
        }
    }

    /**
     * Stops requests still running, for when the view leaves the window.
     */
    fun cancelRequests() {
        scope.coroutineContext.cancelChildren()
    }

    private fun onSuggestions(items: List<ChipItem>) {
        // Each result replaces the previous set entirely, so an empty list leaves no suggestions.
        suggestionsChips.clear()
        suggestionsChips.addAll(items)
        view.hideProgressBar()
        // Redrawing the selection drops the selected chips from the suggestions and rebuilds both
        // groups.
        view.setSelectedChipValue(view.getSelectedChipValues())
        view.onSuggestionsResult?.invoke()
    }

    private fun onError(throwable: Throwable) {
        view.hideProgressBar()
        NmpLog.e(this, throwable)
    }
}
