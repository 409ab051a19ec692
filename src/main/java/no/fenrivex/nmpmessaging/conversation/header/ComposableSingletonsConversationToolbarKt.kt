/*
 * Keeps two composable icon lambdas as values of an object, so each is created once and the same
 * instance is passed wherever it is used. Both draw an Icon tinted with the theme's default icon
 * colour and a localized content description.
 */
package no.fenrivex.nmpmessaging.conversation.header

import android.annotation.SuppressLint
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import com.oblera.nmp.warp.theme.WarpResources
import no.fenrivex.dna.R as DnaR
import no.fenrivex.nmpmessaging.R

// Shared icon lambdas for the conversation toolbar: back arrow and more-options.
@SuppressLint("ktlint:standard:function-naming", "ktlint:standard:value-naming")
@Suppress("ktlint:standard:class-naming")
internal object ComposableSingletonsConversationToolbarKt {
    /**
     * The back icon's description comes from DnaR, a separate R class from the module's own R used
     * by the more-options icon.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(
            imageVector = WarpResources.icons.arrowLeft.vector,
            contentDescription = stringResource(id = DnaR.string.back),
            tint = WarpTheme.colors.icon.default,
        )
    }
    internal val `lambda-2`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = stringResource(id = R.string.content_description_more_options),
            tint = WarpTheme.colors.icon.default,
        )
    }
}
