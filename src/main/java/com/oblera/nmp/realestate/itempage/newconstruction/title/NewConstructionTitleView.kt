/*
 * Renders the title block of a new-construction ad as Compose content inside a
 * SingleItemRecyclerComposeView. The view takes an AdViewDataContainer from Koin when it is
 * constructed and builds a presenter from it. It asks the presenter to load once inflation
 * finishes and to save when the view leaves the window. Content subscribes to the presenter's
 * titleViewModel Rx stream and passes each model to TitleView, which draws an optional sold
 * ribbon, up to three text lines and either an address button or a plain address. The other
 * composables are small styled text pieces that TitleView uses.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.title

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rxjava2.subscribeAsState
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import no.fenrivex.koinext.getKoinScope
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
import com.oblera.nmp.realestate.itempage.R
import no.fenrivex.realestate.location.AddressButton
import no.fenrivex.status.Ribbon
import no.fenrivex.status.RibbonStyle
import no.fenrivex.status.StatusRibbon

/**
 * The presenter's lifecycle follows the view's callbacks: it is created in init, loaded after
 * inflation and saved on detach.
 */
class NewConstructionTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    SingleItemRecyclerComposeView(context, attrs, defStyle) {

    /**
     * Although declared lateinit, it is always assigned in init, so it is set before
     * onFinishInflate or Content can touch it.
     */
    lateinit var presenter: NewConstructionTitlePresenter

    init {
        val koinScope = context.getKoinScope()

        // Falls back to the root Koin scope when the context has no scope or it can't provide the container
        val adViewDataContainer = koinScope?.run {
            get<AdViewDataContainer>()
        } ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.run {
            get<AdViewDataContainer>()
        }

        // Built in the constructor so that presenter.onLoad in onFinishInflate and the stream read
        // in Content both find it ready.
        presenter = NewConstructionTitlePresenter(context, adViewDataContainer)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Android calls onFinishInflate after inflating the view from XML, so this is where the
        // presenter's loading is started for inflated instances.
        presenter.onLoad()
    }

    @Composable
    override fun Content() {
        // The null initial value means the first frame shows an empty column until the stream
        // emits, and each later emission recomposes TitleView with the new model.
        val titleViewModel = presenter.titleViewModel.subscribeAsState(initial = null)

        FinnTheme {
            TitleView(model = titleViewModel.value)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with onLoad, giving the presenter a point to persist its state when the view is
        // removed from the window.
        presenter.onSave()
    }
}

@Composable
fun TitleView(model: TitleViewModel?) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A null model makes every check below fail, so the column renders empty. The sold ribbon
        // appears only when isDisposed is true.
        if (model?.isDisposed == true) {
            StatusRibbon(
                ribbon = Ribbon(
                    stringResource(R.string.realestate_itempage_new_construction_sold),
                    RibbonStyle.WARNING
                ),
                modifier = Modifier
                    .padding(bottom = FinnTheme.dimensions.paddingSmall)
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                    .align(Alignment.Start)
            )
        }
        // tertiaryHeading is drawn first, as body-style ProjectTitle text, and is left out when
        // null.
        model?.tertiaryHeading?.let {
            ProjectTitle(
                projectTitle = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start)
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
            )
        }
        // subHeading becomes the large title2 heading, so the line order on screen follows this
        // code and not the property names.
        model?.subHeading?.let {
            AdTitle(
                adTitle = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start)
                    .padding(top = FinnTheme.dimensions.paddingSmall)
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
            )
        }
        // heading is drawn below subHeading, in the smaller title3 style through Subtitle.
        model?.heading?.let {
            Subtitle(
                adTitle = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start)
                    .padding(top = FinnTheme.dimensions.paddingSmall)
                    .padding(horizontal = FinnTheme.dimensions.paddingMedium)
            )
        }

        // Falls back to plain selectable address text when there is no address model
        model?.addressModel?.let { addressModel ->
            AddressButton(
                modifier = Modifier
                    .padding(horizontal = FinnTheme.dimensions.paddingSmall),
                address = addressModel.address,
                onClick = addressModel::addressButtonClicked
            )
        } ?: model?.address?.let { address ->
            SelectionContainer {
                // The SelectionContainer lets users select and copy the address text.
                // AddressButton returns Unit, so whenever addressModel is present the elvis branch
                // is skipped. When both addressModel and address are null, no address line
                // appears.
                Address(
                    address = address,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Start)
                        .padding(top = FinnTheme.dimensions.paddingSmall)
                        .padding(horizontal = FinnTheme.dimensions.paddingMedium)
                )
            }
        }
    }
}

@Composable
fun Address(address: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null contentDescription makes screen readers skip the pin icon and announce only the
        // address text next to it.
        Icon(
            imageVector = Icons.Filled.LocationOn,
            contentDescription = null,
            modifier = Modifier
                .padding(end = FinnTheme.dimensions.paddingXSmall)
                .size(FinnTheme.dimensions.iconSizeSmall),
            tint = FinnTheme.warpColors.icon.default
        )
        Text(
            text = address,
            color = FinnTheme.warpColors.text.default,
            style = FinnTheme.typography.body
        )
    }
}

/**
 * Plain body text with ellipsis overflow and no semantics or focus changes, unlike the two heading
 * composables below.
 */
@Composable
fun ProjectTitle(projectTitle: String, modifier: Modifier = Modifier) = Text(
    text = projectTitle,
    modifier = modifier,
    color = FinnTheme.warpColors.text.default,
    style = FinnTheme.typography.body,
    overflow = TextOverflow.Ellipsis
)

/**
 * focusable plus the heading semantics make this a stop when accessibility users move from heading
 * to heading.
 */
@Composable
fun AdTitle(adTitle: String, modifier: Modifier = Modifier) = Text(
    text = adTitle,
    modifier = modifier
        .focusable()
        .semantics {
            heading()
        },
    color = FinnTheme.warpColors.text.default,
    style = FinnTheme.typography.title2
)

/**
 * Same as AdTitle except for the title3 style, which is used for the model's heading line.
 */
@Composable
fun Subtitle(adTitle: String, modifier: Modifier = Modifier) = Text(
    text = adTitle,
    modifier = modifier
        .focusable()
        .semantics {
            heading()
        },
    color = FinnTheme.warpColors.text.default,
    style = FinnTheme.typography.title3
)
