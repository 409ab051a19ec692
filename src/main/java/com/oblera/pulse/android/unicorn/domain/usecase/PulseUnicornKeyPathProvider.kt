package com.oblera.pulse.android.unicorn.domain.usecase

import androidx.lifecycle.MutableLiveData

/** The key paths (e.g. "object.@type") of the recorded events. */
interface PulseUnicornKeyPathProvider {
    val keyPathsLive: MutableLiveData<List<String>>
}
