/*
 * Builds the Compose privacy settings screen: a scaffold with a back button hosts one scrolling
 * column whose rows come from the view model. SettingsListView decides which sections appear,
 * picking either consentsFinn or brandConsents for the brand section, then listing the vendor
 * consents and a set of link rows, some shown only under model checks. Tappable consent rows hand
 * a PrivacySetting to the view model's onToggleSetting, and consent settings are first converted
 * through asPrivacySetting. The list composables read the model's values on each composition and
 * keep no state of their own; the only remembered state is the scroll position.
 */
package no.fenrivex.mypage.settings

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.consent.Consent
import no.fenrivex.android.consent.ConsentSetting
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.settings.model.setting.PrivacySetting
import no.fenrivex.android.settings.model.setting.SchPrivacySetting
import no.fenrivex.mypage.R

/**
 * Held as a value, a composable lambda that draws the Warp left-arrow icon when it is invoked
 * inside composition.
 */
internal val arrowLeftIcon = @Composable { WarpIcon(icon = WarpIconResources.arrowLeft) }

/**
 * Top-level screen: the top bar's back button asks the navigator found from the current context to
 * go back, and the body is a single vertically scrolling column filled by SettingsListView.
 */
@Composable
fun PrivacySettingsScreen(privacyModel: PrivacySettingsViewModel) {
    val context = LocalContext.current
    // rememberScrollState keeps the scroll offset across recompositions of this screen.
    val scrollState = rememberScrollState()
    Scaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.mypage_smart_ad_settings),
                navigationIcon = {
                    IconButton(onClick = {
                        context.getNavigator().goBack(context)
                    }) {
                        Icon(
                            Icons.Default.ArrowBack,
                            contentDescription = "",
                        )
                    }
                }
            )        },
        containerColor = WarpTheme.colors.background.default) { innerPadding ->
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // Every row lives inside this one scrolling Column, so the whole list is composed at
            // once rather than lazily, including rows that are off screen.
            SettingsListView(privacyModel)
        }


    }
}

/**
 * Section header row: title upper-cased and exposed as an accessibility heading, with an optional
 * subtitle and optional drawable icon, both defaulting to null. When there is no icon the weighted
 * text column is the only weighted child, so it takes the full row width.
 */
@Composable
fun SettingsSectionView(
    title: String,
    subTitle: String? = null,
    @DrawableRes icon: Int? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.surface.sunken)
            .padding(horizontal = WarpTheme.dimensions.space2),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Weights 8 and 2 split the row when the icon box is present; for example, with 400dp left
        // after the row's horizontal padding, the text column gets 320dp and the icon box 80dp.
        Column(
            modifier = Modifier
                .weight(8f),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // String.uppercase uses invariant locale rules, not the device locale; maxLines 1 with
            // Ellipsis cuts a long title with an ellipsis instead of wrapping it.
            WarpText(
                text = title.uppercase(),
                modifier = Modifier
                    .focusable(enabled = true)
                    .semantics {
                        // Marking the title focusable and as a heading lets screen reader users
                        // jump from section to section.
                        heading()
                    }
                    .padding(top = WarpTheme.dimensions.space2),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.DetailStrong,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Without a subtitle a fixed space1 spacer keeps a gap below the title so the header
            // does not collapse onto the next row.
            if (subTitle != null) {
                WarpText(
                    modifier = Modifier
                        .padding(
                            top = WarpTheme.dimensions.space05,
                            bottom = WarpTheme.dimensions.space1,
                        ),
                    text = subTitle,
                    color = WarpTheme.colors.text.default,
                    style = WarpTextStyle.Detail,
                )
            } else {
                Spacer(modifier = Modifier.size(WarpTheme.dimensions.space1))
            }
        }
        // With a null icon nothing is drawn here and the text column alone fills the row.
        if (icon != null) {
            Box(
                modifier = Modifier
                    .padding(top = WarpTheme.dimensions.space2)
                    .weight(2f),
                contentAlignment = Alignment.TopStart
            ) {
                // Unspecified tint draws the drawable in its own colours; widthIn keeps it between
                // 20 and 40 dp wide, and align TopEnd pushes it to the right edge of its box
                // despite the box's TopStart default.
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .widthIn(min = 20.dp, max = 40.dp)
                        .align(Alignment.TopEnd)
                )
            }
        }
    }
}

