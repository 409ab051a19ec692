/*
 * Renders an info banner with an optional title, body paragraphs and image, plus a license plate
 * and mileage form that appears only when a button model is given. GuideEntryBanner owns the form
 * state and builds each form part as a composable slot that captures that state. It then hands the
 * slots to CompactLayout or WideLayout, which only arrange them. A submit comes from either the
 * button click or the keyboard Done action on the mileage field, and both paths share one validity
 * check and the same "attempted" flag.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.tjm

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import com.oblera.nmp.mobility.landingpage.R
import com.oblera.nmp.mobility.landingpage.domain.models.BannerContentData
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.androidutils.ui.digitsOrEmpty
import no.fenrivex.formatting.LocalisationUtils
import no.fenrivex.kotlinext.isNotNullOrEmpty

/**
 * Calls onSubmit with the button model, the raw plate text and the parsed mileage, but only when
 * the plate passes validation. Any submit attempt, valid or not, sets hasAttemptedSubmit so the
 * plate field can show its error state.
 */
@Composable
internal fun GuideEntryBanner(
    modifier: Modifier,
    title: String?,
    body: List<String>?,
    image: BannerContentData.Image?,
    button: BannerContentData.Button?,
    licensePlateValidator: LicensePlateValidator,
    onSubmit: (BannerContentData.Button, licensePlate: String, mileage: Long?) -> Unit,
) {
    var licensePlate by remember { mutableStateOf("") }
    // This flag is only ever set to true here, so after the first attempt the error follows the
    // plate validity live while the user edits.
    var hasAttemptedSubmit by remember { mutableStateOf(false) }

    // Keyed on both the text and the validator, so swapping validators re-runs the check. The
    // blank check short-circuits, so the validator never receives an empty or whitespace-only
    // plate.
    val isLicensePlateValid = remember(licensePlate, licensePlateValidator) {
        licensePlate.isNotBlank() && licensePlateValidator.isLicensePlateValid(licensePlate)
    }
    // Before any attempt an invalid plate is not flagged. After an attempt with "",
    // isLicensePlateValid is false, so isError is true until a plate the validator accepts is
    // typed.
    val isError = hasAttemptedSubmit && !isLicensePlateValid

    // Null when there is no button, so neither layout shows the plate field. The lambda takes its
    // Modifier from the layout that invokes it.
    val registrationNumberInput: (@Composable (Modifier) -> Unit)? = button?.let {
        { modifier ->
            WarpTextField(
                value = licensePlate,
                onValueChange = { licensePlate = it },
                modifier = modifier,
                label = stringResource(R.string.tjm_landing_page_registration_number),
                placeholder = stringResource(R.string.tjm_landing_page_input_placeholder_license_plate),
                helperText =
                    if (isError) {
                        // The same helperText slot switches between error and help strings, so the
                        // field keeps its height when the error appears.
                        stringResource(R.string.tjm_landing_page_registration_number_error_text)
                    } else {
                        stringResource(R.string.tjm_landing_page_registration_number_help_text)
                    },
                isError = isError,
                keyboardOptions =
                    KeyboardOptions(
                        capitalization = KeyboardCapitalization.Characters,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                    ),
                maxLines = 1,
            )
        }
    }

    // Stored without formatting. Each edit goes through digitsOrEmpty before it is saved, and
    // MileageVisualTransformation only changes how the value is displayed.
    var mileage by remember { mutableStateOf("") }

    // Built under the same button?.let as the plate field, so the two slots are either both
    // present or both null.
    val mileageInput: (@Composable (Modifier) -> Unit)? = button?.let {
        { modifier ->
            WarpTextField(
                value = mileage,
                onValueChange = { mileage = it.digitsOrEmpty() },
                modifier = modifier,
                label = stringResource(R.string.tjm_landing_page_mileage) + " " + stringResource(R.string.tjm_landing_page_input_optional),
                placeholder = stringResource(R.string.tjm_landing_page_input_mileage_placeholder),
                helperText = stringResource(R.string.tjm_landing_page_mileage_help_text),
                suffix = { WarpText(text = stringResource(R.string.tjm_landing_page_mileage_input_suffix)) },
                visualTransformation = MileageVisualTransformation(LocalisationUtils.getLocale()),
                keyboardOptions =
                    KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done,
                    ),
                keyboardActions =
                    KeyboardActions(
                        onDone = {
                            if (isLicensePlateValid) {
                                // onDone takes no parameter, so `it` here is the non-null button
                                // from the enclosing let. toLongOrNull gives null for an empty
                                // field, so skipping the optional mileage sends null. A digit
                                // string beyond Long's range also gives null.
                                onSubmit(it, licensePlate, mileage.toLongOrNull())
                            }
                            hasAttemptedSubmit = true
                        },
                    ),
                maxLines = 1,
            )
        }
    }

    // Not tied to the button, so the disclaimer is shown even when the form is absent.
    val disclaimerText: @Composable () -> Unit = {
        WarpText(
            text = stringResource(R.string.tjm_landing_page_disclaimer),
            style = WarpTextStyle.Caption,
            color = WarpTheme.colors.text.subtle,
        )
    }

    // Inside the inner lambda `it` is the Modifier passed by the layout. The button model is
    // therefore referenced by name, smart-cast to non-null by the let.
    val confirmButton: (@Composable (Modifier) -> Unit)? =
        button?.let {
            {
                WarpButton(
                    text = button.text,
                    onClick = {
                        if (isLicensePlateValid) {
                            // Same guard as the keyboard Done path. Both paths must stay in sync
                            // so that neither can submit a plate the other would reject.
                            onSubmit(button, licensePlate, mileage.toLongOrNull())
                        }
                        hasAttemptedSubmit = true
                    },
                    modifier = it,
                    style =
                        when (button.type) {
                            BannerContentData.Button.Type.Primary -> {
                                WarpButtonStyle.Primary
                            }

                            BannerContentData.Button.Type.Secondary -> {
                                WarpButtonStyle.Secondary
                            }

                            BannerContentData.Button.Type.Quiet -> {
                                WarpButtonStyle.Quiet
                            }

                            // Link buttons have no dedicated style and use the utility quiet
                            // style.
                            BannerContentData.Button.Type.Link -> {
                                WarpButtonStyle.UtilityQuiet
                            }
                        },
                )
            }
        }

    // The compact layout is used only on a non-tablet device that is not in landscape. For
    // example, a phone in portrait is compact, while a phone in landscape or a tablet in any
    // orientation gets the wide layout.
    val useCompactLayout = !booleanResource(no.fenrivex.dna.R.bool.isTablet) && LocalConfiguration.current.orientation != Configuration.ORIENTATION_LANDSCAPE
    if (useCompactLayout) {
        CompactLayout(
            modifier,
            title,
            body,
            image,
            registrationNumberInput,
            mileageInput,
            disclaimerText,
            confirmButton,
        )
    } else {
        WideLayout(
            modifier,
            title,
            body,
            image,
            registrationNumberInput,
            mileageInput,
            disclaimerText,
            confirmButton,
        )
    }
}

