/*
 * Turns typed text into autocomplete suggestions for a GenericAutocompleteView. initViewType must
 * run first: it records the type and subscribes one pipeline to the query subject, and
 * updateAutocompleteQuery then feeds text into that pipeline. The pipeline debounces the text,
 * skips repeats, keeps only the newest request, maps the response items to SearchItem lists and
 * hands them to the view on the main thread. Text pushed before subscribing is lost, because a
 * PublishSubject does not replay. cancelRequests disposes the subscription.
 */
package no.fenrivex.android.candidateprofile.common.autocomplete

import android.content.Context
import android.widget.Toast

import com.oblera.nmp.android.log.NmpLog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers.io
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit.MILLISECONDS

import no.fenrivex.android.candidateprofile.autocomplete.SearchItem
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType.COMPANY
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType.EMPLOYMENT_LOCATION
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType.JOB_TITLE
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType.LANGUAGES
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType.PREFERRED_LOCATIONS
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType.PREFERRED_SKILLS
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType.SCHOOL
import no.fenrivex.android.candidateprofile.common.autocomplete.ViewType.SPECIALISATION
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.CandidateProfileService
import no.fenrivex.dna.R
import no.fenrivex.koinext.getKoinScope

import org.koin.mp.KoinPlatformTools

import retrofit2.Response

class GenericAutocompletePresenter(val context: Context, val view: GenericAutocompleteView) {
    private var disposable: Disposable? = null
    /**
     * Uses the context's Koin scope when it has one, and otherwise falls back to the root scope.
     */
    private val candidateProfileService: CandidateProfileService = context.getKoinScope()?.get<CandidateProfileService>()
        ?: KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope.get()
    private val autocompleteQueryPublishSubject = PublishSubject.create<String>()
    /**
     * The switchMap in getAutocompleteData reads this field on each query, so it uses whatever
     * value is current at that moment.
     */
    private var viewType = JOB_TITLE

    fun initViewType(viewType: ViewType) {
        this.viewType = viewType
        // The skills endpoint returns items with a name and an id, so it needs its own mapping.
        if (viewType == PREFERRED_SKILLS) {
            getSkillsAutocompleteData()
        } else {
            getAutocompleteData()
        }
    }

    fun updateAutocompleteQuery(query: String) {
        autocompleteQueryPublishSubject.onNext(query)
    }

    private fun getAutocompleteData() {
        // With a 250 ms debounce, typing "j", "ja" and "jav" in quick succession emits only "jav".
        // Typing the same text again after a pause is dropped by distinctUntilChanged. switchMap
        // discards any older in-flight request. A missing body yields null, which is passed to
        // setResult as is.
        disposable = autocompleteQueryPublishSubject
            .debounce(TIMEOUT, MILLISECONDS)
            .observeOn(io())
            .distinctUntilChanged()
            .switchMap { query -> getService(viewType, query).map { it.body()?.items } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { view.setResult(it?.map { SearchItem(it) }) },
                {
                    // An error ends the subscription, so later queries get no results until
                    // initViewType subscribes again.
                    Toast.makeText(context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, it)
                }
            )
    }

    private fun getSkillsAutocompleteData() {
        disposable = autocompleteQueryPublishSubject
            .debounce(TIMEOUT, MILLISECONDS)
            .observeOn(io())
            .distinctUntilChanged()
            .switchMap { query -> candidateProfileService.getPreferredSkills(query).map { it.body()?.items } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { view.setResult(it?.map { SearchItem(it.name ?: "", it.id) }) },
                {
                    // Skills with a null name become items with an empty label.
                    Toast.makeText(context, R.string.generic_error, Toast.LENGTH_LONG).show()
                    NmpLog.e(this, it)
                }
            )
    }

    /**
     * Only the first four types send the COUNT limit. Any other type returns an empty Observable,
     * so switchMap emits nothing and the view keeps its old result.
     */
    private fun getService(viewType: ViewType, query: String): Observable<Response<AutocompleteData>> {
        return when (viewType) {
            JOB_TITLE -> candidateProfileService.getJobTitle(query, COUNT)
            COMPANY -> candidateProfileService.getCompanies(query, COUNT)
            SCHOOL -> candidateProfileService.getSchools(query, COUNT)
            SPECIALISATION -> candidateProfileService.getSpecialisations(query, COUNT)
            PREFERRED_LOCATIONS -> candidateProfileService.getPreferredLocations(query)
            EMPLOYMENT_LOCATION -> candidateProfileService.getEmploymentLocations(query)
            LANGUAGES -> candidateProfileService.getLanguages(query)
            else -> Observable.empty()
        }
    }

    /**
     * Disposing stops any pending debounce and any in-flight request.
     */
    internal fun cancelRequests() {
        disposable?.dispose()
    }
}
