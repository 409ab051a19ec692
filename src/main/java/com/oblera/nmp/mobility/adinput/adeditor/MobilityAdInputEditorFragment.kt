/*
 * Builds the mobility ad editor screen on top of the shared base editor fragment. Its initial
 * state comes from navigation arguments, and its widget mapper and presenter are injected from
 * Koin. The state factory prefers a full params object, falls back to adId plus adType, and throws
 * otherwise. A companion function builds a deep-link URI that carries adId and adType.
 */
package com.oblera.nmp.mobility.adinput.adeditor

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorState
import com.oblera.nmp.foundation.adinput.ad.editor.BaseAdInputEditorFragment
import com.oblera.nmp.mobility.adinput.navigation.mobilityAdInputNavigationModule
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import org.koin.android.ext.android.inject
import org.koin.core.context.loadKoinModules

class MobilityAdInputEditorFragment : BaseAdInputEditorFragment() {
    val args: MobilityAdInputEditorFragmentArgs by navArgs()

    /**
     * For example, with params null, adId 42 and adType "X", the editor state becomes
     * AdInputEditorParams(42, AdInType.valueOf("X")). An adId of -1 counts as missing. A name that
     * matches no enum constant makes valueOf throw.
     */
    override val stateFactory: () -> AdInputEditorState = {
        args.params?.let {
            AdInputEditorState(editorParams = it)
        } ?: if (args.adId != -1L && args.adType != null) {
            AdInputEditorState(
                AdInputEditorParams(args.adId, AdInType.valueOf(args.adType!!))
            )
        } else {
            throw IllegalStateException("Pass editor params or adId and adType as arguments")
        }
    }

    override val widgetMapper: MobilityWidgetMapper by inject()
    override val presenter: AdInputEditorPresenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            // This runs before super.onCreateView, so the navigation module is registered before
            // the base class builds its view. It runs again on every view creation while the
            // toggle is on.
            loadKoinModules(mobilityAdInputNavigationModule)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    companion object Companion {

        /**
         * Produces the path followed by "?adId=42&adType=NAME" for adId 42. appendQueryParameter
         * encodes each value.
         */
        fun createDeepLink(params: AdInputEditorParams): Uri {
            return Uri.Builder()
                .encodedPath("app://adinput/mobility/editor")
                .appendQueryParameter("adId", params.adId.toString())
                .appendQueryParameter("adType", params.adType.name)
                .build()
        }
    }
}
