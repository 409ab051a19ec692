package no.fenrivex.trustcomponent.component.koin

import android.content.Context
import no.fenrivex.android.util.AndroidResourceProvider
import no.fenrivex.android.util.ResourceProvider

/**
 * A [ResourceProvider] reading this context's resources, for the formatting helpers of the trust
 * component.
 */
fun resourceProviderOf(context: Context): ResourceProvider = AndroidResourceProvider(context)

@JvmName("contextResourceProviderOf")
fun Context.resourceProviderOf(): ResourceProvider = resourceProviderOf(this)
