/*
 * A custom FrameLayout holding a call-to-action button that opens an interest form for a
 * new-construction listing. A tap asks the presenter to load the form texts. Each batch of texts
 * the presenter emits opens a fresh bottom sheet, and snackbar events turn into error or
 * confirmation messages. Both subscriptions are collected in presenter.disposable. Detaching calls
 * presenter.onSave and closes any open sheet.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.interestform

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout

import androidx.compose.runtime.internal.StabilityInferred

import com.oblera.nmp.realestate.itempage.R
import com.oblera.nmp.realestate.itempage.adview.AdViewDataContainer
import com.oblera.nmp.realestate.itempage.newconstruction.NewConstructionInterestFormService
import com.oblera.nmp.realestate.itempage.newconstruction.NewConstructionService

import no.fenrivex.android.ui.snackbar.FinnSnackbar
import no.fenrivex.android.util.addTo
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.userdata.UserProfileRepository

import org.koin.core.context.GlobalContext
import org.koin.mp.KoinPlatformTools

@StabilityInferred(parameters = 0)
class NewConstructionInterestButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val ctaButton: Button by ViewUtil.find(this, R.id.cta_button)
    /**
     * Holds at most one open sheet: it is replaced on each new load and cleared on detach.
     */
    private var bottomSheetDialog: NewConstructionInterestForm? = null
    private val userProfileRepository: UserProfileRepository by GlobalContext.get().scopeRegistry.rootScope.inject()

    // Dependencies come from the context's Koin scope, falling back to the root scope
    private val presenter = NewConstructionInterestFormPresenter(
        context.getKoinScope()?.get<AdViewDataContainer>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get(),
        context.getKoinScope()?.get<NewConstructionService>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get(),
        context.getKoinScope()?.get<NewConstructionInterestFormService>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get(),
        userProfileRepository
    )

    init {
        // Attaching to this view makes cta_button a child, so the ctaButton lookup can find it.
        LayoutInflater.from(context).inflate(R.layout.realestate_itempage_new_construction_interest_form_button, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The button is wired here, after inflation, so that cta_button is already a child.
        ctaButton.setOnClickListener { presenter.loadInterestForm() }

        presenter.interestFormTextsViewModel.subscribe { interestFormTexts -> showInterestFormBottomSheet(interestFormTexts) }.addTo(presenter.disposable)

        presenter.snackbarObservable.subscribe { snackbar ->
            when (snackbar) {
                // The when covers the three snackbar cases, each handled by one method below.
                InterestFormSnackbar.GET_INTEREST_FORM_FAILURE -> onFormGetFailure()
                InterestFormSnackbar.SUBMIT_INTEREST_FORM_SUCCESS -> onFormSubmitSuccess()
                InterestFormSnackbar.SUBMIT_INTEREST_FORM_FAILURE -> onFormSubmitFailure()
            }
        }.addTo(presenter.disposable)
    }

    fun showInterestFormBottomSheet(interestFormTexts: InterestFormViewModel) {
        // The old sheet is dismissed first, so repeated loads never leave two dialogs stacked.
        bottomSheetDialog?.dismiss()
        // presenter::sendInterestForm is handed to the sheet as its submit callback.
        bottomSheetDialog = NewConstructionInterestForm(context, interestFormTexts, presenter::sendInterestForm)
        bottomSheetDialog?.show()
    }

    fun onFormGetFailure() {
        // The snackbar is attached to the parent, which must be a ViewGroup for this cast to
        // succeed.
        FinnSnackbar.makeErrorSnackbar(parent as ViewGroup, R.string.realestate_itempage_new_construction_interest_failure, 0).show()
    }

    fun onFormSubmitSuccess() {
        // On success the sheet closes before the confirmation shows on the parent.
        bottomSheetDialog?.dismiss()
        FinnSnackbar.makeConfirmationSnackbar(parent as ViewGroup, R.string.realestate_itempage_new_construction_interest_success, 0).show()
    }

    fun onFormSubmitFailure() {
        // On failure the sheet stays open and shows the error itself; nothing happens if no sheet
        // is open.
        bottomSheetDialog?.showFormSubmitFailureSnackbar()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The presenter is notified before the sheet is dismissed and the reference is dropped.
        presenter.onSave()
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
    }
}
