/*
 * Shows a notification-permission banner whose form follows the view model's UI state.
 * NotificationPermissionView resolves the view model through Koin and collects its state. On every
 * resume it reads the current permission status and pushes it to the view model. It also registers
 * the system permission request, whose result is reported back as granted or denied. On API 33 and
 * above it hands the state and callbacks to NotificationPermissionHost, which picks the prompt,
 * denied or granted row, and keeps its own flag for the explanatory bottom sheet.
 */
package no.fenrivex.android.notifications.ui.permission

import com.talvimex.notificationpermission.ui.NotificationPermissionUiState
import com.talvimex.notificationpermission.ui.NotificationPermissionViewModel
import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.notifications.R
import org.koin.androidx.compose.koinViewModel

/**
 * Entry point that wires the view model, lifecycle and permission launcher to the stateless host.
 * The host is drawn only on API 33 and above.
 */
@Suppress("LambdaParameterEventTrailing")
@Composable
fun NotificationPermissionView() {
    // In Compose preview or inspection mode only the static prompt row is drawn. No view model is
    // resolved and no observer or launcher is registered.
    if (LocalInspectionMode.current) {
        PreviewNotificationPermission()
        return
    }
    val viewModel: NotificationPermissionViewModel = koinViewModel()
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so state
    // changes made in the background show up on return.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on lifecycleOwner, so a new owner unregisters the observer from the old lifecycle and
    // registers it on the new one. A lifecycle replays the events up to its current state to a
    // newly added observer. So when the screen is already resumed, ON_RESUME arrives at once and
    // the status is checked on first composition as well as after returning from settings.
    DisposableEffect(lifecycleOwner) {
        // Re-check the permission status every time the screen resumes
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                val permissionState =
                    NotificationPermissionChecker
                        .getNotificationPermissionStatus(context)
                // Both the granted flag and the rationale flag are forwarded, so the view model
                // can tell a first-time prompt from an earlier denial.
                viewModel.updateState(
                    permissionState.isGranted,
                    permissionState.shouldShowRequestPermissionRationale
                )
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer here keeps it from holding the context and view model after the
        // view leaves composition.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The launcher is registered during composition. The RequestPermission contract returns a
    // single Boolean, which is routed to one of the two view-model callbacks.
    val launcher =
        rememberLauncherForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (isGranted) {
                viewModel.onPermissionGranted()
            } else {
                viewModel.onPermissionDenied()
            }
        }
    // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Below that nothing
    // is drawn, not even the granted row, although the resume observer above still runs.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        NotificationPermissionHost(
            uiState = uiState,
            onOpenPrompt = { launcher.launch(Manifest.permission.POST_NOTIFICATIONS) },
            onNotNowClick = viewModel::onNotNowClick,
            onDenyDismissed = viewModel::onDenyDismissed,
            trackOnAllowClick = viewModel::trackOnAllowClick
        )
    }
}

/**
 * Prompt row. The whole row is clickable with a ripple, and the remembered interaction source
 * keeps the ripple state across recompositions.
 */
@Composable
internal fun NotificationPermission(onClick: () -> Unit) {
    HorizontalDivider()
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.selected)
                .clickable(
                    indication = ripple(),
                    interactionSource = remember { MutableInteractionSource() },
                    onClick = onClick
                ).padding(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpIcon(
            icon =
                WarpIconResource(
                    vector = ImageVector.vectorResource(R.drawable.bell_off),
                    contentDescription = stringResource(R.string.notification_permission_bell_off_icon_accessibility)
                ),
            tint = WarpTheme.colors.icon.primary
        )
        // weight(1f) gives the text column the width left over after both icons, so the chevron
        // stays pinned to the end.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        end = WarpTheme.dimensions.space1
                    )
        ) {
            WarpText(
                text = stringResource(R.string.notification_permission_prompt_title),
                style = WarpTextStyle.BodyStrong
            )
            WarpText(
                text = stringResource(R.string.notification_permission_prompt_caption),
                modifier = Modifier.padding(top = WarpTheme.dimensions.space05),
                style = WarpTextStyle.Caption
            )
        }
        WarpIcon(
            icon = WarpIconResources.chevronRight,
            tint = WarpTheme.colors.icon.subtle
        )
    }
    HorizontalDivider()
}

@Composable
private fun PreviewNotificationPermission() {
    NotificationPermission(onClick = {})
}

/**
 * Denied row. Unlike the prompt row, only the caption text opens settings, and the trailing close
 * button reports a dismissal.
 */
