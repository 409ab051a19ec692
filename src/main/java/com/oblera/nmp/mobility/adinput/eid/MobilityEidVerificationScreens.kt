package com.oblera.nmp.mobility.adinput.eid

import no.fenrivex.android.navigation.NavigationDestination

/**
 * The eID verification step of mobility ad insertion.
 */
sealed interface MobilityEidVerificationScreens : NavigationDestination
