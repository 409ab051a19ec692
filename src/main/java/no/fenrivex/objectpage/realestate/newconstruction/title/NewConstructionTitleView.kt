/*
 * Shows the title block of a new-construction ad as a Compose view that is hosted in a single-item
 * recycler. The view gets an AdViewDataContainer through Koin and builds a presenter from it. It
 * calls the presenter's onLoad when inflation finishes and onSave when the view is detached from
 * the window. It also collects the presenter's RxJava title stream as Compose state. TitleView
 * then draws, top to bottom, a sold ribbon, the project subheading, the ad heading and an address.
 * Any part whose value is null is left out.
 */
package no.fenrivex.objectpage.realestate.newconstruction.title

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState

import kotlin.jvm.JvmOverloads

import no.fenrivex.koinext.koinScope
import no.fenrivex.objectpage.adview.AdViewDataContainer
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.mp.KoinPlatformTools

import theme.FinnTheme
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.realestate.location.AddressButton
import no.fenrivex.status.FinnStatusRibbon
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.verticals.R

/**
 * Contains Title View
 */
class NewConstructionTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SingleItemRecyclerComposeView(context, attrs, defStyleAttr) {

    /**
     * Set once in init, so it already exists when onFinishInflate, Content or onDetachedFromWindow
     * runs.
     */
    private val presenter: NewConstructionTitlePresenter

    init {
        // Falls back to the root Koin scope when the context has no scope of its own
        val adViewDataContainer = (context.koinScope?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get())
        presenter = NewConstructionTitlePresenter(context, adViewDataContainer)
    }

    /**
     * Android calls onFinishInflate only when the view is inflated from XML, so a view built in
     * code never triggers onLoad here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        presenter.onLoad()
    }

    @Composable
    override fun Content() {
        // With initial = null, compositions before the first emission get a null model, so
        // TitleView draws an empty Column.
        val title = presenter.titleViewModel.subscribeAsState(initial = null)
        FinnTheme {
            TitleView(model = title.value)
        }
    }

    /**
     * Runs after super on every detach, while onLoad runs only from onFinishInflate.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.onSave()
    }
}

/**
 * Every section reads a nullable field of a nullable model, so a null model or all-null fields
 * give an empty Column.
 */
@Composable
fun TitleView(
    model: TitleViewModel?,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The ribbon appears only when isDisposed is true; both null and false draw nothing.
        model?.isDisposed?.let { disposed ->
            if (disposed) {
                FinnStatusRibbon(
                    ribbon =
                        Ribbon(
                            text = stringResource(R.string.new_construction_sold),
                            ribbonStyle = RibbonStyle.WARNING,
                        ),
                    modifier =
                        Modifier
                            .padding(bottom = FinnTheme.dimensions.paddingSmall)
                            .padding(
                                horizontal = FinnTheme.dimensions.paddingMedium,
                            ).align(Alignment.Start),
                )
            }
        }

        // The subheading is placed above the heading, so the project name reads before the ad
        // title.
        model?.subHeading?.let { projectHeading ->
            ProjectTitle(
                text = projectHeading,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start)
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium),
            )
        }

        model?.heading?.let { adHeading ->
            AdTitle(
                text = adHeading,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start)
                        .padding(top = FinnTheme.dimensions.paddingSmall)
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium),
            )
        }
        // Checking model?.addressModel for null also smart-casts model to non-null inside the
        // branch. When addressModel is set, the clickable button is used and the plain address
        // field is ignored, even if it is also set.
        if (model?.addressModel != null) {
            AddressButton(
                modifier = Modifier.padding(horizontal = FinnTheme.dimensions.paddingSmall),
                address = model.addressModel.address,
                onClick = model.addressModel::addressButtonClicked,
            )
        } else {
            model?.address?.let { address ->
                SelectionContainer {
                    Address(
                        text = address,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .align(Alignment.Start)
                                .padding(top = FinnTheme.dimensions.paddingSmall)
                                .padding(horizontal = FinnTheme.dimensions.paddingMedium),
                    )
                }
            }
        }
    }
}

@Composable
private fun Address(
    text: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        // contentDescription is null, so accessibility services announce only the address text and
        // skip the icon.
        Icon(
            modifier =
                Modifier
                    .padding(end = FinnTheme.dimensions.paddingXSmall)
                    .size(FinnTheme.dimensions.iconSizeSmall),
            imageVector = Icons.Filled.LocationOn,
            contentDescription = null,
            tint = FinnTheme.warpColors.icon.default,
        )
        Text(
            text = text,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body,
        )
    }
}

@Composable
private fun AdTitle(
    text: String,
    modifier: Modifier = Modifier,
) {
    // focusable and heading semantics let accessibility services reach this text as a heading.
    // mergeDescendants = false keeps it from absorbing the semantics of its children.
    Text(
        text = text,
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.title2,
        modifier =
            modifier
                .focusable()
                .semantics(mergeDescendants = false) {
                    heading()
                },
    )
}

@Composable
private fun ProjectTitle(
    text: String,
    modifier: Modifier = Modifier,
) {
    // No maxLines is set, so the text wraps, and the ellipsis shows only when the caller's
    // modifier limits the height.
    Text(
        text = text,
        color = FinnTheme.warpColors.text.default,
        style = FinnTheme.typography.body,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
@Preview
private fun TitleViewPreview() {
    // Passes only heading, subHeading and address, so the preview relies on the defaults for the
    // other TitleViewModel fields.
    FinnTheme {
        TitleView(
            TitleViewModel(
                heading = "Skudefn",
                subHeading = "Project 546",
                address = "Eksempelveien 1",
            ),
        )
    }
}
