/*
 * A license-plate lookup screen. The user types a plate, the view checks its length against
 * integer resources and asks the presenter to look it up, then shows a progress bar until the
 * presenter calls back through setSummary, setVariants or showError. Each edit is mirrored into
 * presenter.state.licensePlate. Changing the text away from the stored plate cancels any running
 * lookup and clears the results. onCreate installs every listener and the initial button state, so
 * it must run before the user can interact.
 */
package no.fenrivex.adinput.ad.vehicle.vehiclelookup

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IntegerRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import no.fenrivex.adinput.AdInputTracking
import no.fenrivex.adinput.R
import no.fenrivex.adinput.ad.vehicle.SkipLicensePlateDialogState
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.find
import no.fenrivex.androidutils.ui.setTextWithCursorEnd
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextInputLayout
import org.koin.mp.KoinPlatformTools

class AdInputVehicleLookupView : ConstraintLayout, ViewLifecycle {

    /**
     * Resolved lazily on first use from the context's Koin scope, falling back to the root scope
     * when the context has none.
     */
    internal val presenter by lazy {
        (context.getKoinScope() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope).get<AdInputVehicleLookupPresenter>()
    }

    private val pulseTrackerHelper by lazy {
        (context.getKoinScope() ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope).get<PulseTrackerHelper>()
    }

    private val inputField: FinnTextInputLayout by find(R.id.text_input_layout)
    private val editText: EditText by find(R.id.license_plate_field)
    private val summaryContainer: ViewGroup by find(R.id.vehicle_lookup_summary_container)
    private val summaryView: TextView by find(R.id.vehicle_lookup_summary)
    private val progressBar: ProgressBar by find(R.id.vehicle_lookup_progress)
    private val searchButton: Button by find(R.id.vehicle_lookup_search_button)
    private val continueButton: Button by find(R.id.vehicle_lookup_continue)
    private val variantList: AdInputVehicleLookupVariantList by find(R.id.vehicle_variant_list)
    private val variantListLabel: TextView by find(R.id.vehicle_variant_label)

