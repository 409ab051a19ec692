/*
 * Shows education levels as choice chips in a ChipGroup inflated from its layout, and hands
 * loading and lookups to its presenter. Construction inflates the layout, starts the load and
 * wires the group's checked-change listener. When the load succeeds, the presenter calls
 * createChipView and then the result-set callback. Selection is read and set by chip text, so a
 * level's name serves as its identity here. Detaching from the window disposes the pending load.
 */
package no.fenrivex.android.candidateprofile.education

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.view.children

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.androidutils.ui.ViewUtil

class EducationLevelChipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val inflater = LayoutInflater.from(context)
    /**
     * This property initializer runs before the init block below, so the presenter already exists
     * when the load starts there.
     */
    val presenter = EducationLevelChipPresenter(context, this)
    private val chipGroup: ChipGroup by ViewUtil.find(this, R.id.chip_group)
    var onChipSelectionChanged: (() -> Unit)? = null
    var onEducationLevelResultSet: (() -> Unit)? = null

    /**
     * The var above already compiles to a JVM setter with this signature, so JvmName gives this
     * method a distinct name for Java callers.
     */
    @JvmName("listenToChipSelectionChanged")
    fun setOnChipSelectionChanged(listener: () -> Unit) {
        onChipSelectionChanged = listener
    }

    @JvmName("listenToEducationLevelResultSet")
    fun setOnEducationLevelResultSet(listener: () -> Unit) {
        onEducationLevelResultSet = listener
    }

    init {
        inflate(context, R.layout.education_level_chip_view, this)
        presenter.getEducationLevels()
        chipGroup.setOnCheckedChangeListener { _, _ -> onChipSelectionChanged?.invoke() }
    }

    /**
     * Chips are appended without clearing existing ones, and a null list adds nothing.
     */
    fun createChipView(educationLevels: List<EducationLevels>?) {
        educationLevels?.onEach {
            val chip = inflater.inflate(
                R.layout.education_chip_choice,
                chipGroup,
                false
            ) as Chip
            chip.text = it.name
            chipGroup.addView(chip)
        }
    }

    fun getSelectedChipValue(): String? {
        return chipGroup.children.map { it as Chip }.filter { it.isChecked }
            .map { it.text.toString() }.firstOrNull()
    }

    /**
     * Checks every chip whose text equals the name for id. An unknown id yields null, which
     * matches no chip.
     */
    internal fun setChipSelection(id: Int) {
        chipGroup.children.map { it as Chip }.forEach {
            if (it.text == presenter.getChipValue(id)) {
                it.isChecked = true
            }
        }
    }

    fun getChipData(): EducationLevels? {
        return presenter.getChipData()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.cancelRequests()
    }
}
