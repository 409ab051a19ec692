/*
 * Hosts the new-construction units Compose screen inside a view. During construction it resolves
 * its view model from the context's Koin scope, passing a scope-held SavedStateHandle when the
 * view model needs one. It then takes the object page presenter from that scope, or from the root
 * scope if the context has none. The composable content sends ad opening to the presenter and
 * opens a sort order bottom sheet through the hosting activity's fragment manager.
 */
package no.fenrivex.objectpage

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.oblera.nmp.realestate.itempage.SortOrderBottomSheet
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.objectpage.realestate.newconstruction.units.NewConstructionUnits
import no.fenrivex.objectpage.realestate.newconstruction.units.NewConstructionUnitsViewModel
import no.fenrivex.objectpage.realestate.newconstruction.units.SortOrderBottomSheetContent
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

class ProjectUnitsView
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : SingleItemRecyclerComposeView(
            context,
            attrs,
            defStyleAttr,
        ) {
        private val newConstructionUnitsViewModel: NewConstructionUnitsViewModel

        init {
            // Both !! operators throw when the context or its Koin scope is missing, unlike the
            // presenter lookup below, which falls back to the root scope.
            val koinScope = this.context!!.getKoinScope()!!
            // The view model gets a SavedStateHandle from the scope when it asks for one
            val parameters: (() -> ParametersHolder)? =
                if (ViewUtil.needSavedStateHandle(NewConstructionUnitsViewModel::class.java)) {
                    // The handle is looked up under a qualifier equal to the view model's
                    // canonical name, so the scope must provide one under exactly that name.
                    val canonicalName =
                        NewConstructionUnitsViewModel::class.java.canonicalName
                            ?: throw IllegalArgumentException("T must have a name")
                    val handle = koinScope.get<SavedStateHandle>(named(canonicalName));
                    { parametersOf(handle) }
                } else {
                    null
                }
            // Resolved against the scope's ViewModelStore, with null parameters when no handle is
            // needed.
            newConstructionUnitsViewModel =
                ViewUtil.resolveScreenViewModel(
                    NewConstructionUnitsViewModel::class,
                    koinScope.get<ViewModelStore>(),
                    null,
                    CreationExtras.Empty,
                    null,
                    koinScope,
                    parameters,
                )
        }

        // Runs after the init block, since property initializers and init blocks execute in
        // declaration order.
        private val presenter: ObjectPagePresenter =
            context.getKoinScope()?.get<ObjectPagePresenter>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<ObjectPagePresenter>()

        internal fun displayBottomSheet() {
            val sheet =
                SortOrderBottomSheet {
                    SortOrderBottomSheetContent(newConstructionUnitsViewModel, it)
                }
            // The cast fails unless the activity behind the context is a FragmentActivity.
            sheet.show((PresenterContext.getActivity(context) as FragmentActivity).supportFragmentManager, "")
        }

        @Composable
        override fun Content() {
            FinnTheme {
                NewConstructionUnits(presenter::openAd, ::displayBottomSheet, newConstructionUnitsViewModel)
            }
        }
    }
