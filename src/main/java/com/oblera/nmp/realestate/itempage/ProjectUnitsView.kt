/*
 * Shows the new-construction units list in a compose view. On construction it takes a view model
 * and the item page presenter from Koin. Content draws the list, sends ad taps to the presenter
 * and sends sort requests to a sort-order sheet that uses the same view model.
 */
package com.oblera.nmp.realestate.itempage

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.oblera.nmp.realestate.itempage.newconstruction.units.NewConstructionUnits
import com.oblera.nmp.realestate.itempage.newconstruction.units.NewConstructionUnitsViewModel
import com.oblera.nmp.realestate.itempage.newconstruction.units.SortOrderBottomSheetContent
import no.fenrivex.android.navigation.ViewUtil
import no.fenrivex.android.navigation.finnflow.PresenterContext
import no.fenrivex.koinext.getKoinScope
import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.mp.KoinPlatformTools
import theme.FinnTheme

class ProjectUnitsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SingleItemRecyclerComposeView(context, attrs, defStyleAttr) {
    // Screen-scoped view model, given a SavedStateHandle when it asks for one
    private val newConstructionUnitsViewModel: NewConstructionUnitsViewModel = run {
        // Both !! operators throw during construction unless the context is non-null and carries a
        // Koin scope.
        val koinScope: Scope = this.context!!.getKoinScope()!!
        // A SavedStateHandle is looked up only when the view model needs one, keyed by the view
        // model's canonical class name.
        val parameters: (() -> ParametersHolder)? =
            if (ViewUtil.needSavedStateHandle(NewConstructionUnitsViewModel::class.java)) {
                val name = NewConstructionUnitsViewModel::class.java.canonicalName
                    ?: throw IllegalArgumentException("T must have a name")
                val savedStateHandle = koinScope.get<SavedStateHandle>(named(name))
                val parametersHolder: () -> ParametersHolder = { parametersOf(savedStateHandle) }
                parametersHolder
            } else {
                null
            }
        ViewUtil.resolveScreenViewModel(
            NewConstructionUnitsViewModel::class,
            koinScope.get<ViewModelStore>(),
            null,
            CreationExtras.Empty,
            null,
            koinScope,
            parameters
        )
    }
    /**
     * Falls back to Koin's root scope only when the context gives no scope; if the scoped get
     * fails, its error is not caught here.
     */
    private val presenter: RealestateItemPagePresenter =
        context.getKoinScope()?.get<RealestateItemPagePresenter>()
            ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get<RealestateItemPagePresenter>()

    fun displayBottomSheet() {
        // Each call builds a new sheet whose content is bound to the same view model the list
        // uses.
        val bottomSheet: DialogFragment =
            SortOrderBottomSheet { SortOrderBottomSheetContent(newConstructionUnitsViewModel, it) }
        // This cast throws unless the context resolves to a FragmentActivity, whose fragment
        // manager shows the sheet.
        val activity = PresenterContext.getActivity(context) as FragmentActivity
        bottomSheet.show(activity.supportFragmentManager, "")
    }

    @Composable
    override fun Content() {
        FinnTheme {
            // Ad taps go to the presenter's openAd, and the second callback opens the sort sheet.
            NewConstructionUnits(presenter::openAd, ::displayBottomSheet, newConstructionUnitsViewModel)
        }
    }
}
