/*
 * Supplies a back-arrow icon button as a composable lambda, so it can be passed wherever a
 * composable slot is expected.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import no.fenrivex.android.navigation.getNavigator

internal class ContentCardEditorBackButton(
    private val context: Context,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The navigator is looked up from the captured context on each click, and that same
        // context is handed to goBack.
        IconButton(onClick = { context.getNavigator().goBack(context) }) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
            )
        }
    }
}
