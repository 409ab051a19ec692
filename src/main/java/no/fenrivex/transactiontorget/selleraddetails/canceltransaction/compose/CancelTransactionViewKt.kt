/*
 * Builds the Compose screens a seller uses to cancel a transaction: a form sheet with a reason
 * dropdown, a message field, a warning and a cancel button, and a second sheet that lists the
 * cancellation reasons as radio rows. Text and options come in through data objects and a
 * MessageState, and every user action goes back out through callbacks, so these composables keep
 * no selection of their own. Error display depends on isSubmitForm: the dropdown shows an error
 * only after a submit, while the message field also shows one once it has been focused. Two
 * previews render sample Norwegian data.
 */
package no.fenrivex.transactiontorget.selleraddetails.canceltransaction.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpRadio
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.transactiontorget.common.DropDownMenu
import no.fenrivex.transactiontorget.buyerbiddetails.dispute.compose.DropDownMenuData
import no.fenrivex.transactiontorget.common.HeaderView
import no.fenrivex.transactiontorget.common.WarningView
import no.fenrivex.transactiontorget.makeoffer.compose.states.MessageState
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.Message
import no.fenrivex.transactiontorget.selleraddetails.canceltransaction.Option
import no.fenrivex.ui.components.compose.ErrorText

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
fun CancelTransactionContentPreview() {
    // With isSelected false and isSubmitForm true, this preview shows the dropdown in its error
    // state with the error text below it.
    CancelTransactionContent(
        data = CancelTransactionContentData(
            headerViewTitle = "Kansellere handel",
            cancelTransactionTitle = "Om det skjer noe uforutsett, kan du avbryte handelen.",
            dropDownMenuData = DropDownMenuData(
                title = "Hvorfor ønsker du å kansellere?",
                isSelected = false,
                selectedReason = "Velg alternativ",
            ),
            dropDownErrorMessage = "Velg en årsak for kanselleringen",
            message = Message(
                title = "Din melding til kjøper",
                placeholderText = "Forklar hvorfor"
            ),
            warning = "Når du har akseptert ett bud på en vare i FINN er dette en bindende avtale mellom deg og kjøper. Derfor burde kanselleringer unngås på det sterkeste. Annonsen må opprettes på nytt for å bruke Fiks ferdig igjen.",
            buttonTitle = "Kanseller handel",
        ),
        messageState = MessageState(),
        onMenuOptionSelected = {},
        closeSheet = {},
        cancelTransaction = {},
        isSubmitForm = true
    )
}

/**
 * Lays out the cancel form from data; isSubmitForm only controls whether validation errors are
 * shown, and nothing here blocks the button.
 */
@Composable
fun CancelTransactionContent(
    data: CancelTransactionContentData,
    messageState: MessageState,
    onMenuOptionSelected: () -> Unit,
    closeSheet: () -> Unit,
    cancelTransaction: () -> Unit,
    isSubmitForm: Boolean
) {
    NMPTheme {
        // The column scrolls vertically so the long warning, the text field and the button stay
        // reachable on short screens.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HeaderView(data.headerViewTitle, closeSheet)

            // Cancel Transaction Title
            WarpText(
                text = data.cancelTransactionTitle,
                style = WarpTextStyle.Caption,
            )

            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
            // The third argument marks the dropdown as in error, using the same expression as the
            // check below, so the highlight and the error text always appear together; for
            // example, isSelected false with isSubmitForm true turns both on.
            DropDownMenu(
                data.dropDownMenuData,
                onMenuOptionSelected,
                !data.dropDownMenuData.isSelected && isSubmitForm
            )
            if (!data.dropDownMenuData.isSelected && isSubmitForm) {
                Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
                ErrorText(errorString = data.dropDownErrorMessage)
            }
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
            // The message field works out its own error state from messageState and the same
            // isSubmitForm flag.
            MessageView(messageState, data.message, isSubmitForm)
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
            WarningView(data.warning)
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
            // The button passes clicks straight to cancelTransaction without checking the reason
            // or the message, so any check must happen in that callback.
            WarpButton(
                text = data.buttonTitle,
                style = WarpButtonStyle.Negative,
                modifier = Modifier.fillMaxWidth(),
                onClick = cancelTransaction
            )
        }
    }
}

