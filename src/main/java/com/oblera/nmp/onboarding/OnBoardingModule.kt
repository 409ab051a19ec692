/*
 * Koin module that gives a new OnBoardingTracker, with its helper resolved by Koin, on each
 * request.
 */
package com.oblera.nmp.onboarding

import org.koin.dsl.module

val onBoardingModule =
    module {
        factory { OnBoardingTracker(get()) }
    }
