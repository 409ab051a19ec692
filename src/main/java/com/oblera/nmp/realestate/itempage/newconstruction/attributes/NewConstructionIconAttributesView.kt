/*
 * Grid view that fills itself with new-construction attributes: after inflation it hides itself,
 * starts the presenter and renders each emitted RealestateAttributes, becoming visible on the
 * first one. Detaching disposes the subscription and calls presenter.onSave.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.attributes

import android.content.Context
import android.util.AttributeSet
import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.util.addTo
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.grid.AttributeGridView
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

class NewConstructionIconAttributesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AttributeGridView(context, attrs, defStyleAttr) {

    /**
     * Built during construction, so AdViewDataContainer must be resolvable from the context's Koin
     * scope or, failing that, from the root scope before inflation.
     */
    val presenter = NewConstructionAttributesPresenter(
        context,
        (
            context.getKoinScope()?.get<AdViewDataContainer>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<AdViewDataContainer>()
            ),
    )

    // Root scope is resolved eagerly, the Auth instance lazily on first use
    private val auth: Auth by GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        lazy { rootScope.get<Auth>() }
    }
    val disposable = CompositeDisposable()

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Stays hidden until the first attributes arrive, so an empty or slow stream leaves no
        // blank grid showing.
        visibility = GONE
        presenter.onLoad()
        presenter.attributes.subscribe { realEstateAttributes ->
            renderIconAttributes(realEstateAttributes = realEstateAttributes)
        }.addTo(disposable)
    }

    fun renderIconAttributes(realEstateAttributes: RealestateAttributes) {
        visibility = VISIBLE

        // The trailing lambda is the link action; it opens the area rules link through Auth, which
        // is fetched the first time this action runs.
        setGridItemsWithLink(
            items = realEstateAttributes.items,
            numOfColumns = resources.getInteger(R.integer.realestate_itempage_icon_grid_columns),
        ) {
            auth.openExternalLink(context, context.getString(no.fenrivex.realestate.R.string.realestate_new_area_rules_link))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the subscription from onFinishInflate so nothing renders after detaching.
        disposable.dispose()
        presenter.onSave()
    }

}
