/*
 * Shows a licence plate field, runs a vehicle lookup through the presenter and displays the
 * outcome, an error or a list of variants to pick from. onCreate must run first: it sets the
 * toolbar title, opens the keyboard and wires the text watcher, the IME and key handlers, the skip
 * dialog and both buttons. The text watcher mirrors the typed plate into
 * presenter.state.licensePlate, and when the text no longer matches that value it cancels the
 * running lookup and clears the results. setInput, setSummary, setVariants and showError fill in
 * the outcome. The search and continue buttons swap visibility, and the summary container serves
 * as the progress, result and error area.
 */
package com.oblera.nmp.mobility.adinput.vehiclelookup

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.IntegerRes
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblera.nmp.foundation.adinput.AdInputTracking
import com.oblera.nmp.mobility.adinput.R
import kotlin.jvm.JvmOverloads
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.androidutils.getColorCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.androidutils.ui.hideKeyboard
import no.fenrivex.androidutils.ui.showKeyboard
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.legacytext.text.FinnTextInputLayout
import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

/**
 * Implements ViewLifecycle so that onCreate does the setup, and takes its child views from the
 * inflated layout through ViewUtil.find delegates.
 */
class AdInputVehicleLookupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewLifecycle {

    // Prefer the scope attached to the context, fall back to the root scope.
    private val presenter: AdInputVehicleLookupPresenter by lazy {
        // Because this is lazy, the scope lookup happens on first use, such as in onCreate, and
        // not when the view is constructed.
        context.getKoinScope()?.get<AdInputVehicleLookupPresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    }

    /**
     * Always taken from the global root scope, unlike the presenter, which tries the context's
     * scope first.
     */
    private val pulseTrackerHelper : PulseTrackerHelper by GlobalContext.get().scopeRegistry.rootScope.inject()

    /**
     * Both bounds are inclusive and are read once at construction; they serve validation, the
     * search button's enabled state and the text of the invalid-input message.
     */
    private val minLicencePlateLength: Int = intResource(R.integer.licence_plate_min_characters)
    private val maxLicencePlateLength: Int = intResource(R.integer.licence_plate_max_characters)

    private val inputField: FinnTextInputLayout by ViewUtil.find(this, R.id.text_input_layout)
    private val editText: EditText by ViewUtil.find(this, R.id.license_plate_field)
    private val summaryContainer: ViewGroup by ViewUtil.find(this, R.id.vehicle_lookup_summary_container)
    private val summaryView: TextView by ViewUtil.find(this, R.id.vehicle_lookup_summary)
    private val progressBar: ProgressBar by ViewUtil.find(this, R.id.vehicle_lookup_progress)
    private val searchButton: Button by ViewUtil.find(this, R.id.vehicle_lookup_search_button)
    private val continueButton: Button by ViewUtil.find(this, R.id.vehicle_lookup_continue)
    private val variantList: AdInputVehicleLookupVariantList by ViewUtil.find(this, R.id.vehicle_variant_list)
    private val variantListLabel: TextView by ViewUtil.find(this, R.id.vehicle_variant_label)

    /**
     * Stored on the variant list itself, so the continue button reads currentItem from whichever
     * adapter setVariants installed last.
     */
    private var variantAdapter: VehicleLookupVariantAdapter
        get() = variantList.variantAdapter
        set(value) {
            variantList.variantAdapter = value
        }

    override fun onCreate() {
        // Falls back to the new-ad title when the presenter's informationTitle is null or empty.
        findViewById<Toolbar>(no.fenrivex.toolbar.R.id.toolbar).title = when {
            presenter.state.informationTitle.isNullOrEmpty() -> resources.getString(R.string.ad_vehicle_title_new_ad)
            else -> presenter.state.informationTitle
        }

        inputField.showKeyboard()
        setTextChangeListener()
        setImeActions()

        pulseTrackerHelper.track(AdInputTracking.trackViewCarLookUp(presenter.state.adInType))

        findViewById<View>(R.id.vehicle_lookup_skip).setOnClickListener { view ->
            presenter.showDialog(view.context, SkipLicensePlateDialogState { presenter.createAdWithDefaultValues() })
        }

        setupSearchButton()

        setupContinueButton()

        // The variant list stays hidden until setVariants receives a non-empty list.
        showChooseVariant(false)
    }

    fun setupSearchButton() {
        searchButton.setOnClickListener { searchButtonClicked() }
        // Starts disabled; afterTextChanged enables it once the end-trimmed text reaches the
        // minimum length.
        searchButton.isEnabled = false
        showSearchButton()
    }

    fun searchButtonClicked() {
        inputField.hideKeyboard()

        val editTextContent = editText.text.toString()
        // Removes every space, so "AB 12345" becomes "AB12345", which is 7 characters, before the
        // range check.
        val trimmedInput = trim(editTextContent)
        if (trimmedInput != editTextContent) {
            // Writing the stripped text back fires the text watcher, whose stored value still
            // holds the inner space, so it cancels any lookup and resets the results before the
            // new request below is sent.
            ViewUtil.setTextWithCursorEnd(editText, trimmedInput)
        }

        if (isValidLicencePlateLength(trimmedInput)) {
            presenter.getVehicleInfo(trimmedInput)
            showProgress()
        } else {
            showError(context.getString(R.string.ad_vehicle_lookup_car_lookup_invalid_input, minLicencePlateLength, maxLicencePlateLength), true)
        }

        // Taking focus moves it off the field, and the container becomes visible for either the
        // progress bar or the hard error.
        summaryContainer.requestFocus()
        summaryContainer.visibility = View.VISIBLE
    }

