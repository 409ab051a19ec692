/*
 * A FrameLayout that inflates the manual verification form and drives it through its lifecycle
 * callbacks. In onCreate it titles the toolbar, makes the empty-state button return to the input
 * form, and sends the input text to the view model when the send button is tapped. It then maps
 * the view model's state stream onto the result layout: errors, progress, completion (passed to
 * onVerificationCompleted) and an unexpected code-input state that is only logged. onDestroy
 * clears the subscription and tells the view model to cancel any request in flight.
 */
package com.oblera.nmp.foundation.adinput.verify.manually

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.oblera.nmp.android.log.NmpLog
import com.oblera.nmp.foundation.adinput.verify.sms.SmsVerificationViewState
import io.reactivex.disposables.CompositeDisposable
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.finnflow.ViewPresenter
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextInputLayout
import no.fenrivex.toolbar.FinnToolbar
import no.fenrivex.toolbar.R
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import no.fenrivex.android.navigation.ViewUtil as NavigationViewUtil

class ManualVerificationView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewLifecycle {

    // Resolved from the Koin scope of the context, with the saved state handle as parameter when needed
    private val viewModel: ManualVerificationViewModel by lazy {
        // Both non-null assertions throw if the context has no Koin scope, and the lazy delegate
        // first runs when onCreate subscribes to the view model.
        val koinScope: Scope = context!!.getKoinScope()!!
        var parameters: (() -> ParametersHolder)? = null
        // The SavedStateHandle is fetched under a qualifier named after the view model's canonical
        // class name; otherwise parameters stay null.
        if (NavigationViewUtil.needSavedStateHandle(ManualVerificationViewModel::class.java)) {
            val canonicalName = ManualVerificationViewModel::class.java.canonicalName
                ?: throw IllegalArgumentException("T must have a name")
            val handle = koinScope.get<SavedStateHandle>(named(canonicalName))
            parameters = { parametersOf(handle) }
        }
        NavigationViewUtil.resolveScreenViewModel(
            ManualVerificationViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters,
        )
    }
    private val disposables = CompositeDisposable()
    /**
     * The default throws IllegalStateException, so the owner must replace it before a
     * VerificationComplete state arrives.
     */
    var onVerificationCompleted: (Context) -> Unit = {
        error("onVerificationComplete must be set")
    }

    /**
     * The toolbar id comes from the toolbar library's R, while the other views use the ad input
     * module's R.
     */
    private val toolbar by ViewUtil.find<FinnToolbar>(this, R.id.toolbar)
    private val resultLayout by ViewUtil.find<FinnResultLayout>(
        this,
        com.oblera.nmp.foundation.adinput.R.id.manual_verification_result,
    )
    private val inputField by ViewUtil.find<FinnTextInputLayout>(
        this,
        com.oblera.nmp.foundation.adinput.R.id.manual_verification_input,
    )
    private val sendButton by ViewUtil.find<Button>(
        this,
        com.oblera.nmp.foundation.adinput.R.id.manual_verification_send,
    )

    init {
        // Inflating into this frame in init makes the child views present before onCreate looks
        // them up.
        LayoutInflater.from(context).inflate(com.oblera.nmp.foundation.adinput.R.layout.manual_verification_view, this)
    }

    override fun onCreate() {
        toolbar.apply {
            setTitle(com.oblera.nmp.foundation.adinput.R.string.ad_sms_verification_title)
        }

        resultLayout.apply {
            // In EMPTY mode the button, labelled back, returns the user to the input form.
            emptyStateLayout.setButtonConfig(
                FinnResultLayout.FinnResultLayoutMode.EMPTY,
                ButtonConfig(
                    resources.getString(no.fenrivex.dna.R.string.back),
                    clickListener = {
                        showContent()
                    },
                ),
            )
        }
        showContent()

        sendButton.setOnClickListener {
            // The text is passed as it stands, with no trimming or validation here.
            viewModel.sendToManualControl(inputField.editText?.text.toString())
        }

        disposables.add(
            viewModel.stateUpdates.subscribe {
                when (it) {
                    is SmsVerificationViewState.Error -> resultLayout.setError(it.throwable)
                    SmsVerificationViewState.Progress -> {
                        // The keyboard is hidden first so it does not cover the progress
                        // indicator.
                        ViewPresenter.hideKeyboard(inputField)
                        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
                    }

                    SmsVerificationViewState.VerificationComplete -> onVerificationCompleted(context)
                    is SmsVerificationViewState.CodeInputRequired -> NmpLog.w(
                        javaClass.simpleName,
                        "Unexpected state: CodeInputRequired",
                    )
                }
            },
        )
    }

    private fun showContent() {
        resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
        // Posting defers the keyboard until the view's message queue runs, after the switch to
        // RESULT mode.
        resultLayout.post {
            ViewPresenter.showKeyboard(inputField)
        }
    }

    override fun onDestroy() {
        // clear disposes the subscription but keeps the container reusable, and then the view
        // model cancels any pending request.
        disposables.clear()
        viewModel.onDestroy()
    }
}
