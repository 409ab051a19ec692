package no.fenrivex.mypage.settings

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources

/**
 * Kept as a lambda so it can be passed as a composable slot.
 */
internal val arrowLeftIcon = @Composable { WarpIcon(icon = WarpIconResources.arrowLeft) }
