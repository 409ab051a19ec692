/*
 * Holds whether the splash screen is shown as observable state, starting as true. Collectors of
 * isShown see each changed value.
 */
package com.oblera.nmp.foundation.shared.utils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SplashScreenShownStateHolder {

    private val _isShown = MutableStateFlow(true)
    val isShown: StateFlow<Boolean> = _isShown.asStateFlow()

    fun updateIsShown(isIt: Boolean) {
        _isShown.value = isIt
    }
}
