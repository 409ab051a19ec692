/*
 * Builds full-screen prompts for the camera flow that ask for camera or storage access or, once
 * access is denied, send the user to settings. The four public screens differ only in their three
 * string resources, whether the button shows an external-link icon, and which callback the button
 * runs. All of them delegate to one private layout. That layout reads an animated angle from the
 * given RotationState and turns its whole content by it. The previews at the end render each
 * screen at a fixed rotation of 0.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.R

/**
 * Asks for camera access. The button carries no external-link icon, because its callback is
 * expected to handle the request in place rather than leave the app.
 */
@Composable
fun RequestCameraPermission(
    rotationState: RotationState,
    onRequestPermissionClicked: () -> Unit
) {
    NMPTheme(true) {
        CommonPermissionComponent(
            R.string.recommerce_camera_permission_camera_header,
            R.string.recommerce_camera_permission_camera_body,
            R.string.recommerce_camera_permission_camera_button,
            false,
            onRequestPermissionClicked,
            rotationState
        )
    }
}

/**
 * Storage counterpart of RequestCameraPermission: the same layout and flag, with storage texts.
 */
@Composable
fun RequestStoragePermission(
    rotationState: RotationState,
    onRequestPermissionClicked: () -> Unit
) {
    NMPTheme(true) {
        CommonPermissionComponent(
            R.string.recommerce_camera_permission_storage_header,
            R.string.recommerce_camera_permission_storage_body,
            R.string.recommerce_camera_permission_storage_button,
            false,
            onRequestPermissionClicked,
            rotationState
        )
    }
}

/**
 * Shown after camera access is refused. The body text is swapped and the button text switches to
 * the open-settings label, while the camera header is kept. Passing true adds the external-link
 * icon, since the callback leaves the current screen.
 */
@Composable
fun CameraPermissionDenied(
    rotationState: RotationState,
    onGoToSettingsClicked: () -> Unit
) {
    NMPTheme(true) {
        CommonPermissionComponent(
            R.string.recommerce_camera_permission_camera_header,
            R.string.recommerce_camera_permission_denied_camera_body,
            R.string.recommerce_camera_permission_open_settings_button,
            true,
            onGoToSettingsClicked,
            rotationState
        )
    }
}

/**
 * Storage counterpart of CameraPermissionDenied, reusing the shared open-settings button text.
 */
@Composable
fun StoragePermissionDenied(
    rotationState: RotationState,
    onGoToSettingsClicked: () -> Unit
) {
    NMPTheme(true) {
        CommonPermissionComponent(
            R.string.recommerce_camera_permission_storage_header,
            R.string.recommerce_camera_permission_denied_storage_body,
            R.string.recommerce_camera_permission_open_settings_button,
            true,
            onGoToSettingsClicked,
            rotationState
        )
    }
}

/**
 * Shared layout: a centred column with icon, title, body, spacing and a secondary button. The
 * caller's onButtonClick is wired straight to the button with no wrapping.
 */
@Composable
private fun CommonPermissionComponent(
    @StringRes header: Int,
    @StringRes body: Int,
    @StringRes button: Int,
    showExternalLink: Boolean,
    onButtonClick: () -> Unit,
    rotationState: RotationState
) {
    // Delegating with by reads the animated State on each frame, so the rotation animates rather
    // than jumping.
    val rotation by rotationState.animateRotation()
    // Rotate comes before padding and verticalScroll in the chain, so the padded, scrollable
    // content is drawn turned as one unit. Scrolling keeps long texts reachable on short screens.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .rotate(rotation)
            .padding(WarpTheme.dimensions.space3)
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The camera icon is shown on every variant, including the storage prompts.
            WarpIcon(icon = WarpIconResources.camera, size = WarpTheme.dimensions.icon.large)

            WarpText(
                text = stringResource(id = header),
                style = WarpTextStyle.Title3,
                textAlign = TextAlign.Center
            )

            WarpText(
                text = stringResource(id = body),
                style = WarpTextStyle.Body,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.size(WarpTheme.dimensions.space3))
            // The icon stays null unless showExternalLink is true, so only the two denied screens
            // pass true and get the link glyph.
            WarpButton(
                text = stringResource(id = button),
                onClick = onButtonClick,
                style = WarpButtonStyle.Secondary,
                icon = if (showExternalLink) no.fenrivex.dna.R.drawable.ic_external_link_16dp else null

            )
        }
    }
}

/**
 * Each preview passes an empty click lambda and FakeRotationState(0), so the content is drawn
 * unrotated.
 */
@Preview
@Composable
fun PermissionAllowCameraPreview() {
    NMPTheme(forceDarkMode = true) {
        RequestCameraPermission(rotationState = FakeRotationState(0)) {}
    }
}

@Preview
@Composable
fun PermissionAllowStoragePreview() {
    NMPTheme(forceDarkMode = true) {
        RequestStoragePermission(rotationState = FakeRotationState(0)) {}
    }
}

@Preview
@Composable
fun PermissionOpenCameraSettingsPreview() {
    NMPTheme(forceDarkMode = true) {
        CameraPermissionDenied(rotationState = FakeRotationState(0)) {}
    }
}

@Preview
@Composable
fun PermissionOpenStorageSettingsPreview() {
    NMPTheme(forceDarkMode = true) {
        StoragePermissionDenied(rotationState = FakeRotationState(0)) {}
    }
}