/**
 * Emits rows in a fixed order: about text, brand section, vendor consents, partner ads, then the
 * conditional link rows. It has no layout of its own and emits straight into the caller's Column,
 * so it relies on being called from one.
 */
@Composable
fun SettingsListView(
    privacyModel: PrivacySettingsViewModel
) {
    val context = LocalContext.current
    PrivacyAboutView()

    // consentsFinn takes precedence: when it has entries, brandConsents is not shown at all even
    // if it is non-empty, and when both are empty the brand header is left out entirely.
    if (privacyModel.consentsFinn.isNotEmpty()) {
        val finnTitle = stringResource(id = R.string.consents_brand_title)
        val finnSubTitle = stringResource(id = R.string.consents_brand_desc)
        val finnIcon = no.fenrivex.dna.R.drawable.ic_brand_logo
        SettingsSectionView(title = finnTitle, subTitle = finnSubTitle, icon = finnIcon)
        // These entries are already PrivacySetting values, so they go straight to onToggleSetting,
        // and the subtitle comes from the setting's own statusAsString.
        privacyModel.consentsFinn.forEach { setting: PrivacySetting ->
            SettingsItemView(
                onClick = { privacyModel.onToggleSetting(context, setting) },
                title = setting.title,
                subTitle = setting.statusAsString(),
            )
        }
    } else if (privacyModel.brandConsents.isNotEmpty()) {
        // Same header as the branch above, shown here over brandConsents instead.
        val finnTitle = stringResource(id = R.string.consents_brand_title)
        val finnSubTitle = stringResource(id = R.string.consents_brand_desc)
        val finnIcon = no.fenrivex.dna.R.drawable.ic_brand_logo
        SettingsSectionView(title = finnTitle, subTitle = finnSubTitle, icon = finnIcon)
        // Walked category by category; a category header appears only when the category holds more
        // than one setting, so a single-setting category shows just its row.
        privacyModel.brandConsents.forEach { consent: Consent ->
            if (consent.settings.size > 1) {
                SettingsSectionView(title = consent.categoryTitle)
            }
            consent.settings.forEach { consentItem: ConsentSetting ->
                val title = consentItem.content.title
                // The subtitle shows the current state rather than the action: a disabled setting
                // reads as the toggle_off string, an enabled one as toggle_on.
                val subTitle = if (consentItem.isEnabled().not()) {
                    stringResource(id = no.fenrivex.dna.R.string.toggle_off)
                } else {
                    stringResource(id = no.fenrivex.dna.R.string.toggle_on)
                }
                // The conversion to SchPrivacySetting runs inside the click handler, so the
                // turn-on and turn-off strings are read only when a row is tapped.
                SettingsItemView(
                    onClick = {
                        val setting = asPrivacySetting(context, consentItem)
                        privacyModel.onToggleSetting(context, setting)
                    },
                    title = title,
                    subTitle = subTitle,
                )
            }
        }
    }

    // The vendor header is shown unconditionally, even when consents is empty and no rows follow
    // it.
    SettingsSectionView(
        title = stringResource(id = R.string.consents_vend_title),
        subTitle = stringResource(id = R.string.consents_vend_desc),
    )
    // Same per-category headers, state subtitles and on-tap conversion as the brandConsents branch
    // above.
    privacyModel.consents.forEach { consent: Consent ->
        if (consent.settings.size > 1) {
            SettingsSectionView(title = consent.categoryTitle)
        }
        consent.settings.forEach { consentItem: ConsentSetting ->
            val title = consentItem.content.title
            val subTitle = if (consentItem.isEnabled().not()) {
                stringResource(id = no.fenrivex.dna.R.string.toggle_off)
            } else {
                stringResource(id = no.fenrivex.dna.R.string.toggle_on)
            }
            SettingsItemView(
                onClick = {
                    val setting = asPrivacySetting(context, consentItem)
                    privacyModel.onToggleSetting(context, setting)
                },
                title = title,
                subTitle = subTitle,
            )
        }
    }

    // Partner ads is always listed, on the sunken background like the section headers.
    val partnerAds = stringResource(id = R.string.setting_partner_ads_title)
    SimpleSettingsItemView(title = partnerAds, backgroundColor = WarpTheme.colors.surface.sunken) {
        privacyModel.onPartnerAds(context)
    }

    // Download-data and delete-user rows depend on isLoggedIn as read at composition time.
    if (privacyModel.isLoggedIn) {
        SimpleSettingsItemView(
            title = stringResource(id = R.string.setting_download_data_title),
            backgroundColor = WarpTheme.colors.surface.sunken
        ) {
            privacyModel.onDownloadMyData(context)
        }
    }

    // Cookie and accessibility rows are gated by model checks; only the accessibility check takes
    // the context.
    if (privacyModel.shouldShowCookieSettings()) {
        SimpleSettingsItemView(title = stringResource(id = R.string.setting_cookie_title), backgroundColor = WarpTheme.colors.surface.sunken) {
            privacyModel.openCookieSettings()
        }
    }

    SimpleSettingsItemView(
        title = stringResource(id = R.string.setting_privacy_title),
        backgroundColor = WarpTheme.colors.surface.sunken
    ) {
        privacyModel.onPrivacyStatementClick(context)
    }

    if (privacyModel.shouldShowAccessibilityStatement(context)) {
        SimpleSettingsItemView(
            title = stringResource(id = R.string.setting_accessibility_title),
            backgroundColor = WarpTheme.colors.surface.sunken
        ) {
            privacyModel.openAccessibilityStatement(context)
        }
    }
    // Delete user is placed last and drawn in the negative text colour.
    if (privacyModel.isLoggedIn) {
        SimpleSettingsItemView(
            title = stringResource(id = R.string.setting_delete_user_title),
            textColor = WarpTheme.colors.text.negative,
            backgroundColor = WarpTheme.colors.surface.sunken
        ) {
            privacyModel.onDeleteUser(context)
        }
    }
}

