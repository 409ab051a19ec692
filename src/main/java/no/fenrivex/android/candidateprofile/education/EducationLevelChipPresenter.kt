/*
 * Loads education levels from the job-profile repository, caches them and asks the view to build
 * one chip per level. Later lookups match the view's checked chip text, or a numeric id, against
 * that cache. The subscription is kept so the view can dispose it when it is detached. Lookups
 * return null until a load has succeeded.
 */
package no.fenrivex.android.candidateprofile.education

import android.content.Context
import android.widget.Toast

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.disposables.Disposable

import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

class EducationLevelChipPresenter(
    val context: Context,
    val view: EducationLevelChipView
) {
    private var disposable: Disposable? = null

    // Resolved from the context's Koin scope, falling back to the root scope
    private val jobProfileRepository: JobProfileRepository =
            context.getKoinScope()?.get<JobProfileRepository>()
                ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    private var educationLevels: List<EducationLevels> = listOf()

    fun getEducationLevels() {
        val educationLevelsSingle = jobProfileRepository.getEducationLevels()
        // Only the latest subscription is held. A response that is not successful leaves the cache
        // and the view unchanged, while an error shows a toast and is logged.
        disposable = educationLevelsSingle.subscribe({
            if (it.isSuccessful) {
                val responseBody = it.body()
                // A missing body or data gives an empty list, so no chips are added.
                educationLevels = responseBody?.data?.educationLevels ?: emptyList()
                view.createChipView(educationLevels)
                view.onEducationLevelResultSet?.invoke()
            }
        }, {
            Toast.makeText(view.context, no.fenrivex.dna.R.string.generic_error, Toast.LENGTH_LONG)
                  .show()
            NmpLog.e(this, it)

        })


    }

    /**
     * Matches by name, so if two levels share a name, the first one wins.
     */
    internal fun getChipData(): EducationLevels? =
        educationLevels.firstOrNull { it.name == view.getSelectedChipValue() }

    internal fun cancelRequests() {
        disposable?.dispose()

    }

    fun getChipValue(id: Int): String? {
        // The Int id is widened to Long before comparing, so id 3 matches a level with id 3L.
        return educationLevels.filter { it.id == id.toLong() }.map { it.name }.firstOrNull()
    }

}
