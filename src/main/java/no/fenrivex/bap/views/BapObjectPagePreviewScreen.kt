/*
 * Shows a BAP ad's object page in preview mode inside a navigation screen, with the bottom bar
 * hidden. declare puts the serialized state into the screen scope, together with object page args
 * built from the ad id and the API server. onCreateView then inflates the shared container layout
 * into the preview view and connects it to the preview's toolbar and progress bar. Equality
 * depends on the superclass check plus screenId.
 */
package no.fenrivex.bap.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import com.oblera.nmp.sharedobjectpage.ObjectPageArgs

import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.navigation.finnflow.Screen
import no.fenrivex.android.navigation.masterdetail.MasterDetailType
import no.fenrivex.bap.R
import no.fenrivex.bap.RecommerceObjectPagePreviewPresenter
import no.fenrivex.bap.model.RecommerceObjectPageState
import no.fenrivex.nam2data.RecommerceAdType
import no.fenrivex.urlcommon.MutableFinnUrl

@StabilityInferred(parameters = 0)
class BapObjectPagePreviewScreen @JsonCreator constructor(
    @field:JsonProperty val state: RecommerceObjectPageState,
) : Screen<BapPreviewView, BapObjectPagePreviewScreen, RecommerceObjectPagePreviewPresenter>() {

    // Builds a preview state for a BAP sell ad with the given id.
    constructor(adId: Long) : this(
        RecommerceObjectPageState(adId = adId, adType = RecommerceAdType.BAP_SELL.value, isPreview = true)
    )

    override fun isBottombarVisible(): Boolean = false

    override fun getViewResource(): Int = R.layout.bap_preview_view

    override fun getPresenterInstance(context: Context): RecommerceObjectPagePreviewPresenter {
        return RecommerceObjectPagePreviewPresenter(this)
    }

    override fun declare() {
        super.declare()
        val internalState = state
        scope.declare(internalState)
        // No separator is added between apiServer and "ad/", so for ad id 42 the URL ends in
        // "ad/42" only when apiServer ends with a slash.
        val objectPageArgs = ObjectPageArgs(
            adId = state.adId,
            url = MutableFinnUrl("${AppEnvironment.apiServer}ad/${state.adId}"),
            masterDetailType = MasterDetailType.NONE
        )
        scope.declare(objectPageArgs)
    }

    override fun onCreateView(context: Context, container: ViewGroup?): View {
        val previewView = (super.onCreateView(context, container) as BapPreviewView)
        // A non-null root makes inflate attach the container to object_page_container, which is
        // why the findViewById on the preview view below can find it.
        LayoutInflater.from(context)
            .inflate(
                no.fenrivex.bap.R.layout.bap_container_view,
                previewView.findViewById(no.fenrivex.bap.R.id.object_page_container)
            )
        val containerView = previewView.findViewById<BapContainerView>(no.fenrivex.bap.R.id.bap_container_view)
        // Both lambdas must be set before onCreate, which may call them.
        containerView.getToolbar = { previewView.getToolbar() }
        containerView.getProgressBar = { previewView.getProgressBar() }
        containerView.onCreate()
        return previewView
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false
        other as BapObjectPagePreviewScreen
        // Two screens with equal superclass state but different screenId count as different.
        if (screenId != other.screenId) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, so equal screens get equal hashes.
        return super.hashCode() * 31 + screenId.hashCode()
    }
}
