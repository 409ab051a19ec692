/*
 * Loads publish choices for one ad from AdInputProductService and relays them through Rx subjects.
 * The ad id, type and URL come from the Koin arguments, and the selected position and card flip
 * states are held alongside the result.
 */
package no.fenrivex.adinput.publish

import androidx.lifecycle.ViewModel
import com.oblera.nmp.foundation.adinput.product.publish.PublishChoicesScreen
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import no.fenrivex.adinput.product.AdInputProductService
import no.fenrivex.adinput.product.model.AdInputChoicesResult
import no.fenrivex.adinput.product.publishchoice.view.ChoiceCardLayout
import no.fenrivex.android.domain.AdInType

class PublishChoicesViewModel(
    private val args: PublishChoicesKoinArgs,
    private val productsService: AdInputProductService
) : ViewModel() {

    private var productsSubscription: Disposable? = null
    var choicesResult: AdInputChoicesResult? = null

    var selectedChoicePosition: Int = PublishChoicesScreen.CHOICE_POSITION_NONE
    var cardFlipStates: MutableMap<Int, ChoiceCardLayout.FlipState> = mutableMapOf()

    val adId: Long get() = args.adId
    val adType: AdInType get() = args.adType
    val choicesUrl: String get() = args.choicesUrl
    val resultSubject: PublishSubject<AdInputChoicesResult> = PublishSubject.create()
    val errorSubject: PublishSubject<Throwable> = PublishSubject.create()

    /**
     * Any request still running is disposed first, so repeated calls cannot deliver an older
     * result after a newer one.
     */
    fun fetchPublishChoicesResult() {
        cancelProductsRequest()

        productsSubscription = productsService
            .getPublishChoices(choicesUrl)
            .subscribe(
                { result ->
                    choicesResult = result
                    // The result is stored before it is emitted because PublishSubject replays
                    // nothing, so a subscriber that arrives later can still read choicesResult.
                    resultSubject.onNext(result)
                },
                { error -> errorSubject.onNext(error) }
            )
    }

    fun onDestroy() {
        cancelProductsRequest()
    }

    private fun cancelProductsRequest() {
        productsSubscription?.dispose()
    }
}
