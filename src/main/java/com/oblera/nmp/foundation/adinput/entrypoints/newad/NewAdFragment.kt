package com.oblera.nmp.foundation.adinput.entrypoints.newad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.NewAd
import com.oblera.nmp.foundation.adinput.entrypoints.newad.composables.NewAdViewModel
import com.oblera.nmp.foundation.adinput.entrypoints.newad.navigation.NewAdNavigationImpl
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The start of the create-ad flow: shows the drafts and the markets to create a new ad in. The
 * fragment's arguments (newAdArgs) reach the view model through its SavedStateHandle.
 */
class NewAdFragment : Fragment() {

    private val viewModel: NewAdViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val navigation = NewAdNavigationImpl(auth = get())
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                NewAd(
                    viewModel = viewModel,
                    navigation = navigation,
                    listState = rememberLazyListState(),
                )
            }
        }
    }
}
