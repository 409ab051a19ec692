/*
 * Defines a navigation screen that keeps the base product arguments in a serializable state object
 * and builds its view model from them. The Jackson constructor packs its arguments into state,
 * declare() registers that state in the screen's scope, and the view model is resolved with the
 * state as its parameter. Two screens count as equal when super.equals agrees and their adIds
 * match.
 */
package no.fenrivex.adinput.product.base

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewmodel.CreationExtras
import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty
import no.fenrivex.adinput.R
import no.fenrivex.adinput.product.model.AdInputChoicesResult
import no.fenrivex.android.domain.AdInType
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.ViewModelScreen
import org.koin.core.parameter.parametersOf

@StabilityInferred(parameters = 0)
class AdInputBaseProductScreen @JsonCreator constructor(
  adType: AdInType,
  adId: Long,
  contextUrl: String,
  result: AdInputChoicesResult?,
  upsalePageTitle: String?,

  ) : ViewModelScreen<AdInputBaseProductView, AdInputBaseProductScreen>() {

  /**
   * The argument order differs from the constructor's: upsalePageTitle is passed before result.
   * Declared above viewModel, so it is already set when viewModel's initializer runs.
   */
  @field:JsonProperty
  val state = AdInputBaseProductState(adType, adId, contextUrl, upsalePageTitle, result)

  override fun declare() {
    super.declare()
    scope.declare(state)
  }

  // Falls back to passing the saved state handle when no combined parameters are produced
  private val viewModel: BaseProductViewModel = ViewUtil.resolveScreenViewModel(
    BaseProductViewModel::class,
    viewModelStore,
    null,
    CreationExtras.Empty,
    null,
    scope,
    ViewUtil.addSavedStateHandle({
      parametersOf(
        state
      )
    }, savedStateHandle) ?: { parametersOf(savedStateHandle) }
  )
  override fun getViewResource(): Int = R.layout.screen_adinput_baseproduct

  override fun isBottombarVisible(): Boolean = false

  /**
   * Beyond super.equals, only adId is compared, so two screens for the same ad with different URLs
   * or results are equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    if (!super.equals(other)) return false

    other as AdInputBaseProductScreen

    if (state.adId != other.state.adId) return false

    return true
  }

  /**
   * Uses the same fields as equals, so equal screens always share a hash code.
   */
  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + state.adId.hashCode()
    return result
  }

}
