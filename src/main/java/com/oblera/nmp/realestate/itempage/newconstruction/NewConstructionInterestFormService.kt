/*
 * Posts an interest form answer as the request body to a URL given on each call. The Completable
 * only reports success or an error.
 */
package com.oblera.nmp.realestate.itempage.newconstruction

import io.reactivex.Completable

import com.oblera.nmp.realestate.itempage.newconstruction.model.InterestFormAnswer

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface NewConstructionInterestFormService {
    @POST
    fun postInterestForm(
        @Url url: String,
        @Body interestFormAnswer: InterestFormAnswer
    ): Completable
}
