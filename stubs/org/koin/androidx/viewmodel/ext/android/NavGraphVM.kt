// Stand-in for koinNavGraphViewModel under the older package org.koin.androidx.viewmodel.ext.android (not in the served
// koin-android 3.5.6): the same as org.koin.androidx.navigation.koinNavGraphViewModel.
package org.koin.androidx.viewmodel.ext.android

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.navigation.koinNavGraphViewModel as navGraphViewModel

inline fun <reified VM : ViewModel> Fragment.koinNavGraphViewModel(
    @IdRes navGraphId: Int,
    qualifier: Qualifier? = null,
    noinline parameters: ParametersDefinition? = null,
): Lazy<VM> = navGraphViewModel(navGraphId, qualifier, parameters)