    fun setupContinueButton() {
        continueButton.setOnClickListener {
            presenter.continueButtonClicked(variantAdapter.currentItem)
        }
    }

    /**
     * Unlike String.trim, this also removes inner spaces, so " AB 1 " becomes "AB1".
     */
    fun trim(query: String) = query.replace(" ", "")

    fun intResource(@IntegerRes id: Int): Int = context.resources.getInteger(id)

    fun isValidLicencePlateLength(input: String) =
        minLicencePlateLength <= input.length && input.length <= maxLicencePlateLength

    fun setInput(licensePlate: String) {
        ViewUtil.setTextWithCursorEnd(editText, licensePlate)
    }

    /**
     * A null or empty summary counts as "not found" and is shown as a soft (warning) error, not a
     * hard one.
     */
    fun setSummary(summary: String?) {
        if (summary.isNotNullOrEmpty()) {
            summaryContainer.setBackgroundResource(no.fenrivex.dna.R.drawable.rounded_box_info)
            summaryView.setTextColor(context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_default))
            summaryView.text = summary
            showContinueButton()
            hideProgress()
        } else {
            showError(context.getString(R.string.ad_vehicle_lookup_car_lookup_not_found), false)
        }
    }

    /**
     * selectedIndex -1 means nothing is preselected; for example, with 3 variants and -1 the list
     * is shown and continue stays disabled until a tap enables it and reports the index to the
     * presenter. An empty list hides the label and list and enables continue.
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
     * hardError picks the error background, otherwise the warning one; either way the search
     * button returns and the progress bar goes away.
     */
    fun showError(errorMessage: String, hardError: Boolean) {
        summaryContainer.setBackgroundResource(
            if (hardError) no.fenrivex.dna.R.drawable.rounded_box_error else no.fenrivex.dna.R.drawable.rounded_box_warning
        )
        summaryView.setTextColor(context.getColorCompat(no.fenrivex.dna.R.color.legacy_support_warp_text_default))
        summaryView.text = errorMessage
        showSearchButton()
        hideProgress()
    }

    // New text entered, previous search should be aborted.
    fun setTextChangeListener() {
        editText.addTextChangedListener(object : TextWatcher {

            // Reads and writes the presenter's state directly, so the watcher keeps no copy of its
            // own.
            var licensePlate: String?
                get() = presenter.state.licensePlate
                set(value) {
                    presenter.state.licensePlate = value
                }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A null state means nothing has been stored yet, so no cancellation happens;
                // otherwise the space-stripped text is compared, e.g. state "AB12" and text "AB12
                // " match, so nothing is cancelled.
                if (licensePlate != null && licensePlate != trim(s.toString())) {
                    presenter.cancelLookup()
                    hideProgress()
                    showSearchButton()
                    resetResults()
                }
            }

            override fun afterTextChanged(s: Editable) {
                val trimmed = s.toString().trim()
                // Uses end-trimmed length, so inner spaces still count toward the minimum here.
                searchButton.isEnabled = trimmed.isNotEmpty() && trimmed.length >= minLicencePlateLength
                licensePlate = trimmed
            }
        })
    }

    fun resetResults() {
        continueButton.isEnabled = false
        // Clears the error or info background so that the next search starts from a plain
        // container.
        summaryContainer.setBackgroundColor(0)
        summaryContainer.visibility = View.GONE
        presenter.resetResults()
    }

    fun setImeActions() {
        editText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Routes through the search button's click handler so the same trimming and
                // validation apply; callOnClick runs the listener even while the button is
                // disabled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchButton.callOnClick()
                    return true
                }
                return false
            }
        })

        inputField.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Enter or D-pad centre starts a search only when the field holds text; otherwise
                // the key passes on.
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    val charSequence = editText.text
                    if (charSequence.isNotEmpty()) {
                        searchButton.callOnClick()
                        return true
                    }
                }
                return false
            }
        })
    }

    fun showChooseVariant(visible: Boolean) {
        variantListLabel.visibility = if (visible) View.VISIBLE else View.GONE
        variantList.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showProgress() {
        summaryContainer.visibility = View.VISIBLE
        // INVISIBLE keeps the summary's space in the layout while the spinner shows.
        summaryView.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        // The container stays visible only if a summary or error text is already present.
        summaryContainer.visibility = if (summaryView.text.isNotEmpty()) View.VISIBLE else View.GONE
        summaryView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }

    fun showSearchButton() {
        // Exactly one of search and continue is visible; showContinueButton is the mirror case.
        searchButton.visibility = View.VISIBLE
        continueButton.visibility = View.GONE
    }

    fun showContinueButton() {
        searchButton.visibility = View.GONE
        continueButton.visibility = View.VISIBLE
    }
}
