/*
 * Builds the motor title block once, when the view is created, from the presenter's current
 * result. The first title cell under the "title" key supplies the heading, the subtitle and an
 * optional status ribbon. When no title data is found, the whole view is hidden.
 */
package com.oblera.nmp.mobility.itempage.motor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.oblera.nmp.mobility.itempage.MobilityItemPagePresenter
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.models.motor.TitleData
import com.oblera.nmp.mobility.itempage.results.ObjectResults
import com.oblera.nmp.mobility.itempage.results.content.CellContent
import no.fenrivex.androidutils.ui.setTextHideEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.status.StatusRibbon
import org.koin.mp.KoinPlatformTools

class MobilityTitleView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Prefers the presenter from the Koin scope attached to the context. It falls back to the root
     * scope of the default Koin context when the context gives no scope.
     */
    private val presenter: MobilityItemPagePresenter by lazy {
        context.getKoinScope()?.get()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    private val titleView: TextView

    private val subtitleView: TextView

    private val ribbonView: StatusRibbon

    init {
        View.inflate(context, R.layout.mobility_itempage_motor_title_view, this)
        orientation = VERTICAL

        titleView = findViewById(R.id.motor_title)
        subtitleView = findViewById(R.id.motor_subtitle)
        ribbonView = findViewById(R.id.ribbon_text)

        extractAttributes(presenter.state.result)?.apply {
            titleView.setTextHideEmpty(title)
            ViewCompat.setAccessibilityHeading(titleView, true)
            subtitleView.setTextHideEmpty(subtitle)
            // apply returns the non-null ribbon, so the run branch below only executes when there
            // is no ribbon data, which hides the ribbon view.
            ribbon?.apply {
                ribbonView.setText(title)
                ribbonView.setRibbonStyle(displayStyle)
                ribbonView.isVisible = true
            } ?: run {
                ribbonView.isVisible = false
            }
        } ?: run {
            isVisible = false
        }
    }

    /**
     * Returns null when the results are null, hold nothing under "title", or contain no
     * CellContent.Title cell. Otherwise it returns the data of the first such cell.
     */
    fun extractAttributes(objectResults: ObjectResults?): TitleData? {
        objectResults ?: return null
        return objectResults.get("title")
            ?.content
            ?.filterIsInstance<CellContent.Title>()
            ?.map {
                it.data
            }?.firstOrNull()
    }
}
