/*
 * Holds composable lambdas as single shared instances: two render nothing, and one renders
 * AdvertisingPreviewView.
 */
package com.oblera.nmp.foundation.advertising.presentation

import androidx.compose.runtime.Composable

object ComposableSingletons {

    /**
     * The suppression allows the backtick-quoted property names, which break the usual property
     * naming rule.
     */
    @Suppress("ObjectPropertyName")
    object AdvertisingViewKt {
        internal val `lambda-1`: @Composable () -> Unit = {}
    }

    @Suppress("ObjectPropertyName")
    object AdvertisingItemViewKt {
        internal val `lambda-1`: @Composable () -> Unit = {}
    }

    @Suppress("ObjectPropertyName")
    object AdvertisingPreviewViewKt {
        internal val `lambda-1`: @Composable () -> Unit = {
            AdvertisingPreviewView()
        }
    }
}
