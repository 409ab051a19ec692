/*
 * Screen fragment that builds its initial category helper state from navigation arguments, with
 * the presenter injected by Koin and the layout fixed by resource id.
 */
package no.fenrivex.adinput.ad.categoryhelper

import androidx.navigation.fragment.navArgs
import no.fenrivex.adinput.R
import no.fenrivex.android.screen.ScreenFragment
import org.koin.android.ext.android.inject

class AdInputCategoryHelperFragment : ScreenFragment<AdInputCategoryHelperState, AdInputCategoryHelperView>() {
    private val args: AdInputCategoryHelperFragmentArgs by navArgs()

    override val presenter: AdInputCategoryHelperPresenter by inject()

    /**
     * A null imageUris argument becomes an empty list, so the state never holds null; args is read
     * lazily, only when this factory runs.
     */
    override val stateFactory: () -> AdInputCategoryHelperState = {
        AdInputCategoryHelperState(
            marketSegment = args.marketSegment,
            imageUris = args.imageUris?.toList() ?: emptyList()
        )
    }

    override fun layoutId(): Int = R.layout.screen_adinputcategoryhelper
}