/**
 * Introductory text block at the top of the list, on the sunken background with only space1 bottom
 * padding so it runs into the section header that follows.
 */
@Composable
fun PrivacyAboutView() {
    Column(
        modifier = Modifier
            .background(WarpTheme.colors.surface.sunken)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = stringResource(R.string.consents_about),
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                bottom = WarpTheme.dimensions.space1,
            ),
            style = WarpTextStyle.Detail,
        )
    }
}

/**
 * Two-line tappable row: the full width is the click target, with the title in BodyStrong over the
 * subtitle in Caption. Padding is split between the two texts so the pair reads as one block with
 * space2 on every side. No background is set, so the scaffold's background shows through.
 */
@Composable
fun SettingsItemView(
    onClick: () -> Unit,
    title: String,
    subTitle: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = title,
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
            ),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.BodyStrong
        )
        WarpText(
            text = subTitle,
            modifier = Modifier
                .padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space2,
                ),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Caption
        )
    }
}

/**
 * Single-line tappable row; onClick is the last parameter so callers pass it as a trailing lambda,
 * as SettingsListView does for every use.
 */
@Composable
fun SimpleSettingsItemView(
    title: String,
    textColor: Color = WarpTheme.colors.text.default,
    backgroundColor: Color = WarpTheme.colors.background.default,
    onClick: () -> Unit,
) {
    // The background is applied before clickable, so the ripple draws over the coloured area and
    // the whole width responds to taps.
    Column(
        modifier = Modifier
            .background(backgroundColor)
            .fillMaxWidth()
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        WarpText(
            text = title,
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            color = textColor,
            style = WarpTextStyle.BodyStrong
        )
    }
}

/**
 * Wraps a consent setting as SchPrivacySetting together with the localized turn-on and turn-off
 * labels; the strings are fetched from the given context on every call, so they follow its current
 * configuration.
 */
private fun asPrivacySetting(context: Context, setting: ConsentSetting): SchPrivacySetting {
    val on = context.getString(R.string.consents_setting_turn_on)
    val off = context.getString(R.string.consents_setting_turn_off)
    return SchPrivacySetting(setting, on, off)
}
