/*
 * Opens the recommerce ad editor on top of the shared base editor fragment. The widget mapper and
 * the presenter come lazily from the fragment's Koin scope. The first editor state is built from
 * the navigation arguments: either a whole params object, or an adId and adType pair. When the ad
 * insertion MVV feature is on, the navigation module is loaded before the base class builds the
 * view.
 */
package no.fenrivex.recommerce.adinput.adeditor

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorState
import com.oblera.nmp.foundation.adinput.ad.editor.BaseAdInputEditorFragment
import no.fenrivex.android.Feature
import no.fenrivex.android.FeatureToggles
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.domain.AdInputEditorParams
import no.fenrivex.recommerce.adinput.recommerceAdInputNavigationModule
import org.koin.android.ext.android.getKoinScope
import org.koin.core.context.loadKoinModules

@androidx.compose.runtime.internal.StabilityInferred(parameters = 0)
class RecommerceAdInputEditorFragment : BaseAdInputEditorFragment() {

    companion object {

        fun createDeepLink(params: AdInputEditorParams): Uri =
            Uri.Builder()
                .encodedPath("app://adinput/recommerce/editor")
                .appendQueryParameter("adId", params.adId.toString())
                .appendQueryParameter("adType", params.adType.name)
                .build()
    }

    private val args: RecommerceAdInputEditorFragmentArgs by navArgs()

    override val widgetMapper: RecommerceWidgetMapper by lazy { getKoinScope().get() }

    override val presenter: AdInputEditorPresenter by lazy { getKoinScope().get() }

    /**
     * params wins when both forms are present. adId -1 is the arguments' default and counts as
     * absent. An adType string that matches no enum name makes valueOf throw
     * IllegalArgumentException.
     */
    override val stateFactory: () -> AdInputEditorState = {
        when {
            args.params != null -> AdInputEditorState(editorParams = args.params!!)
            args.adId != -1L && args.adType != null -> AdInputEditorState(
                editorParams = AdInputEditorParams(
                    adId = args.adId,
                    adType = AdInType.valueOf(args.adType!!)
                )
            )
            else -> error("Pass editor params or adId and adType as arguments")
        }
    }

    /**
     * The module is registered before super.onCreateView, where the base fragment builds the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (FeatureToggles.supports(Feature.AD_INSERTION_MVV)) {
            loadKoinModules(recommerceAdInputNavigationModule)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