/**
 * Binds a single-line text field to MessageState; the state object holds the text and is written
 * to directly on each edit.
 */
@Composable
fun MessageView(
    state: MessageState,
    message: Message,
    isSubmitForm: Boolean,
) {
    // The field is in error only when the text is invalid and either the form was submitted or the
    // field was focused before; invalid text that was never focused and not yet submitted shows no
    // error.
    val isError = !state.isValid() && (isSubmitForm || state.isTextFieldEverFocused())

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NMPTheme {
            // Each edit stores the new text and calls onFocusChange(true) on the state, so editing
            // is reported as focus; no focus listener is attached to the field. supportingText is
            // null without an error, so no message line is shown.
            WarpTextField(
                value = state.text,
                onValueChange = {
                    state.text = it
                    state.onFocusChange(true)
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = message.placeholderText,
                label = message.title,
                supportingText = if (isError) state.errorMessage else null,
                isError = isError,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
            )
        }
    }
}

/**
 * One selectable reason row: a bordered, rounded box holding a radio button, and a tap calls
 * onSelected.
 */
@Composable
fun ReasonItem(title: String, selected: Boolean, onSelected: () -> Unit) {
    // Vertical padding comes before border, so the gap between rows lies outside the border;
    // background comes after border and fills the space inside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = WarpTheme.dimensions.space05)
            .border(
                WarpTheme.dimensions.borderWidth1,
                color = WarpTheme.colors.border.default,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
            )
            .wrapContentHeight()
            .background(WarpTheme.colors.background.default),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        WarpRadio(
            label = title,
            selected = selected,
            onClick = onSelected,
            modifier = Modifier.padding(WarpTheme.dimensions.space1)
        )
    }
}

/**
 * Shows the reason options in a sheet. Each row is marked selected by comparing selectedReason
 * with that option using ==, so a null selection marks no row.
 */
@Composable
fun ShowReasonView(
    reasonsListContentData: ReasonsListContentData,
    selectedReason: Option?,
    onSelected: (Option) -> Unit,
    closeSheet: () -> Unit
) {
    NMPTheme {
        Column(
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HeaderView(reasonsListContentData.title, closeSheet)
            // weight(1f) gives the list the column height left under the header, and the list
            // scrolls inside that space.
            LazyColumn(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.Start
            ) {
                // A tapped row passes its own Option to onSelected; the highlight only moves when
                // the caller supplies a new selectedReason.
                items(reasonsListContentData.options) { reason ->
                    ReasonItem(reason.value, selectedReason == reason) { onSelected(reason) }
                }
            }
        }
    }
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFF)
fun ShowReasonViewPreview() {
    // The preview lists eleven options and selects one through a separately built Option with the
    // same values, so the highlight shows only if Option's equals compares by value.
    ShowReasonView(
        ReasonsListContentData(
            title = "Årsaker for kanselleringer",
            options = listOf(
                Option("Avtalt handel utenfor FINN", "HANDLED_OUTSIDE"),
                Option("Kan ikke sende varen", "ITEM_NOT_SHIPPABLE"),
                Option("Kjøper spurte meg om å kansellere", "BUYER_ASKED_TO_CANCEL"),
                Option("Valgte feil pakkestørrelse", "CHOSE_WRONG_PACKAGE_SIZE"),
                Option("Allerede solgt vare", "ITEM_ALREADY_SOLD"),
                Option("Finner ikke varen lengre", "ITEM_NOT_FOUND"),
                Option("Varen er ødelagt", "ITEM_BROKEN"),
                Option("Feil informasjon i annonsen", "INCORRECT_AD_INFO"),
                Option("Jeg har oppgitt feil adresse", "WRONG_ADDRESS_SELLER"),
                Option("Kjøper har oppgitt feil adresse", "WRONG_ADDRESS_BUYER"),
                Option("Annen årsak", "OTHER"),
            ),
        ),
        selectedReason = Option("Kjøper spurte meg om å kansellere", "BUYER_ASKED_TO_CANCEL"),
        onSelected = {},
        closeSheet = {}
    )
}
