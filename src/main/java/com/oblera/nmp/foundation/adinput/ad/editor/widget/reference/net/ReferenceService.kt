package com.oblera.nmp.foundation.adinput.ad.editor.widget.reference.net

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface ReferenceService {
    @GET
    fun fetchReference(@Url url: String): Single<ReferenceResponse>
}
