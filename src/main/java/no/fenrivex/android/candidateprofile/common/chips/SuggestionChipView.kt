/*
 * A LinearLayout shows two chip groups, one built from the presenter's suggestionsChips set and
 * one from the selectedChips set. Checking a suggestion chip moves its item into the selection,
 * and checking a selected chip moves it back. Either way both groups are rebuilt from the sets and
 * onChipSelectionChanged fires. getSuggestions routes by ViewType to the presenter's skill or
 * location request. Separator and title visibility follow which sets are non-empty. Detaching
 * cancels the presenter's requests.
 */
package no.fenrivex.android.candidateprofile.common.chips

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.androidutils.ui.ViewUtil

class SuggestionChipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): LinearLayout(context, attrs) {

    /**
     * This view mutates the presenter's suggestionsChips set directly, so both sides share that
     * state.
     */
    val presenter: SuggestionsChipPresenter = SuggestionsChipPresenter(context, this)

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val suggestionChipGroup: ChipGroup by ViewUtil.find(this, R.id.suggestion_chip_group)
    private val selectedChipGroup: ChipGroup by ViewUtil.find(this, R.id.selected_chip_group)
    private val suggestionText: TextView by ViewUtil.find(this, R.id.skills_suggestion_title)
    private val separator: View by ViewUtil.find(this, R.id.separator)
    /**
     * setSelectedChipValue replaces this set; the other methods add to it and remove from it in
     * place.
     */
    private var selectedChips = hashSetOf<ChipItem>()
    private val progressBar: FrameLayout by ViewUtil.find(this, R.id.progress_container)

    var onChipSelectionChanged : (() -> Unit)? = null
    var onSuggestionsResult : (() -> Unit)? = null

    @JvmName("listenToChipSelectionChanged")
    fun setOnChipSelectionChanged(listener: () -> Unit) {
        onChipSelectionChanged = listener
    }

    @JvmName("listenToSuggestionsResult")
    fun setOnSuggestionsResult(listener: () -> Unit) {
        onSuggestionsResult = listener
    }

    init {
        inflate(context, R.layout.suggestions_chip_view, this)

        // The chip's id is read back from the tag that createSuggestionChipView set; toLong throws
        // if the tag is not numeric.
        suggestionChipGroup.setOnCheckedChangeListener { chipGroup, checkedId ->
            val chip = chipGroup.findViewById<Chip>(checkedId)
            handleSelectedChipViewCreation(ChipItem(name = chip.text.toString(), id = chip.tag.toString().toLong()))
            // Both groups were just rebuilt, so the checked chip is replaced by a new unchecked
            // one.
            onChipSelectionChanged?.invoke()
        }

        selectedChipGroup.setOnCheckedChangeListener { chipGroup, checkedId ->
            val chip = chipGroup.findViewById<Chip>(checkedId)
            removeSelection(ChipItem(name = chip.text.toString(), id = chip.tag.toString().toLong()))
            onChipSelectionChanged?.invoke()
        }
    }

    /**
     * Every type other than PREFERRED_SKILLS requests locations and ignores the query.
     */
    fun getSuggestions(viewType: ViewType, query: String){
        when(viewType){
            ViewType.PREFERRED_SKILLS ->  presenter.getSkillsSuggestions(query)
            else -> presenter.getLocationsSuggestions()
        }
    }

    fun getSelectedChipValues(): List<ChipItem>{
        // A copy, so callers cannot change the selection; order follows the HashSet and is not
        // defined.
        return selectedChips.toList()
    }

    internal fun showProgressBar(){
        progressBar.isVisible = true
    }

    internal fun hideProgressBar(){
        progressBar.isGone = true
    }

    /**
     * Null counts as empty. Items of the new selection are removed from the suggestions before
     * both groups are rebuilt.
     */
    fun setSelectedChipValue(chips: List<ChipItem>?){
        selectedChips = chips?.toHashSet() ?: hashSetOf()
        selectedChips.forEach {
            removeSuggestionItem(it)
        }
        createSelectedSkillsChipView()
        createSuggestionChipView(presenter.suggestionsChips)
        handleSeparatorVisibility()
    }

    /**
     * Adding an item that is already selected leaves the set unchanged, but the groups are still
     * rebuilt.
     */
    fun handleSelectedChipViewCreation(chipItem: ChipItem){
        selectedChips.add(chipItem)
        removeSuggestionItem(chipItem)
        createSuggestionChipView(presenter.suggestionsChips)
        createSelectedSkillsChipView()
        handleSeparatorVisibility()
    }

    private fun removeSuggestionItem(chipItem: ChipItem){
        presenter.suggestionsChips.remove(chipItem)
    }

    private fun removeSelection(chipItem: ChipItem){
        // The item goes back into suggestions, and its place there follows the HashSet's order,
        // not its old position.
        presenter.suggestionsChips.add(chipItem)
        selectedChips.remove(chipItem)
        createSuggestionChipView(presenter.suggestionsChips)
        createSelectedSkillsChipView()
        handleSeparatorVisibility()
    }

    /**
     * Selected 2 and suggestions 0: separator and title hidden. Selected 0 and suggestions 3:
     * separator hidden, title shown. Both non-empty: both shown.
     */
    private fun handleSeparatorVisibility(){
        if(selectedChips.isNotEmpty() && presenter.suggestionsChips.isNotEmpty()){
            separator.isVisible = true
            suggestionText.isVisible = true
        }else{
            separator.isGone = true
            if(presenter.suggestionsChips.isEmpty()){
                suggestionText.isGone = true
            }else{
                suggestionText.isVisible = true
            }
        }
    }

    /**
     * Each call discards every chip and inflates one per item. The Long id goes into the tag for
     * the check listeners, and null leaves the group empty.
     */
    private fun createSuggestionChipView(suggestions: HashSet<ChipItem>?){

        suggestionChipGroup.removeAllViews()

        suggestions?.forEach {
            (inflater.inflate(R.layout.suggestion_chip_choice, suggestionChipGroup, false) as Chip).apply {
                text = it.name
                tag = it.id
                suggestionChipGroup.addView(this)
            }
        }
    }

    /**
     * Rebuilt the same way from selectedChips, whose tags the selected group's listener parses
     * back.
     */
    private fun createSelectedSkillsChipView(){

        selectedChipGroup.removeAllViews()

        selectedChips.forEach {
            (inflater.inflate(R.layout.selection_chip_choice, suggestionChipGroup, false) as Chip).apply {
                text = it.name
                tag = it.id
                selectedChipGroup.addView(this)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops pending presenter work once the view leaves the window.
        presenter.cancelRequests()
    }
}
