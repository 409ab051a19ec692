/*
 * Renders the buyer status top bar. Its title comes from the view model's loaded data, and its
 * back icon asks the navigator reached through the context to go back.
 */
package no.fenrivex.transactiontorget.buyerbiddetails

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.getNavigator

// Top bar showing the ad title, with a back button as navigation icon.
@Composable
internal fun BuyerStatusTopBarContent(
    viewModel: BuyerStatusViewModel,
    context: Context
) {
    // A null anywhere in this chain, such as data that has not loaded yet, leaves the bar with an
    // empty title.
    val title = viewModel.data?.sections?.adInfo?.title
    WarpTopAppBar(
        title ?: "",
        Modifier.shadow(WarpTheme.dimensions.shadowSmall),
        navigationIcon = { BuyerStatusBackButton(context) }
    )
}

@Composable
private fun BuyerStatusBackButton(context: Context) {
    IconButton(onClick = { getNavigator(context).goBack(context) }) {
        // A null content description means accessibility services do not announce this icon.
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }
}
