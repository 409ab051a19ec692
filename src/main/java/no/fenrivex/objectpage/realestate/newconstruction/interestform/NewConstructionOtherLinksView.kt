/*
 * A vertical LinearLayout inflates its own link layout and shows up to two buttons, each opening
 * an external link through FinnAuth. In init it builds a NewConstructionOtherLinksPresenter from
 * the AdViewDataContainer. After inflation it hides itself, starts the presenter and subscribes to
 * its otherLinksViewModel. Each emission makes the view visible and shows or hides each button. On
 * detach the presenter's onSave is called.
 */
package no.fenrivex.objectpage.realestate.newconstruction.interestform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import no.fenrivex.android.auth.FinnAuth
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.verticals.R
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class NewConstructionOtherLinksView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Both buttons are looked up inside the layout that init inflates into this view, so they
     * depend on that inflation having run.
     */
    private val prospectusButton: Button by ViewUtil.find(this, R.id.prospectus_link)
    private val projectButton: Button by ViewUtil.find(this, R.id.project_link)
    private val presenter: NewConstructionOtherLinksPresenter
    private val rootScope = GlobalContext.get().scopeRegistry.rootScope
    /**
     * Resolved from the root scope on first use, which is the first click on either button.
     */
    private val finnAuth: FinnAuth by lazy { rootScope.get() }

    init {
        // Falls back to the root Koin scope when the context has no scope of its own
        presenter = NewConstructionOtherLinksPresenter(context.getKoinScope()?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>())
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.new_construction_other_links_view, this, true)
        setBackgroundColor(ContextCompat.getColor(context, no.fenrivex.dna.R.color.legacy_support_warp_background_default))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The view stays gone until the presenter emits its first model, so it remains hidden if
        // no model ever arrives.
        visibility = View.GONE
        presenter.onLoad()


        // The subscription is added to the presenter's disposable rather than held by the view, so
        // the presenter controls when it ends.
        presenter.otherLinksViewModel.subscribe { otherLinksViewModel ->
            renderLinks(otherLinksViewModel)
        }.addTo(presenter.disposable)
    }

    /**
     * Each emission re-sets both buttons. For example, a prospectusLink of "" hides the prospectus
     * button just as null does.
     */
    private fun renderLinks(otherLinksViewModel: OtherLinksViewModel) {
        visibility = View.VISIBLE

        if (otherLinksViewModel.prospectusLink.isNotNullOrEmpty()) {
            prospectusButton.visibility = View.VISIBLE
            prospectusButton.setOnClickListener {
                // The listener captures this emission's model, and a later emission replaces it
                // with a new listener.
                finnAuth.openExternalLink(context, otherLinksViewModel.prospectusLink)
            }
        } else {
            prospectusButton.visibility = View.GONE
        }

        if (otherLinksViewModel.projectLink.isNotNullOrEmpty()) {
            projectButton.visibility = View.VISIBLE
            projectButton.setOnClickListener {
                finnAuth.openExternalLink(context, otherLinksViewModel.projectLink)
            }
        } else {
            projectButton.visibility = View.GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter.onSave()
    }
}