@Composable
internal fun NotificationPermissionDenied(
    onOpenSettingClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    HorizontalDivider()
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.selected)
                .padding(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpIcon(
            icon =
                WarpIconResource(
                    vector = ImageVector.vectorResource(R.drawable.bell_off),
                    contentDescription = stringResource(R.string.notification_permission_bell_off_icon_accessibility)
                ),
            tint = WarpTheme.colors.icon.primary
        )
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .padding(start = WarpTheme.dimensions.space2)
        ) {
            WarpText(
                text = stringResource(R.string.notification_permission_denied_title),
                style = WarpTextStyle.BodyStrong
            )
            val caption =
                stringResource(R.string.notification_permission_denied_caption)
            val highlighted = stringResource(R.string.notification_permission_denied_highlighted_caption)
            // The highlighted phrase is styled as a link inside the caption. For example, caption
            // "Enable it in Settings" with highlighted text "Settings" gives "Enable it in " plus
            // a bold, underlined "Settings" plus "". substringBefore and substringAfter split at
            // the first match. If the caption does not contain the phrase, the caption is shown
            // unstyled.
            val annotatedString =
                buildAnnotatedString {
                    if (caption.contains(highlighted)) {
                        append(caption.substringBefore(highlighted))
                        withStyle(
                            style =
                                SpanStyle(
                                    color = WarpTheme.colors.text.link,
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.Underline
                                )
                        ) {
                            append(highlighted)
                        }
                        append(caption.substringAfter(highlighted))
                    } else {
                        append(caption)
                    }
                }
            // indication = null, so tapping the caption shows no ripple even though it is
            // clickable.
            WarpText(
                text = annotatedString,
                modifier =
                    Modifier
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onOpenSettingClick
                        ).padding(top = WarpTheme.dimensions.space05),
                style = WarpTextStyle.Caption
            )
        }
        IconButton(onClick = onCloseClick) {
            Icon(
                painter = painterResource(id = R.drawable.x),
                contentDescription = stringResource(R.string.notification_permission_bell_off_icon_accessibility),
                tint = WarpTheme.colors.icon.subtle
            )
        }
    }
    HorizontalDivider()
}

/**
 * Granted row: a bell and a title, with no click handling.
 */
@Composable
internal fun NotificationPermissionGranted() {
    HorizontalDivider()
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(WarpTheme.colors.background.selected)
                .padding(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpIcon(
            icon = WarpIconResources.bell,
            tint = WarpTheme.colors.icon.primary
        )
        WarpText(
            text = stringResource(R.string.notification_permission_granted),
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
            style = WarpTextStyle.BodyStrong
        )
    }
    HorizontalDivider()
}

/**
 * Holds no permission state of its own. It renders what uiState says and keeps only the sheet
 * visibility. That flag lives in plain remember, so it resets to hidden when the activity is
 * recreated.
 */
@Suppress("LongParameterList")
@Composable
fun NotificationPermissionHost(
    uiState: NotificationPermissionUiState,
    onOpenPrompt: () -> Unit,
    onNotNowClick: () -> Unit,
    onDenyDismissed: () -> Unit,
    trackOnAllowClick: () -> Unit
) {
    NMPTheme {
        val context = LocalContext.current
        var showBottomSheet by remember { mutableStateOf(false) }

        // The sheet is composed only while the flag is set. Each of its three callbacks clears the
        // flag, so every way of leaving the sheet hides it.
        if (showBottomSheet) {
            // Allow is tracked first, then acts on the uiState captured by this composition.
            // PromptNeeded launches the system request, Denied opens app notification settings
            // instead of asking again, and any other state only closes the sheet.
            NotificationPermissionBottomSheet(
                onAllowClick = {
                    trackOnAllowClick()
                    when (uiState) {
                        is NotificationPermissionUiState.PromptNeeded -> onOpenPrompt()
                        is NotificationPermissionUiState.Denied -> {
                            NotificationPermissionChecker.openAppNotificationSettings(context)
                        }
                        else -> Unit
                    }
                    showBottomSheet = false
                },
                onNotNowClick = {
                    onNotNowClick()
                    showBottomSheet = false
                },
                onDismiss = {
                    showBottomSheet = false
                }
            )
        }

        // Picks the banner for the current state. Hidden renders nothing, and with it no sheet can
        // be opened from this view.
        when (uiState) {
            is NotificationPermissionUiState.PromptNeeded -> {
                // Tapping the prompt row opens the explanatory sheet rather than the system
                // dialog. The request is launched only from the sheet's allow action.
                NotificationPermission(onClick = {
                    showBottomSheet = true
                })
            }
            is NotificationPermissionUiState.Granted -> {
                NotificationPermissionGranted()
            }
            is NotificationPermissionUiState.Denied -> {
                // The caption link goes straight to settings without the sheet or allow tracking,
                // while the close button calls onDenyDismissed.
                NotificationPermissionDenied(
                    onOpenSettingClick = {
                        NotificationPermissionChecker.openAppNotificationSettings(context)
                    },
                    onCloseClick = onDenyDismissed
                )
            }
            is NotificationPermissionUiState.Hidden -> Unit
        }
    }
}

/**
 * Rendered twice, in the default and the night UI mode, stacking the three row variants so their
 * styles can be compared.
 */
@Preview
@Preview(uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun NotificationPermissionPreview() {
    // The rows are wrapped in NMPTheme, as NotificationPermissionHost does.
    NMPTheme {
        Column(
            verticalArrangement = Arrangement.Center
        ) {
            NotificationPermission { }
            NotificationPermissionDenied(onOpenSettingClick = {}, onCloseClick = {})
            NotificationPermissionGranted()
        }
    }
}
