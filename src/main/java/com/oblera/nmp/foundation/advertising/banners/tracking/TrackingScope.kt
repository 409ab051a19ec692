/*
 * Process-wide coroutine scope that runs work on the IO dispatcher under a supervisor job, so one
 * failing child does not cancel its siblings.
 */
package com.oblera.nmp.foundation.advertising.banners.tracking

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

internal object TrackingScope : CoroutineScope {
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext = Dispatchers.IO + job
}
