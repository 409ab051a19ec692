/*
 * Fills a state screen with a smiley icon, a title, a body and two buttons, all taken from
 * resources. The primary button logs in and the secondary button signs up. Both callbacks default
 * to doing nothing, so the buttons still appear when a caller passes no handler.
 */
package com.talvimex.state.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.R
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The state of a screen that needs a logged-in user: it asks the user to log in or to create an
 * account.
 */
@Composable
fun LoginStateView(
    modifier: Modifier = Modifier,
    onLoginClick: () -> Unit = {},
    onSignUpClick: () -> Unit = {},
) {
    // The padding comes before width, so it sits outside the fixed MAX_STATE_WIDTH. The later
    // fillMaxSize can only stretch the height, because width has already set the horizontal size.
    StateView(
        modifier = modifier
            .padding(WarpDimensions.space4)
            .width(MAX_STATE_WIDTH)
            .fillMaxSize(),
        painter = painterResource(R.drawable.smileyhappy),
        color = WarpTheme.colors.icon.primary,
        title = stringResource(R.string.login_state_title),
        body = stringResource(R.string.login_state_body),
        primaryButtonText = stringResource(R.string.login_state_login),
        onPrimaryButtonClicked = onLoginClick,
        secondaryButtonText = stringResource(R.string.login_state_sign_up),
        onSecondaryButtonClicked = onSignUpClick,
    )
}
