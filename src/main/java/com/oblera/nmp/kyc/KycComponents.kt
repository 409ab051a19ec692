/*
 * Shared building blocks for the verification flow's fragment screens. Fragment extensions host
 * Compose content in the app theme and move between steps through the app's navigator. The
 * composables give each step the same page frame, step rows and inputs. Callers own the state:
 * values, errors and dialog visibility come in as parameters. The only state held here is the
 * scaffold's scroll position.
 */
package com.oblera.nmp.kyc

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.text.KeyboardOptions
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.navigation.NavigationDestination
import no.fenrivex.android.navigation.getNavigator

/** Goes to a step of the flow through the app's navigator (see handleKyc). */
internal fun Fragment.navigateTo(destination: NavigationDestination) {
    // requireContext throws when the fragment is not attached, so call this only while it is, such
    // as from a click handler.
    val context = requireContext()
    context.getNavigator().set(context, destination)
}

/**
 * Goes back through the same navigator that navigateTo uses, so forward and back moves between
 * steps share one navigation path.
 */
internal fun Fragment.goBack() {
    val context = requireContext()
    context.getNavigator().goBack(context)
}

/** A ComposeView showing [content] in the app theme. */
internal fun Fragment.kycComposeView(content: @Composable () -> Unit) = ComposeView(requireContext()).apply {
    // Wrapping in NMPTheme means each step renders with the app theme without wrapping its content
    // itself.
    setContent { NMPTheme { content() } }
}

/** A step page: top bar with back, then the page's content in a scrolling column. */
@Composable
internal fun KycScaffold(onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // The scroll comes after the scaffold padding and before the inner space2 padding. Content
    // therefore scrolls inside the bars, and its margin scrolls with it.
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.kyc_intro_title),
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
            content = content,
        )
    }
}

/** One numbered step of the intro; a completed step shows the completed text instead. */
@Composable
internal fun KycStep(number: String, title: String, description: String, completedText: String? = null) {
    // The step number sits beside a column holding the title and the text.
    Row(horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2)) {
        WarpText(text = number, style = WarpTextStyle.Title3)
        Column {
            WarpText(text = title, style = WarpTextStyle.BodyStrong)
            // A non-null completedText replaces the description and switches to the positive
            // colour; with null, the description shows in the default colour.
            WarpText(
                text = completedText ?: description,
                color = if (completedText != null) WarpTheme.colors.text.positive else WarpTheme.colors.text.default,
            )
        }
    }
}

/** The why-we-ask section shown on the intro steps. */
@Composable
internal fun KycReadMore() {
    WarpText(text = stringResource(R.string.read_more_title), style = WarpTextStyle.Title4)
    // Each pair maps a title resource to its description, and the list order is the order on
    // screen.
    listOf(
        R.string.read_more_privacy to R.string.read_more_privacy_description,
        R.string.read_more_fraud to R.string.read_more_fraud_description,
        R.string.read_more_compliance to R.string.read_more_compliance_description,
    ).forEach { (title, description) ->
        Column {
            // The title and its description stay together in their own column.
            WarpText(text = stringResource(title), style = WarpTextStyle.BodyStrong)
            WarpText(text = stringResource(description))
        }
    }
}

/** The cancel button, and the dialog asking whether to stop the verification. */
@Composable
internal fun KycCancel(showDialog: Boolean, onShowDialog: (Boolean) -> Unit, onCancel: () -> Unit) {
    // This button only opens the dialog; cancelling happens through the dialog's confirm action.
    WarpButton(
        text = stringResource(R.string.kyc_cancel_button),
        onClick = { onShowDialog(true) },
        style = WarpButtonStyle.Quiet,
        fullWidth = true,
    )
    // Visibility belongs to the caller through showDialog and onShowDialog.
    if (showDialog) {
        // Dismissing from outside the dialog or with the stay button only closes it. The confirm
        // button closes it first and then calls onCancel.
        AlertDialog(
            onDismissRequest = { onShowDialog(false) },
            title = { WarpText(text = stringResource(R.string.cancel_kyc_dialog_title), style = WarpTextStyle.Title4) },
            text = { WarpText(text = stringResource(R.string.cancel_kyc_dialog_description)) },
            confirmButton = {
                WarpButton(
                    text = stringResource(R.string.cancel_kyc_dialog_action_cancel),
                    onClick = {
                        onShowDialog(false)
                        onCancel()
                    },
                    style = WarpButtonStyle.Negative,
                )
            },
            dismissButton = {
                WarpButton(
                    text = stringResource(R.string.cancel_kyc_dialog_action_stay),
                    onClick = { onShowDialog(false) },
                    style = WarpButtonStyle.Secondary,
                )
            },
        )
    }
}

/** A labelled input of the bank and report steps; [error] shows below it when set. */
@Composable
internal fun KycTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String? = null,
    error: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
) {
    // isError is derived from whether an error string is given, so one value drives both the
    // message and the error styling. keyboardType lets a step ask for a different keyboard.
    WarpTextField(
        value = value,
        onValueChange = onValueChange,
        label = label,
        placeholder = placeholder,
        supportingText = error,
        isError = error != null,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
    )
}
