package com.talvimex.notificationpermission.di

import com.talvimex.notificationpermission.ui.NotificationPermissionViewModel
import org.koin.dsl.module

/**
 * Koin module for the Notification Permission feature.
 */
val notificationPermissionModule =
    module {
        // Factory builds a new view model per request; both arguments resolve from Koin.
        factory { NotificationPermissionViewModel(get(), get()) }
    }