/**
 * Stacks every part in one column: texts, image, plate field, mileage field, disclaimer, button.
 * Null slots are skipped, so without a button only the texts, image and disclaimer remain.
 */
@Composable
internal fun CompactLayout(
    modifier: Modifier,
    title: String?,
    body: List<String>?,
    image: BannerContentData.Image?,
    registrationNumberInput: (@Composable (Modifier) -> Unit)?,
    mileageInput: (@Composable (Modifier) -> Unit)?,
    disclaimerText: @Composable () -> Unit,
    confirmButton: (@Composable (Modifier) -> Unit)?,
) {
    Surface(
        modifier = modifier,
        shape = WarpTheme.shapes.roundedMedium,
        color = WarpTheme.colors.background.infoSubtle,
        contentColor = WarpTheme.colors.text.default,
    ) {
        Column(
            modifier =
                Modifier.padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space3,
                ),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            // The inner column uses the smaller space1 gap, so the title and paragraphs read as
            // one block inside the outer space2 spacing.
            Column(
                verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                horizontalAlignment = Alignment.Start,
            ) {
                if (title != null) {
                    WarpText(
                        text = title,
                        style = WarpTextStyle.Title2,
                    )
                }

                // A null or empty list renders nothing. Each string becomes its own Body paragraph
                // in list order.
                if (body.isNotNullOrEmpty()) {
                    body?.forEach {
                        WarpText(
                            text = it,
                            style = WarpTextStyle.Body,
                        )
                    }
                }
            }

            if (image != null) {
                // Limited to 60% of the column width and pinned to the start edge. Inside scaling
                // only shrinks the image to fit and never enlarges it. The placeholder drawable is
                // used for previews.
                GlideImage(
                    imageModel = image.url,
                    modifier =
                        Modifier
                            .align(
                                Alignment.Start,
                            ).fillMaxWidth(0.6f),
                    alignment = Alignment.CenterStart,
                    contentScale = ContentScale.Inside,
                    contentDescription = image.contentDescription,
                    previewPlaceholder = no.fenrivex.charcoal.R.drawable.ic_car_red,
                )
            }

            // The fields get a plain Modifier here, so their width comes from WarpTextField itself
            // rather than from this column.
            registrationNumberInput?.invoke(Modifier)
            mileageInput?.invoke(Modifier)
            disclaimerText()
            // The button spans the full column width, unlike the text fields above it.
            confirmButton?.invoke(Modifier.fillMaxWidth())
        }
    }
}