    /**
     * Read once during construction. The search button is enabled using only the minimum, while
     * both bounds are checked when a search runs.
     */
    private val minLicencePlateLength: Int = intResource(R.integer.licence_plate_min_characters)
    private val maxLicencePlateLength: Int = intResource(R.integer.licence_plate_max_characters)
    /**
     * Has no backing field. Reads and writes go straight to variantList.
     */
    private var variantAdapter: VehicleLookupVariantAdapter
        get() = variantList.variantAdapter
        set(adapter) {
            variantList.variantAdapter = adapter
        }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
    constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int
    ) :
        super(context, attributeSet, defStyleAttr)

    private fun intResource(@IntegerRes id: Int): Int {
        return context.resources.getInteger(id)
    }

    private fun setupSearchButton() {
        searchButton.setOnClickListener {
            searchButtonClicked()
        }
        searchButton.isEnabled = false
        showSearchButton()
    }

    private fun setupContinueButton() {
        continueButton.setOnClickListener {
            // Sends whatever item the adapter currently holds, so continue relies on setVariants
            // having enabled the button only once a choice exists.
            presenter.continueSelected(variantAdapter.getCurrentItem())
        }
    }

    /**
     * Removes only space characters, so "AB 123 45" becomes "AB12345", while tabs and other
     * whitespace stay.
     */
    private fun trim(query: String): String = query.replace(" ", "")

    /**
     * Both bounds are inclusive. With bounds of 2 and 7, a length of 7 passes and a length of 8
     * fails.
     */
    private fun isValidLicencePlateLength(input: String): Boolean {
        val min = minLicencePlateLength
        val max = maxLicencePlateLength
        val length = input.length
        return length in min..max
    }

    private fun setTextChangeListener() {
        editText.addTextChangedListener(
            object : TextWatcher {
                // A proxy onto presenter state with no storage of its own. Because onTextChanged
                // runs before afterTextChanged, a read in onTextChanged sees the value stored by
                // the previous edit.
                var licensePlate: String?
                    get() = presenter.state.licensePlate
                    set(value) { presenter.state.licensePlate = value }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // A null plate means nothing has been stored yet, so the first edit never
                    // resets anything. The new text has all spaces stripped before the comparison,
                    // while afterTextChanged stores it with only its ends trimmed.
                    if (licensePlate != null && licensePlate != trim(s.toString())) {
                        presenter.cancelLookup()
                        hideProgress()
                        showSearchButton()
                        resetResults()
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // This method returns immediately
                }

                override fun afterTextChanged(input: Editable) {
                    val text: String = input.toString().trim()
                    // Only the minimum gates the button here. An over-long plate still enables it
                    // and is rejected in searchButtonClicked.
                    val shouldEnableButton = text.isNotEmpty() && text.length >= minLicencePlateLength
                    searchButton.isEnabled = shouldEnableButton
                    licensePlate = text
                }
            }
        )
    }

    private fun resetResults() {
        continueButton.isEnabled = false
        summaryContainer.setBackgroundColor(Color.TRANSPARENT)
        summaryContainer.visibility = View.GONE
        presenter.resetResults()
    }

    private fun setImeActions() {
        editText.setOnEditorActionListener(
            object : TextView.OnEditorActionListener {
                override fun onEditorAction(
                    textView: TextView?,
                    actionId: Int,
                    keyEvent: KeyEvent?
                ): Boolean {
                    // 3 matches the platform value of EditorInfo.IME_ACTION_SEARCH.
                    val imeActionSearch = 3
                    return if (actionId == imeActionSearch) {
                        // callOnClick invokes the listener even when the button is disabled, so
                        // the IME action reaches the length check and its error message.
                        searchButton.callOnClick()
                        true
                    } else {
                        false
                    }
                }
            }
        )

        // 66 and 23 match the platform values of KeyEvent.KEYCODE_ENTER and KEYCODE_DPAD_CENTER.
        val keyEnter = 66
        val keyDpadCenter = 23
        // Returning false for empty text or other keys leaves the event to the default handling.
        inputField.setOnKeyListener(
            object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    return if (keyCode == keyEnter || keyCode == keyDpadCenter) {
                        if (editText.text.isNotEmpty()) {
                            searchButton.callOnClick()
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
            }
        )
    }

    private fun showChooseVariant(visible: Boolean) {
        variantListLabel.visibility = if (visible) View.VISIBLE else View.GONE
        variantList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showProgress() {
        summaryContainer.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the summary's space, so the container keeps its size
        // while the bar shows.
        summaryView.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        // The container stays only when a summary or error text is present, which keeps an empty
        // box from showing after a cancelled lookup.
        summaryContainer.visibility = if (summaryView.text.isNotEmpty()) View.VISIBLE else View.GONE
        summaryView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    private fun showSearchButton() {
        searchButton.visibility = View.VISIBLE
        continueButton.visibility = View.GONE
    }

    private fun showContinueButton() {
        searchButton.visibility = View.GONE
        continueButton.visibility = View.VISIBLE
    }

    override fun onCreate() {
        // Falls back to the generic new-ad title when the market segment has no information or an
        // empty title.
        findViewById<Toolbar>(no.fenrivex.toolbar.R.id.toolbar).title = if (presenter.state.marketSegment.information?.title.isNullOrEmpty()) {
            context.resources.getString(R.string.ad_vehicle_title_new_ad)
        } else {
            presenter.state.marketSegment.information?.title
        }
        focusInput()
        setTextChangeListener()
        setImeActions()
        pulseTrackerHelper.track(AdInputTracking.trackViewCarLookUp(presenter.state.marketSegment.adType))

        findViewById<View>(R.id.vehicle_lookup_skip).setOnClickListener {
            // Confirming the skip dialog creates the ad with default values and bypasses the
            // lookup.
            presenter.showDialog(it.context, SkipLicensePlateDialogState {
                presenter.createAdWithDefaultValues()
            })
        }

        // Starts disabled because the field may be empty. afterTextChanged enables the button once
        // the minimum length is reached.
        setupSearchButton()
        setupContinueButton()
        showChooseVariant(false)
    }

    private fun focusInput() {
        ViewPresenter.showKeyboard(inputField)
    }

    /**
     * Hides the keyboard, writes the space-free plate back into the field if it differs, then
     * either starts a lookup or shows a hard error. The write-back comes before
     * getVehicleInformation, so any reset fired by the text watcher happens before the new lookup
     * begins rather than cancelling it.
     */
    fun searchButtonClicked() {
        ViewPresenter.hideKeyboard(inputField)
        val query = trim(editText.text.toString())
        if (query != editText.text.toString()) {
            editText.setTextWithCursorEnd(query)
        }

        if (isValidLicencePlateLength(query)) {
            presenter.getVehicleInformation(query)
            showProgress()
        } else {
            val error = context.getString(
                R.string.ad_vehicle_lookup_car_lookup_invalid_input,
                minLicencePlateLength,
                maxLicencePlateLength
            )
            showError(error, true)
        }

        // Both branches end here, so the container is visible either with the progress bar or with
        // the error.
        summaryContainer.requestFocus()
        summaryContainer.visibility = View.VISIBLE
    }

    fun setInput(licensePlate: String) {
        editText.setTextWithCursorEnd(licensePlate)
    }

    fun setSummary(summary: String?) {
        // A null or empty summary counts as "not found" and is shown as a soft warning, not as a
        // hard error.
        if (summary.isNotNullOrEmpty()) {
            summaryContainer.setBackgroundResource(no.fenrivex.dna.R.drawable.rounded_box_info)
            summaryView.setTextColor(context.getColorCompat(no.fenrivex.dna.R.color.text_primary))
            summaryView.text = summary
            // Swapping to the continue button means a new search requires editing the text, which
            // restores the search button.
            showContinueButton()
            hideProgress()
        } else {

            val error = context.getString(R.string.ad_vehicle_lookup_car_lookup_not_found)
            showError(error, false)
        }
    }

    /**
     * A selectedIndex of -1 means nothing is preselected. With three variants and -1, the list
     * shows and continue stays disabled until a tap calls the callback. With an empty list,
     * continue is enabled at once and the list stays hidden.
     */
    internal fun setVariants(variants: List<VariantItem>, selectedIndex: Int) {
        val adapter = VehicleLookupVariantAdapter(context, variants, selectedIndex) { index ->
            continueButton.isEnabled = true
            presenter.variantIndexSelected(index)
        }
        variantAdapter = adapter
        adapter.notifyDataSetChanged()
        showChooseVariant(variants.isNotEmpty())
        continueButton.isEnabled = variants.isEmpty() || selectedIndex != -1
    }

    /**
     * hardError chooses the error background, as for invalid input, over the warning background,
     * as for "not found". Either way the search button comes back so the user can retry.
     */
    fun showError(errorMessage: String, hardError: Boolean) {
        summaryContainer.setBackgroundResource(
            if (hardError) no.fenrivex.dna.R.drawable.rounded_box_error else no.fenrivex.dna.R.drawable.rounded_box_warning
        )
        summaryView.setTextColor(context.getColorCompat(no.fenrivex.dna.R.color.text_on_bright))
        summaryView.text = errorMessage
        showSearchButton()
        hideProgress()
    }
}
