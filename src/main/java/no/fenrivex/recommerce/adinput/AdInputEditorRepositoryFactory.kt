/*
 * Assembles AdInputEditorRepository from the AdInputEditorService and AdInputEditorPreferences
 * resolved from the Koin scope, ignoring any definition parameters.
 */
package no.fenrivex.recommerce.adinput

import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorPreferences
import com.oblera.nmp.foundation.adinput.ad.service.AdInputEditorRepository
import com.oblera.nmp.foundation.adinput.admodel.AdInputEditorService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Creates AdInputEditorRepository from the AdInputEditorService and AdInputEditorPreferences
 * resolved in the scope.
 */
internal class AdInputEditorRepositoryFactory : (Scope, ParametersHolder) -> AdInputEditorRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdInputEditorRepository {
        // Create AdInputEditorRepository from scoped dependencies
        val adInputEditorService = scope.get<AdInputEditorService>()
        // Both lookups go through the same scope, so both definitions must be reachable from it,
        // or Koin throws before any repository is built.
        val adInputEditorPreferences = scope.get<AdInputEditorPreferences>()
        // Argument order follows the repository constructor: service first, then preferences.
        return AdInputEditorRepository(adInputEditorService, adInputEditorPreferences)
    }
}
