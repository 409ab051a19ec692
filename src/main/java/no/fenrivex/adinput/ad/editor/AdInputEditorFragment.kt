/*
 * Builds the editor's starting state from the parcelable "params" argument and takes the widget
 * mapper and presenter from Koin, so the base fragment gets all three from this class.
 */
package no.fenrivex.adinput.ad.editor

import androidx.core.os.BundleCompat
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorPresenter
import com.oblera.nmp.foundation.adinput.ad.editor.AdInputEditorState
import com.oblera.nmp.foundation.adinput.ad.editor.BaseAdInputEditorFragment
import com.oblera.nmp.foundation.adinput.ad.editor.widget.WidgetMapper
import no.fenrivex.android.domain.AdInputEditorParams
import org.koin.android.ext.android.inject

/**
 * The ad editor of the older create-ad graph. Its argument "params" holds the editor params.
 */
internal class AdInputEditorFragment : BaseAdInputEditorFragment() {

    /**
     * Calls requireArguments, so the fragment must be created with an arguments bundle; a missing
     * "params" entry throws IllegalStateException.
     */
    override val stateFactory: () -> AdInputEditorState = {
        val params = BundleCompat.getParcelable(requireArguments(), "params", AdInputEditorParams::class.java)
            ?: throw IllegalStateException("Pass editor params as argument")
        AdInputEditorState(editorParams = params)
    }

    /**
     * Both are resolved by Koin on first access, so their definitions must be registered before
     * the base fragment first reads them.
     */
    override val widgetMapper: WidgetMapper by inject()
    override val presenter: AdInputEditorPresenter by inject()
}
