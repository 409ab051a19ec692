/*
 * Registers the trust feature's network services, repositories and private-feedback view model in
 * a Koin module. Profile, review runway and feedback-v2 services come from the shared "gw"
 * Retrofit. FeedbackService goes through a separate "trust" Retrofit, whose OkHttp client adds the
 * trust token, a client id and 401 handling. The interceptor and authenticator are singletons
 * built on one shared TrustTokenProvider, so the container holds token state once.
 */
package com.oblera.nmp.trust.injection

import com.oblera.nmp.trust.feedback.FeedbackRepositoryImpl
import com.oblera.nmp.trust.feedback.output.privatelisting.PrivateFeedbackEventProcessorImpl
import com.oblera.nmp.trust.feedback.output.privatelisting.PrivateFeedbackReducerImpl
import com.oblera.nmp.trust.feedback.output.privatelisting.PrivateFeedbackViewModel
import com.oblera.nmp.trust.profile.ProfileRepositoryImpl
import com.oblera.nmp.trust.service.ClientIdInterceptor
import com.oblera.nmp.trust.service.FeedbackService
import com.oblera.nmp.trust.service.FeedbackServiceV2
import com.oblera.nmp.trust.service.ProfileOrcService
import com.oblera.nmp.trust.service.ProfileService
import com.oblera.nmp.trust.service.ReviewRunwayService
import com.oblera.nmp.trust.service.auth.TrustApiAuthenticator
import com.oblera.nmp.trust.service.auth.TrustAuthInterceptor
import com.oblera.nmp.trust.service.auth.TrustTokenProvider
import com.oblera.nmp.trust.service.auth.TrustTokenProviderImpl
import com.skydoves.retrofit.adapters.arrow.EitherCallAdapterFactory
import com.talvimex.feedback.FeedbackRepository
import com.talvimex.profile.model.ProfileRepository
import java.util.concurrent.TimeUnit
import no.fenrivex.android.AppEnvironment
import no.fenrivex.authdata.LoginState
import no.fenrivex.json.JsonUtils
import no.fenrivex.searchdata.SearchQuestRepository
import okhttp3.OkHttpClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

val trustDataModule =
    module {
        // Each of these services is a single, so Retrofit builds its proxy once and every
        // injection reuses it.
        single {
            (get<Retrofit>(named("gw"))).create(ReviewRunwayService::class.java)
        }
        single {
            (get<Retrofit>(named("gw"))).create(ProfileOrcService::class.java)
        }
        single {
            (get<Retrofit>(named("gw"))).create(ProfileService::class.java)
        }
        single {
            (get<Retrofit>(named("gw"))).create(FeedbackServiceV2::class.java)
        }
        // As a factory, each injection gets a new repository, though the services it wraps are
        // shared singles.
        factory<ProfileRepository> {
            ProfileRepositoryImpl(
                get<ProfileOrcService>(),
                get<ProfileService>(),
                get<FeedbackServiceV2>(),
                get<SearchQuestRepository>(),
            )
        }

        // Interceptors run in the order they are added, so TrustAuthInterceptor sees the request
        // before ClientIdInterceptor. OkHttp consults the authenticator only after a 401 response.
        single<OkHttpClient>(named("trust")) {
            OkHttpClient.Builder().apply {
                addInterceptor(get<TrustAuthInterceptor>())
                authenticator(get<TrustApiAuthenticator>())
                addInterceptor(ClientIdInterceptor())
                // The call timeout spans the whole call, including any retry the authenticator
                // triggers.
                callTimeout(30_000, TimeUnit.MILLISECONDS)
            }.build()
        }

        // The token provider calls ReviewRunwayService, which is built on the "gw" Retrofit rather
        // than on the trust client defined here.
        single<TrustTokenProvider> {
            TrustTokenProviderImpl(
                get<ReviewRunwayService>(),
                get<LoginState>(),
            )
        }

        single<TrustAuthInterceptor> {
            TrustAuthInterceptor(get<TrustTokenProvider>())
        }

        single<TrustApiAuthenticator> {
            TrustApiAuthenticator(
                get<LoginState>(),
                get<TrustTokenProvider>(),
            )
        }

        // Each lookup builds a new Retrofit, but all of them share the single trust OkHttpClient.
        // Bodies are parsed with Jackson, and responses are adapted into Either values.
        factory<Retrofit>(named("trust")) {
            Retrofit.Builder()
                .addConverterFactory(JacksonConverterFactory.create(JsonUtils.objectMapperWithBaseConfig))
                .addCallAdapterFactory(EitherCallAdapterFactory.create())
                .client(get<OkHttpClient>(named("trust")))
                .baseUrl(AppEnvironment.gwServer)
                .build()
        }

        factory<FeedbackService> {
            get<Retrofit>(named("trust")).create(
                FeedbackService::class.java,
            )
        }
        factory<FeedbackRepository> {
            FeedbackRepositoryImpl(
                get<FeedbackService>(),
                get<FeedbackServiceV2>(),
            )
        }

        // The reducer and event processor are created inline, so each view model instance owns its
        // own pair. The five get() calls resolve by the processor's constructor parameter types.
        viewModel {
            PrivateFeedbackViewModel(
                PrivateFeedbackReducerImpl(get()),
                PrivateFeedbackEventProcessorImpl(get(), get(), get(), get(), get()),
            )
        }
    }
