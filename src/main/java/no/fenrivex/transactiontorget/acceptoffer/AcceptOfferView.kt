/*
 * Android view for the accept-offer screen. It fills a header with buyer and ad images, texts and,
 * in the KYC flow, a Compose row of step markers. It then appends one shipping form to a container
 * and sends that form's submit and selection callbacks to a presenter from Koin. A result layout
 * switches between progress, result and error modes, and setStateError turns a Throwable into a
 * generic error mode or a custom empty-state banner. For Posten, populateShippingWithPosten must
 * run before updateShippingWithPostenView, because only the former assigns the view the update
 * works on.
 */
package no.fenrivex.transactiontorget.acceptoffer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp

import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.networking.NetworkError
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.EmptyStateConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.capitalize
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.getColorCompat
import no.fenrivex.androidutils.ui.getDrawableCompat
import no.fenrivex.androidutils.ui.toLowerCase
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacyimageview.imageview.FinnImageView
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.Header
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.acceptoffer.posten.ShippingWithPosten
import no.fenrivex.transactiontorget.getErrorResponse
import no.fenrivex.ui.components.avatar.AvatarView
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import org.koin.mp.KoinPlatformTools

import retrofit2.HttpException

import theme.TypographyDimens

class AcceptOfferView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr), ViewLifecycle {

    /**
     * Assigned only in populateShippingWithPosten. Calling updateShippingWithPostenView before
     * that throws UninitializedPropertyAccessException, since the property is lateinit.
     */
    private lateinit var shippingWithPostenView: ShippingWithPosten

    // Resolved from the context's Koin scope, falling back to the root scope
    private val presenter: AcceptOfferPresenter by lazy {
        // Being lazy, the lookup runs on first use, for example the KYC check in populateHeader.
        // Every click callback below then reuses the same presenter instance, and the root scope
        // is used when the context yields no scope.
        this.context.getKoinScope()?.get<AcceptOfferPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }
    private val resultLayout: FinnResultLayout by find(R.id.accept_offer_result_layout)
    /**
     * Each populate method appends to this container and never clears it, so calling populate
     * methods twice stacks two shipping forms.
     */
    private val container: LinearLayout by find(R.id.shipping_container)

    fun populateHeader(header: Header) {
        findViewById<AvatarView>(R.id.buyer_image).run {
            setBackgroundColor(getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_background_default))
            load(header.buyerImage)
        }

