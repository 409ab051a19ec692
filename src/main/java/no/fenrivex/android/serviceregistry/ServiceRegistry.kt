package no.fenrivex.android.serviceregistry

import no.fenrivex.android.serviceregistry.services.JobProfile
import no.fenrivex.android.serviceregistry.services.ObjectPage

/**
 * Services that modules reach without depending on the module that provides them. They are set
 * once at start (see ServiceRegistryImpl.initialize).
 */
object ServiceRegistry {
    lateinit var objectPage: ObjectPage

    lateinit var jobProfile: JobProfile
}
