/*
 * Renders a seller self-declaration section: an introduction followed by one QuestionAnswerView
 * per declared item. During construction it fetches the presenter's result and uses the extension
 * extractor to find the first self-declaration data. If data is found, setData fills the
 * introduction and appends the item rows, and the title is marked as an accessibility heading.
 * With no data the view hides itself.
 */
package com.oblera.nmp.mobility.itempage.car

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.motor.SelfDeclarationData
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.koinext.getKoinScope
import org.koin.mp.KoinPlatformTools

class CarSelfDeclarationView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get<MobilityItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Assigned in init before setData runs, because setData writes into it.
     */
    private val introductionView: TextView

    companion object {
        const val SELF_DECLARATION_KEY = "self-declaration"
    }

    init {
        inflate(context, R.layout.mobility_itempage_car_self_declaration_view, this)
        orientation = VERTICAL
        introductionView = findViewById(R.id.introduction)

        // The let block ends in a Unit call, which is never null, so the run branch fires only
        // when extraction returns null.
        presenter.getResult().extractSelfDeclaration()?.let {
            setData(it)
            ViewCompat.setAccessibilityHeading(findViewById(R.id.title), true)
        } ?: run { isVisible = false }
    }

    private fun setData(selfDeclaration: SelfDeclarationData) {
        introductionView.text = selfDeclaration.introduction
        // Each item becomes a new row, appended in list order after the inflated children. An
        // empty item list leaves only the introduction.
        selfDeclaration.items.map { selfDeclarationItem ->
            QuestionAnswerView(context).apply {
                setQuestionAndAnswer(
                    selfDeclarationItem.question,
                    selfDeclarationItem.answer
                )
                setDescription(selfDeclarationItem.explanation)
            }
        }.forEach {
            addView(it)
        }
    }

    /**
     * The second filterIsInstance drops null data. So this returns the first non-null declaration
     * among the SelfDeclaration cells, unlike the leasing extractor, which stops at the first
     * cell.
     */
    fun ObjectResults?.extractSelfDeclaration(): SelfDeclarationData? = this
        ?.get(SELF_DECLARATION_KEY)
        ?.content
        ?.filterIsInstance<CellContent.SelfDeclaration>()
        ?.map { it.data }
        ?.filterIsInstance<SelfDeclarationData>()
        ?.firstOrNull()
}