        findViewById<FinnImageView>(R.id.ad_image).run {
            loadAdImageWithPlaceholder(header.image)
            // A null or empty image string gets the "no picture" accessibility text, and any other
            // value gets the "picture" text.
            contentDescription =
                if (header.image.isNotNullOrEmpty())
                    resources.getString(no.fenrivex.dna.R.string.accessibility_ad_picture)
                else resources.getString(no.fenrivex.dna.R.string.accessibility_ad_no_picture)
        }
        findViewById<TextView>(R.id.header_title).text = header.title
        findViewById<TextView>(R.id.header_text).text = header.text
        findViewById<TextView>(R.id.bid_info_text).text = header.bidString
        // Outside the KYC flow the kyc_steps view gets no content set here.
        if (presenter.state.isKYCFlow) {
            findViewById<SingleItemRecyclerComposeView>(R.id.kyc_steps).setContent {
                NMPTheme{
                    Row(
                        modifier = Modifier
                            .padding(
                                start = WarpTheme.dimensions.space2,
                                end = WarpTheme.dimensions.space2,
                                bottom = WarpTheme.dimensions.space4
                            )
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each entry of the resource array becomes one step marker. The spoken
                        // total is fixed at 2, whatever the array length.
                        val titles = resources.getStringArray(R.array.kyc_step_indicator_titles).toList()
                        titles.forEachIndexed { index, title ->
                            KycSteps(
                                isFirstStep = index == 1,
                                stepNumber = (index + 1).toString()
                            ) {
                                val color =
                                    if (index == 0) WarpTheme.colors.text.subtle
                                    else WarpTheme.colors.text.default
                                WarpText(
                                    modifier = it.semantics {
                                        // The spoken description is the formatted step-indicator
                                        // string with (index + 1, 2), then a space and the title.
                                        // For index 0 the arguments are (1, 2).
                                        contentDescription = "${
                                            resources.getString(R.string.step_indicator_current_step, index + 1, 2)} $title"
								},
                                    text = title,
                                    style = WarpTextStyle.DetailStrong,
                                    color = color,
								)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws a step marker behind a centred Column: a horizontal connector line, a ring, and the
     * step number inside it. The caller's content receives a Modifier with top padding, so the
     * label is placed below the marker area. The geometry depends on isFirstStep, so the two
     * variants line up side by side in the parent Row.
     */
    @Composable
    fun KycSteps(
        isFirstStep: Boolean,
        stepNumber: String,
        content: @Composable ColumnScope.(Modifier) -> Unit
    ) {
        val borderColor = WarpTheme.colors.border.default
        val borderWidth = WarpTheme.dimensions.borderWidth1
        val accentBorderColor = WarpTheme.colors.border.primary
        // The measurer is remembered across recompositions, while the FontFamily and TextStyle
        // below are rebuilt on every composition.
        val textMeasurer = rememberTextMeasurer()
        val fontFamily = FontFamily(Font(no.fenrivex.dna.R.font.font_medium))
        val textSize = TypographyDimens.TEXT_SIZE_DETAIL_XSAIIZE
        val stepTextColor =
            if (isFirstStep) WarpTheme.colors.text.link
            else WarpTheme.colors.text.subtle
        val style = TextStyle(
            color = stepTextColor,
            fontSize = textSize,
            fontFamily = fontFamily
        )
        // The measurement is cached keyed only on stepNumber. Its pixel size is used below to
        // centre the number on the ring.
        val measureResult = remember(stepNumber) {
            textMeasurer.measure(
                text = stepNumber,
                style = style
            )
        }
        Column(
            modifier = Modifier
                .wrapContentSize()
                .drawBehind {
                    // With y equal to the radius, the ring's top touches the top of the column.
                    // For example, a 10dp radius puts the centre line at 10dp.
                    val smallCircleRadius = 10.dp.toPx()
                    val strokeWidth = 1.5.dp.toPx()
                    val y = smallCircleRadius

                    // The isFirstStep variant draws the connector from the left edge to 20dp left
                    // of centre. The other variant draws it from the centre to the right edge, so
                    // the two markers' lines point toward each other.
                    if (isFirstStep) {
                        drawLine(
                            color = borderColor,
                            start = Offset(0.dp.toPx(), y),
                            end = Offset(size.width / 2 - 20.dp.toPx(), y),
                            strokeWidth = borderWidth.toPx()
                        )
                    } else {
                        drawLine(
                            color = borderColor,
                            start = Offset(size.width / 2, y),
                            end = Offset(size.width, y),
                            strokeWidth = borderWidth.toPx() // Thickness of the line
                        )
                    }
                    // The radius is reduced by half the stroke so the stroke's outer edge stays
                    // within 10dp, giving 10 - 0.75 = 9.25dp. The ring is centred on the column
                    // for isFirstStep, and otherwise 20dp left of centre.
                    drawCircle(
                        color = if (isFirstStep) accentBorderColor else borderColor,
                        radius = smallCircleRadius - (strokeWidth / 2),
                        center = Offset(if (isFirstStep) size.width / 2f else size.width / 2f - 20.dp.toPx(), y),
                        style = Stroke(
                            width = strokeWidth
                        )
                    )

                    // For isFirstStep the number is centred on the ring using its measured width.
                    // Otherwise it starts 22.5dp left of centre, which is 2.5dp left of the offset
                    // ring's centre at -20dp. Vertically, half the measured height (integer
                    // pixels) is subtracted to centre the text on y.
                    val xPos = if (isFirstStep) size.width / 2f - measureResult.size.width / 2 else size.width / 2f - 22.5.dp.toPx()
                    drawText(
                        textMeasurer = textMeasurer,
                        text = stepNumber,
                        topLeft = Offset(xPos, y - measureResult.size.height / 2),
                        style = style,

                        )

                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Non-first steps add end padding of space5 to the label, and first steps add none.
            val width =
                if (isFirstStep) 0.dp
                else WarpTheme.dimensions.space5
            content(
                Modifier
                    .padding(
                        start = 0.dp,
                        top = WarpTheme.dimensions.space3,
                        end = width,
                        bottom = 0.dp
                    )
            )
        }
    }

    /**
     * Creates a fresh Helthjem form on each call. Submit forwards the form's data with the ad id
     * from the response context, and onAcceptOffer only records tracking.
     */
    fun populateShippingWithHelthjem(acceptOfferResponse: AcceptOfferResponse) {
        container.addView(
            ShippingWithHelthjem(context).apply {
                setData(
                    acceptOfferResponse = acceptOfferResponse,
                    onSubmitClicked = {
                        presenter.acceptTransaction(
                            acceptOfferData = it,
                            itemId = acceptOfferResponse.context.adId
                        )
                    },
                    onAcceptOffer = {
                        presenter.trackAcceptOfferClick()
                    }
                )
            }
        )
    }

    /**
     * Same wiring as populateShippingWithHelthjem, but with the Postnord form.
     */
    fun populateShipping(acceptOfferResponse: AcceptOfferResponse) {
        container.addView(
            ShippingWithPostnord(context).apply {
                setData(
                    acceptOfferResponse = acceptOfferResponse,
                    onSubmitClicked = {
                        presenter.acceptTransaction(
                            acceptOfferData = it,
                            itemId = acceptOfferResponse.context.adId
                        )
                    },
                    onAcceptOffer = {
                        presenter.trackAcceptOfferClick()
                    }
                )
            }
        )
    }

    /**
     * Keeps the Posten form in a field so later selection changes can switch its pickup or
     * drop-off view. Method selection is reported to the presenter, and submit passes the drop-off
     * flag through to acceptTransaction.
     */
    fun populateShippingWithPosten(acceptOfferResponse: AcceptOfferResponse) {
        shippingWithPostenView = ShippingWithPosten(context).apply {
            setData(
                acceptOfferResponse = acceptOfferResponse,
                presenter = presenter,
                onSelected = { productId, isDropOff ->
                    presenter.onPostenShippingMethodSelected(
                        productId,
                        isDropOff
                    )
                },
                onSubmitClicked = { acceptOfferData, isDropOff ->
                    presenter.acceptTransaction(
                        acceptOfferData = acceptOfferData,
                        itemId = acceptOfferResponse.context.adId,
                        isDropOff
                    )
                }
            )
        }
        // Restores a method already held in the presenter's shippingMethodState before the view is
        // attached. This step is skipped when no productId is stored.
        presenter.shippingMethodState.productId?.let { productId ->
            updateShippingWithPostenView(
                productId = productId,
                acceptOfferResponse = acceptOfferResponse,
                isDropOff = presenter.shippingMethodState.isDropOff
            )
        }
        // The form is attached after any restore, so it first appears with the restored sub-view.
        container.addView(
            shippingWithPostenView
        )
    }

    fun updateShippingWithPostenView(
        productId: String,
        acceptOfferResponse: AcceptOfferResponse,
        isDropOff: Boolean
    ) {
        // For pickup (isDropOff false), submit calls acceptTransaction without a drop-off
        // argument. For drop-off, the flag from the form's own callback is forwarded.
        if (isDropOff.not()) {
            shippingWithPostenView.showPickupView(
                acceptOfferResponse,
                productId
            ) {
                presenter.acceptTransaction(
                    acceptOfferData = it,
                    itemId = acceptOfferResponse.context.adId
                )
            }
        } else {
            shippingWithPostenView.showDropoffView(
                acceptOfferResponse,
                productId,
                onSubmitClicked = { acceptOfferData, isDropOff ->
                    presenter.acceptTransaction(
                        acceptOfferData = acceptOfferData,
                        itemId = acceptOfferResponse.context.adId,
                        isDropOff = isDropOff
                    )
                }
            )
        }
    }

    fun setStateLoading() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
    }

    fun setStateResult() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    }

    /**
     * Checks run in order, and the first match wins. Any 5xx status gives a server error even when
     * a sub-error code is present. A non-HTTP throwable has a null errorResponse and falls through
     * to the connection check. A 4xx response with an unknown sub-code ends in the server-error
     * default. For example, a 400 with INVALID_PHONE_NUMBER shows the banner with a try-again
     * button.
     */
    fun setStateError(throwable: Throwable, shippingProvider: String? = null) {
        try {
            val errorResponse = (throwable as? HttpException)?.let { getErrorResponse(it) }
            when {
                (errorResponse?.httpStatusCode in IntRange(500, 599)) -> resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR)

                // The invalid-phone banner has a button that returns the layout to RESULT mode.
                errorResponse?.subErrorCode == ErrorResponse.ErrorCode.INVALID_PHONE_NUMBER.value -> {
                    configErrorLayout(
                        title = resources.getString(R.string.invalid_phone_number_title),
                        description = R.string.invalid_phone_number_description,
                        buttonText = no.fenrivex.dna.R.string.try_again
                    )
                }

                errorResponse?.subErrorCode == ErrorResponse.ErrorCode.ADDRESS_NOT_SUPPORTED_BY_PROVIDER.value -> {
                    // The provider name is lower-cased, then capitalised, so "POSTEN" becomes
                    // "Posten", before it is inserted into the title. This banner gets no button.
                    val shippingProviderName =
                        shippingProvider?.toLowerCase()?.capitalize()
                    val errorMessageTitle = resources.getString(
                        R.string.address_is_not_supported_title,
                        shippingProviderName
                    )

                    configErrorLayout(
                        title = errorMessageTitle,
                        description = R.string.address_is_not_supported_description
                    )
                }

                (NetworkError(throwable).type == NetworkError.Type.CONNECTION) -> resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.CONNECTION_ERROR)

                else -> resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR)

            }
        } catch (e: Exception) {
            // Any exception thrown while parsing the error body or building a banner is logged,
            // and the generic server-error mode is shown instead.
            NmpLog.e(this, e)
            resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.SERVER_ERROR)
        }

    }

    /**
     * Builds an empty-state banner from a ready title and a description resource. A button is
     * added only when buttonText is given, and clicking it only switches back to RESULT mode
     * without repeating the request.
     */
    private fun configErrorLayout(
        title: String,
        @StringRes
        description: Int,
        @StringRes
        buttonText: Int? = null
    ) {
        val banner = EmptyStateConfig(
            icon = getDrawableCompat(R.drawable.ic_own_ad_error),
            title = title,
            description = resources.getString(description),
            buttonConfig = buttonText?.let {
                ButtonConfig(
                    text = resources.getString(it),
                    clickListener = View.OnClickListener { setStateResult() }
                )
            }
        )
        // The config is registered for EMPTY mode, which is then shown once the icon has been
        // resized.
        resultLayout.emptyStateLayout.setEmptyStateConfig(
            FinnResultLayout.FinnResultLayoutMode.EMPTY,
            banner
        )
        // The icon's width and height are set to wrap content, so it takes the drawable's own size
        // rather than the empty-state layout's size.
        resultLayout.emptyStateLayout.findViewById<ImageView>(no.fenrivex.styles.R.id.empty_state_icon)
            .layoutParams.also { layoutParams ->
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.EMPTY)
    }
}
