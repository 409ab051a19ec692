package com.oblera.nmp.realestate.itempage.overview.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpTopAppBar

/**
 * Top bar of the overview screen: back on the left, share on the right. The title is [customTitle]
 * when given, else empty; [adId] is the ad the bar belongs to, null while it is not loaded.
 */
@Composable
fun Toolbar(
    adId: Long? = null,
    onClick: () -> Unit,
    onClickShare: () -> Unit,
    customTitle: String? = null,
) {
    WarpTopAppBar(
        title = customTitle.orEmpty(),
        navigationIcon = {
            IconButton(onClick = onClick) {
                Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            if (adId != null) {
                IconButton(onClick = onClickShare) {
                    Icon(imageVector = Icons.Filled.Share, contentDescription = null)
                }
            }
        },
    )
}
