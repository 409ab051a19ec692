/*
 * Builds the self-declaration block of a car object page from the "self-declaration" section of
 * the presenter's result, read once when the view is constructed. When data is found, setData
 * fills the introduction text and appends one QuestionAnswerView per item below the inflated
 * layout, and the title is flagged as an accessibility heading. Otherwise the view is GONE.
 * introductionView is assigned in init before setData runs, since setData writes to it.
 */
package no.fenrivex.objectpage.car

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.ViewCompat

import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.models.motor.SelfDeclarationData
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.verticals.R

import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
internal class CarSelfDeclarationView(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    companion object {
        const val SELF_DECLARATION_KEY = "self-declaration"
    }

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()
    }

    private val introductionView: TextView

    init {
        View.inflate(context, R.layout.car_self_declaration_view, this)
        orientation = VERTICAL

        introductionView = findViewById(R.id.introduction)

        // The lazy presenter is first resolved here, during construction.
        val selfDeclarationData = extractSelfDeclaration(presenter.result)

        if (selfDeclarationData != null) {
            setData(selfDeclarationData)
            ViewCompat.setAccessibilityHeading(findViewById(R.id.title), true)
        } else {
            visibility = GONE
        }
    }

    private fun setData(selfDeclarationData: SelfDeclarationData) {
        introductionView.text = selfDeclarationData.introduction
        // Rows are added in item order after the children inflated from the layout. An empty item
        // list adds no rows, but the introduction is still set.
        selfDeclarationData.items
            .map { item ->
                QuestionAnswerView(context).apply {
                    setQuestionAndAnswer(item.question, item.answer)
                    setDescription(item.explanation)
                }
            }.forEach(this::addView)
    }

    /**
     * The second filterIsInstance keeps only non-null SelfDeclarationData values, so this returns
     * the first cell that carries data, or null when none does.
     */
    private fun extractSelfDeclaration(objectResults: ObjectResults?): SelfDeclarationData? =
        objectResults
            ?.get(SELF_DECLARATION_KEY)
            ?.content
            ?.filterIsInstance<CellContent.SelfDeclaration>()
            ?.map { it.data }
            ?.filterIsInstance<SelfDeclarationData>()
            ?.firstOrNull()
}
