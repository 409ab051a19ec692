/*
 * Declares the contract for running a search from a search key and query params, with a banner
 * style, yielding at most one ServerResult through an RxJava Maybe.
 */
package com.oblera.nmp.foundation.search.usecases

import com.oblera.nmp.foundation.advertising.banners.ui.BannerStyle
import com.oblera.nmp.foundation.search.data.ServerResult
import io.reactivex.Maybe
import no.ralrizo.search.SearchKey

interface GetSearchUseCase {
    fun execute(searchKey: SearchKey, params: Map<String, List<String>>, bannerStyle: BannerStyle): Maybe<ServerResult>
}
