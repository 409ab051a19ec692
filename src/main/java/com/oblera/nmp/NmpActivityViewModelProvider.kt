/*
 * Looks up NmpActivityViewModel through Koin and places it in the activity's ViewModelStore, so
 * the instance follows the activity's view model lifecycle instead of being built anew by each
 * call.
 */
package com.oblera.nmp

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class NmpActivityViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> NmpActivityViewModel {
    override operator fun invoke(): NmpActivityViewModel {
        val viewModelStore = activity.viewModelStore
        // Caller-supplied extras take precedence; without a producer the activity's default
        // creation extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            NmpActivityViewModel::class, viewModelStore, null, extras, qualifier, scope, parameters
        )
    }
}
