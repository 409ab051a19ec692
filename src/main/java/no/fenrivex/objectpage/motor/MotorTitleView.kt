/*
 * Custom layout that shows the listing's title, subtitle and optional status ribbon, taken from
 * the "title" section of the presenter's result. It is filled once, during construction.
 */
package no.fenrivex.objectpage.motor

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.models.motor.TitleData
import no.fenrivex.objectpage.results.ObjectResults
import no.fenrivex.objectpage.results.content.CellContent
import no.fenrivex.status.FinnStatusRibbon
import no.fenrivex.verticals.R

class MotorTitleView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Resolved lazily through MotorTitlePresenterProvider; the first read, inside init, triggers
     * the lookup.
     */
    private val presenter: ObjectPagePresenter by lazy(MotorTitlePresenterProvider(context))
    private val titleView: TextView
    private val subtitleView: TextView
    private val ribbonView: FinnStatusRibbon

    init {
        inflate(context, R.layout.motor_title_view, this)
        orientation = VERTICAL
        titleView = findViewById(R.id.motor_title)
        subtitleView = findViewById(R.id.motor_subtitle)
        ribbonView = findViewById(R.id.ribbon_text)
        // With no title data the whole view is hidden, and the child views are left as the layout
        // defines them.
        extractAttributes(presenter.state.result)?.let { title ->
            ViewUtil.setTextHideEmpty(titleView, title.title)
            ViewCompat.setAccessibilityHeading(titleView, true)
            ViewUtil.setTextHideEmpty(subtitleView, title.subtitle)
            // Visibility is set in both branches, so the ribbon appears only when the title data
            // carries one, whatever the layout declares.
            title.ribbon?.let {
                ribbonView.text = it.title
                ribbonView.setRibbonStyle(it.displayStyle)
                ribbonView.visibility = VISIBLE
            } ?: run {
                ribbonView.visibility = GONE
            }
        } ?: run {
            visibility = GONE
        }
    }

    private fun extractAttributes(result: ObjectResults?): TitleData? {
        // Takes the data of the first Title cell in the "title" section and ignores any later
        // Title cells. A missing result or section gives null.
        return result?.get("title")?.content?.filterIsInstance<CellContent.Title>()?.map { it.data }?.firstOrNull()
    }
}
