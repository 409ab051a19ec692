/*
 * Presents a text field and send button for requesting manual verification, shows progress, errors
 * and an empty state through a result layout, and reports success through a callback. The init
 * block inflates the children. onCreate then wires the toolbar, the button and a subscription to
 * the view model's state stream, resolving that view model lazily from the context's Koin scope.
 * Each state drives the UI: progress hides the keyboard, errors go to the result layout and
 * completion calls onVerificationCompleted. onDestroy drops the subscription and ends the view
 * model's pending request.
 */
package no.fenrivex.adinput.verify.manually

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.disposables.CompositeDisposable

import no.fenrivex.adinput.R
import no.fenrivex.adinput.verify.sms.SmsVerificationViewState
import no.fenrivex.android.IsLegendary
import no.fenrivex.android.navigation.finnflow.ViewLifecycle
import no.fenrivex.android.navigation.finnflow.hideKeyboard
import no.fenrivex.android.navigation.finnflow.showKeyboard
import no.fenrivex.android.navigation.ViewUtil.needSavedStateHandle
import no.fenrivex.android.navigation.resolveScreenViewModel
import no.fenrivex.android.ui.widget.result.ButtonConfig
import no.fenrivex.android.ui.widget.result.FinnResultLayout
import no.fenrivex.androidutils.ui.find
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.legacytext.text.FinnTextInputLayout
import no.fenrivex.toolbar.FinnToolbar

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ManualVerificationView(
  context: Context,
  attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ViewLifecycle {

  /**
   * Resolved on first access, which onCreate triggers when it subscribes; the double-bang calls
   * throw if the context or its Koin scope is missing.
   */
  private val viewModel: ManualVerificationViewModel by lazy {
    val koinScope = context!!.getKoinScope()!!
    var parameters: (() -> ParametersHolder)? = null
    // When no saved state handle is needed, parameters stays null and the view model is resolved
    // without parameters.
    if (needSavedStateHandle(ManualVerificationViewModel::class.java)) {
      // Outside the legendary setup the handle is qualified by the view model's name
      val handle: SavedStateHandle = if (koinScope.get<IsLegendary>().invoke()) {
        koinScope.get<SavedStateHandle>()
      } else {
        val canonicalName = ManualVerificationViewModel::class.java.canonicalName
          ?: throw IllegalArgumentException("T must have a name")
        koinScope.get<SavedStateHandle>(named(canonicalName))
      }
      parameters = { parametersOf(handle) }
    }
    resolveScreenViewModel(
      ManualVerificationViewModel::class,
      koinScope.get<ViewModelStore>(),
      null,
      CreationExtras.Empty,
      null,
      koinScope,
      parameters
    )
  }

  private val toolbar by find<FinnToolbar>(no.fenrivex.toolbar.R.id.toolbar)
  private val resultLayout by find<FinnResultLayout>(R.id.manual_verification_result)
  private val inputField by find<FinnTextInputLayout>(R.id.manual_verification_input)
  private val sendButton by find<Button>(R.id.manual_verification_send)

  private val disposables = CompositeDisposable()

  /**
   * The throwing default makes a missing assignment fail loudly once a VerificationComplete state
   * arrives.
   */
  var onVerificationCompleted: (Context) -> Unit = {
    throw IllegalStateException("onVerificationComplete must be set")
  }

  init {
    // Inflating with this view as parent makes the find delegates resolve against these children.
    LayoutInflater.from(context).inflate(R.layout.manual_verification_view, this)
  }

  override fun onCreate() {
    toolbar.setTitle(R.string.ad_sms_verification_title)
    // In the empty state the back button returns to the input form through showContent.
    resultLayout.emptyStateLayout.setButtonConfig(
      FinnResultLayout.FinnResultLayoutMode.EMPTY, ButtonConfig(
        resources.getString(no.fenrivex.dna.R.string.back),
        clickListener = OnClickListener { showContent() }
      )
    )

    showContent()

    sendButton.setOnClickListener {
      viewModel.sendToManualControl(inputField.editText?.text.toString())
    }

    // Added to disposables so onDestroy can cancel it; states emitted before this subscription are
    // never seen.
    disposables.add(viewModel.stateUpdates.subscribe { state ->
      when (state) {
        is SmsVerificationViewState.CodeInputRequired -> NmpLog.w(
          javaClass.simpleName,
          "Unexpected state: CodeInputRequired"
        )
        is SmsVerificationViewState.Progress -> {
          inputField.hideKeyboard()
          resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.PROGRESS)
        }
        is SmsVerificationViewState.Error -> {
          resultLayout.setError(state.throwable)
        }
        is SmsVerificationViewState.VerificationComplete -> {
          onVerificationCompleted.invoke(context)
        }
      }
    })
  }

  private fun showContent() {
    resultLayout.setResultMode(FinnResultLayout.FinnResultLayoutMode.RESULT)
    // Posted to the view's queue so the keyboard is requested after the current mode change has
    // been processed.
    resultLayout.post { inputField.showKeyboard() }
  }

  override fun onDestroy() {
    // clear disposes the state subscription but keeps the container usable if onCreate subscribes
    // again.
    disposables.clear()
    viewModel.onDestroy()
  }
}
