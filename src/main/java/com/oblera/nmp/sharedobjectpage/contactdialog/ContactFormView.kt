/*
 * Builds a Compose form for writing a message and a phone number, and sends it through
 * ContactFormViewModel. The public ContactFormView creates the view model through Koin from its
 * arguments. It reads the view model's uiState and one-off uiEvents and hands the state and
 * callbacks to the internal stateless overload, which draws the header, the two fields, optional
 * legal text and the send button. Sending runs input validation, then a network check, then a
 * toast and sendMessage. A success event dismisses the dialog, and a failure event shows a toast
 * and logs. fromHtml turns the HTML legal text into an AnnotatedString whose "URL" annotations the
 * click handler reads back to open links.
 */
package com.oblera.nmp.sharedobjectpage.contactdialog

import android.content.Context
import android.content.Intent
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.net.Uri
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.text.HtmlCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.sharedobjectpage.R
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.flow.collectLatest
import no.fenrivex.android.domain.AdContactConfig
import no.fenrivex.android.networking.NetworkState
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ActivityUtils
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun ContactFormView(
    adId: String,
    partnerId: String?,
    partnerEmail: String,
    contactUrl: String,
    adContactConfig: AdContactConfig?,
    pulseVertical: PulseVertical?,
    onDismissDialog: () -> Unit,
) {
    val context = LocalContext.current

    // All constructor arguments are bundled into one ContactFormArgs and passed as a Koin
    // parameter, so the view model gets them from its definition rather than through setters.
    val viewModel = koinViewModel<ContactFormViewModel>(
        parameters = { parametersOf(
            ContactFormArgs(
                adId = adId,
                partnerId = partnerId,
                partnerEmail = partnerEmail,
                contactUrl = contactUrl,
                adContactConfig = adContactConfig,
                pulseVertical = pulseVertical)) }
    )

    // Keyed on the view model, so the collector restarts only if a different instance is supplied.
    // collectLatest drops handling of an older event when a newer one arrives.
    LaunchedEffect(viewModel) {
        viewModel.uiEvent.collectLatest { event ->
            when (event) {
                is ContactFormEvent.SentSuccessfully -> onDismissDialog()
                is ContactFormEvent.FailedToSend -> handleSendMessageError(context)
            }
        }
    }
    // Collected with lifecycle awareness, so state is only gathered while the lifecycle is at
    // least STARTED.
    val viewState by viewModel.uiState.collectAsStateWithLifecycle()
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .nestedScroll(rememberNestedScrollInteropConnection())
            .clip(BottomSheetDefaults.ExpandedShape)
            .background(WarpTheme.colors.background.default)
            .padding(top = WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Delegates to the stateless overload so the layout can be previewed and driven without a
        // view model.
        ContactFormView(
            state = viewState,
            onDismissClick = {
                viewModel.trackDismissDialog()
                onDismissDialog()
            },
            onSendClick = {
                if (viewModel.validateInput(context.resources) && verifyNetworkIsAvailable(context)) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.sending_message),
                        Toast.LENGTH_SHORT,
                    ).show()
                    viewModel.sendMessage()
                }
            },
            onMessageChange = viewModel::onMessageChange,
            onPhoneNumberChange = viewModel::onPhoneNumberChange,
        )
    }
}

