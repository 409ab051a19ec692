/*
 * Builds AdInputEditorPreferences around the UserPreferences that the Koin scope resolves, in the
 * shape of a Koin definition lambda.
 */
package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorPreferences
import no.fenrivex.storage.UserPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates AdInputEditorPreferences from the UserPreferences resolved in the scope.
 */
internal class AdInputEditorPreferencesFactory : (Scope, ParametersHolder) -> AdInputEditorPreferences {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdInputEditorPreferences {
        // Koin throws here if the scope has no UserPreferences definition; the parameters are
        // never read.
        val userPreferences = scope.get<UserPreferences>()
        return AdInputEditorPreferences(userPreferences)
    }
}
