package com.oblera.pulse.tracker.internal.identity.manager;

import com.oblera.pulse.tracker.internal.repository.Identity;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The identity service (CIS). The body is written from the identity by ConverterFactory.
 */
interface CisService {
    @POST
    Call<Identity> identify(@Url String url, @Body Identity input);
}