@Composable
internal fun ContactFormView(
    state: ContactFormUiState,
    onDismissClick: () -> Unit,
    onSendClick: () -> Unit,
    onMessageChange: (String) -> Unit,
    onPhoneNumberChange: (String) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space1),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onDismissClick) {
            // No content description is given, so screen readers get no label for the close
            // button.
            Icon(painterResource(id = R.drawable.core_ic_close_24), contentDescription = null)
        }

        WarpText(
            style = WarpTextStyle.Title3,
            text = stringResource(id = no.fenrivex.dna.R.string.send_message),
            modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }

    // Message is an object carrying text, an error flag and an error string, rather than a plain
    // String like the phone number.
    val message = state.message
    WarpTextField(
        value = message.text,
        onValueChange = onMessageChange,
        label = stringResource(R.string.your_message),
        placeholder = stringResource(no.fenrivex.nmpmessaging.R.string.send_message_text),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            imeAction = ImeAction.Next,
        ),
        isError = message.isError,
        supportingText = message.error.takeIf { message.error.isNotEmpty() },
        minLines = 3,
        maxLines = 3,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2)
            .padding(top = WarpTheme.dimensions.space1),
    )
    WarpText(
        style = WarpTextStyle.Detail,
        text = stringResource(R.string.messaging_disclaimer_message),
        modifier = Modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space1,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space2,
            ),
    )

    // The button shows as usable only when there is a contact URL or a partner email to deliver
    // to. For example, if both are empty, buttonEnabled is false even when no send is in progress.
    val showSendButton = state.contactUrl.isNotEmpty() || state.partnerEmail.isNotEmpty()
    val buttonEnabled = !state.isSendingInProgress && showSendButton

    WarpTextField(
        value = state.phoneNumber,
        onValueChange = onPhoneNumberChange,
        label = stringResource(R.string.phonenumber),
        placeholder = stringResource(R.string.your_phonenumber),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Phone,
            imeAction = ImeAction.Send,
        ),
        keyboardActions = KeyboardActions(
            onSend = {
                if (buttonEnabled) {
                    onSendClick()
                }
            },
        ),
        singleLine = true,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2),
    )

    state.legalText?.let {
        // Null and blank legal text both render nothing.
        if (it.isNotBlank()) {
            val htmlText = it.fromHtml(WarpTheme.colors.text.link)
            // Despite its name, this holds the current Context, which is needed to start the
            // link's activity.
            val uriHandler = LocalContext.current
            ClickableText(
                text = htmlText,
                modifier = Modifier
                    .padding(
                        start = WarpTheme.dimensions.space2,
                        top = WarpTheme.dimensions.space1,
                        end = WarpTheme.dimensions.space2,
                    ),

                style = WarpTheme.typography.detail.copy(
                    color = WarpTheme.colors.text.default,
                ),
            ) {
                // Here it is the character offset that ClickableText reports for the tap, not the
                // legal text. Querying the range offset..offset returns the URL annotation
                // covering that character, if any.
                htmlText.getStringAnnotations(
                    "URL",
                    it,
                    it,
                ).firstOrNull()?.let { item ->
                    ActivityUtils.safeStartActivity(
                        uriHandler,
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(item.item),
                        ),
                    )
                }
            }
        }
    }

    WarpButton(
        text = stringResource(no.fenrivex.dna.R.string.send),
        onClick = onSendClick,
        enabled = buttonEnabled,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = WarpTheme.dimensions.space2)
            .padding(top = WarpTheme.dimensions.space2, bottom = WarpTheme.dimensions.space3),
    )
}

/**
 * The preview sets only legalText and leaves every other field at its ContactFormUiState default,
 * with all callbacks as no-ops.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
fun ContactFormPreview(
    state: ContactFormUiState = ContactFormUiState(
        legalText = "This is a legal text including a <a href=\"google.com\">link</a>",
    )
) {
    NMPTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(WarpTheme.colors.background.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ContactFormView(state, {}, {}, {}, {})
        }
    }
}

/**
 * The HTML is parsed into a Spanned, and the plain text is then copied one character at a time.
 * Each character that lies under a URLSpan gets its own one-character "URL" annotation and, if
 * urlColor is non-null, a colour style. For example, "see <a href=\"x\">ab</a>" yields the text
 * "see ab", with indices 4 and 5 each annotated with "x". Spans of other types are ignored.
 */
fun String.fromHtml(urlColor: Color?) : AnnotatedString {
    val annotatedString = AnnotatedString.Builder()
    // TODO: Add handling for lists, paragraphs, quotes etc..
    val content: Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
    var index = 0
    content.toList().forEach { value ->
        val nextIndex = index+1
        // Spans are looked up over the range index..index+1, so every span that overlaps the
        // current character is considered.
        val spans = content.getSpans(index, nextIndex, Any::class.java)
        annotatedString.append(value)

        spans.forEach {
            when(it) {
                is URLSpan -> {
                    val url = it.url
                    // The URL is stored per character so a tap on any character of the link
                    // resolves through getStringAnnotations at that offset.
                    annotatedString.addStringAnnotation("URL", url, index, nextIndex)
                    urlColor?.let {
                        annotatedString.addStyle(SpanStyle(color = it), index, nextIndex)
                    }
                }
            }
        }
        index = nextIndex
    }
    return annotatedString.toAnnotatedString()
}

/**
 * Shows a "no network" toast as a side effect when offline and returns the connectivity result, so
 * callers can use it directly in a condition.
 */
fun verifyNetworkIsAvailable(context: Context): Boolean {
    val isConnected = NetworkState.isConnected(context)
    if (!isConnected) {
        Toast.makeText(
            context,
            context.getString(no.fenrivex.dna.R.string.no_network_try_later),
            Toast.LENGTH_SHORT,
        ).show()
    }
    return isConnected
}

/**
 * Runs when the view model emits FailedToSend. The toast informs the user and the log entry
 * records the failure under a fixed tag.
 */
fun handleSendMessageError(context: Context) {
    Toast.makeText(
        context,
        context.getString(R.string.failed_to_send_message),
        Toast.LENGTH_SHORT,
    ).show()
    NmpLog.e("ContactDialogBottomSheetFragment", "Failed to send message from contact dialog")
}
