/*
 * Custom frame layout that, once given an ad id, requests that ad's blink result from BlinkService
 * and fills a description, a partly bold clicks text and a partner-link button. The view starts
 * hidden through its init block and onFinishInflate. Only a result with increased or little
 * traffic makes it and its container visible, while no-data and unknown results hide it. The
 * request's subscription is held in a CompositeDisposable that is cleared when the view leaves the
 * window. Auth and BlinkService are resolved lazily from the Koin root scope.
 */
package no.fenrivex.realestate.blink

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.util.addTo
import no.fenrivex.realestate.R
import org.koin.core.context.GlobalContext
import retrofit2.Response
import kotlin.jvm.JvmOverloads

class BlinkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Child views are looked up lazily, so they resolve only after the init block has inflated the
     * layout into this view.
     */
    private val blinkDescription: TextView by lazy { findViewById(R.id.blink_description) }
    private val blinkMoreClicks: TextView by lazy { findViewById(R.id.blink_more_clicks) }
    private val blinkMoreClicksLink: Button by lazy { findViewById(R.id.blink_more_clicks_link) }
    private val blinkContainer: LinearLayout by lazy { findViewById(R.id.blink_container) }

    /**
     * Collects subscriptions from init(adId); clear() on detach keeps the composite usable if the
     * view is attached again later.
     */
    private var disposable = CompositeDisposable()

    /**
     * Resolved from the Koin root scope on first access, so the view can still be constructed with
     * only a Context.
     */
    private val auth: Auth by GlobalContext.get().scopeRegistry.rootScope.inject()
    private val blinkService: BlinkService by GlobalContext.get().scopeRegistry.rootScope.inject()

    /**
     * Shared renderer for both traffic results: sets the description with the product name, wires
     * the button to open partnerLink through auth, and builds the clicks text only when a
     * percentage is present.
     */
    private fun initBlinkView(productName: String, partnerLink: String, increasedTraffic: Int?) {
        blinkDescription.text = resources.getString(R.string.blink_description, productName)
        blinkMoreClicksLink.setOnClickListener {
            auth.openExternalLink(context, partnerLink)
        }
        if (increasedTraffic != null) {
            // For increasedTraffic 25, the formatted percentage string becomes the bold part,
            // followed by a space and the plain follow-up text; startBold is 0 because the builder
            // starts empty.
            val ssBuilder = SpannableStringBuilder()

            val startBold = ssBuilder.length
            ssBuilder.append(
                resources.getString(
                    R.string.blink_get_more_clicks_percentage,
                    increasedTraffic
                )
            )
            val boldStyling = StyleSpan(Typeface.BOLD)
            // With SPAN_INCLUSIVE_EXCLUSIVE, text appended at the span's end stays outside it, so
            // the space and follow-up text remain regular weight.
            ssBuilder.setSpan(boldStyling, startBold, ssBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            ssBuilder.append(" ")
            ssBuilder.append("${resources.getString(R.string.blink_get_more_clicks)}")

            blinkMoreClicks.text = SpannedString(ssBuilder)
        } else {
            visibility = View.GONE
            // Without a percentage, the clicks text is removed from the layout, leaving the
            // description and button.
            blinkMoreClicks.visibility = View.GONE
        }
        // Shows the view and the container that the init block and onFinishInflate hid.
        visibility = View.VISIBLE
        blinkContainer.visibility = View.VISIBLE
    }

    init {
        // Inflates with this view as parent and attaches the result, so the lazy child lookups
        // find their views.
        LayoutInflater.from(context).inflate(R.layout.adview_blink_view, this, true)
        // Stacked on phones, side by side on tablets
        blinkContainer.orientation = if (!AppEnvironment.isTablet()) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        // The container stays hidden until a result is rendered.
        blinkContainer.visibility = View.GONE
    }

    fun init(adId: Long) {
        // Ids of zero or less return early, without a request.
        if (adId <= 0) {
            return
        }

        // Each call starts a new request and adds it to disposable. A 2xx response with a body is
        // rendered; any other response logs its status code, and errors go to the error log.
        blinkService.getBlinkResult(adId)
            .subscribe(
                { response: Response<BlinkResult> ->
                    val result = response.body()
                    if (response.isSuccessful && result != null) {
                        initBlinkView(result)
                    } else {
                        NmpLog.d(
                            this,
                            "No blink promotion found for ad $adId, HTTP status code ${response.code()}"
                        )
                    }
                },
                { throwable: Throwable ->
                    NmpLog.e(this, throwable)
                }
            ).addTo(disposable)
    }

    /**
     * Hides the view again after XML inflation, so a BlinkView declared in a layout file also
     * stays hidden until a result arrives.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        visibility = View.GONE
        blinkContainer.visibility = View.GONE
    }

    /**
     * Exhaustive when over the result subtypes. The two traffic variants share one renderer, while
     * no-data and unknown hide the whole view.
     */
    private fun initBlinkView(blinkResult: BlinkResult) = when (blinkResult) {
        is BlinkResult.BlinkResultWithIncreasedTraffic -> {
            initBlinkViewWithIncreasedTraffic(blinkResult)
        }
        is BlinkResult.BlinkResultWithLittleTraffic -> {
            initBlinkViewWithLittleTraffic(blinkResult)
        }
        is BlinkResult.BlinkResultNoData,
        is BlinkResult.Unknown -> {
            visibility = View.GONE
        }
    }

    private fun initBlinkViewWithLittleTraffic(blinkResult: BlinkResult.BlinkResultWithLittleTraffic) {
        initBlinkView(blinkResult.productName, blinkResult.partnerLink, blinkResult.increasedTraffic)
    }

    private fun initBlinkViewWithIncreasedTraffic(blinkResult: BlinkResult.BlinkResultWithIncreasedTraffic) {
        initBlinkView(blinkResult.productName, blinkResult.partnerLink, blinkResult.increasedTraffic)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing on detach disposes a pending request, so its callback no longer reaches this
        // view.
        disposable.clear()
    }
}