/**
 * Places the text block and the image side by side, pushed to opposite edges and aligned on their
 * bottoms. It then puts the two fields in one row below, followed by the disclaimer and a
 * full-width button.
 */
@Composable
internal fun WideLayout(
    modifier: Modifier,
    title: String?,
    body: List<String>?,
    image: BannerContentData.Image?,
    registrationNumberInput: (@Composable (Modifier) -> Unit)?,
    mileageInput: (@Composable (Modifier) -> Unit)?,
    disclaimerText: @Composable () -> Unit,
    confirmButton: (@Composable (Modifier) -> Unit)?,
) {
    Surface(
        modifier = modifier,
        shape = WarpTheme.shapes.roundedMedium,
        color = WarpTheme.colors.background.infoSubtle,
        contentColor = WarpTheme.colors.text.default,
    ) {
        Column(
            modifier =
                Modifier.padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space3,
                ),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom,
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
                    horizontalAlignment = Alignment.Start,
                ) {
                    if (title != null) {
                        WarpText(
                            text = title,
                            style = WarpTextStyle.Title2,
                        )
                    }

                    if (body.isNotNullOrEmpty()) {
                        body?.forEach {
                            WarpText(
                                text = it,
                                style = WarpTextStyle.Body,
                            )
                        }
                    }
                }

                if (image != null) {
                    // No size modifier is set here, so the image's width comes from its own
                    // measurement and the text column shares the row with it.
                    GlideImage(
                        imageModel = image.url,
                        alignment = Alignment.TopEnd,
                        contentScale = ContentScale.Inside,
                        contentDescription = image.contentDescription,
                        previewPlaceholder = no.fenrivex.charcoal.R.drawable.ic_car_red,
                    )
                }
            }

            // Top alignment keeps both field labels on one line even when the plate field's helper
            // text changes between error and help.
            Row(
                horizontalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space2),
                verticalAlignment = Alignment.Top,
            ) {
                // Equal weights split the row width evenly between the two fields. Since both
                // slots are either present or absent together, the row is either split evenly or
                // left empty.
                registrationNumberInput?.invoke(Modifier.weight(1f))
                mileageInput?.invoke(Modifier.weight(1f))
            }
            // The disclaimer and button sit outside the field row, so they always span the full
            // width below it.
            disclaimerText()
            confirmButton?.invoke(Modifier.fillMaxWidth())
        }
    }
}
