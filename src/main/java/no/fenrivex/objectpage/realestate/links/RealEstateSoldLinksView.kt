/*
 * Lists the links from the realestate-sold-links cell vertically, passing the presenter and the
 * links to createPriceLinks. This happens once, on the first attach outside the layout editor
 * where the cell exists. When the cell is absent, the flag stays false, so a later attach tries
 * again.
 */
package no.fenrivex.objectpage.realestate.links

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import no.fenrivex.objectpage.ObjectPagePresenter
import no.fenrivex.objectpage.price.createPriceLinks
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class RealEstateSoldLinksView(
    context: Context, attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Looked up in the context's Koin scope first, then in the global root scope.
     */
    private val presenter: ObjectPagePresenter by lazy {
        context.getKoinScope()?.get<ObjectPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    init {
        orientation = VERTICAL
    }

    private var linksAreAdded = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode && !linksAreAdded) {
            val cell = presenter.state.result?.get(RealEstateSoldLinksField.CELL_NAME)
                ?: return
            // Uses only the first content entry, which must hold a RealEstateSoldLinksField or the
            // cast throws.
            val links = cell.content.first().data as RealEstateSoldLinksField
            createPriceLinks(presenter, links.links)
            linksAreAdded = true
        }
    }
}
