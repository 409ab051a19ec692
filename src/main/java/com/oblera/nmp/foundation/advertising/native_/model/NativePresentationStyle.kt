/*
 * How a native ad is presented; recommendation is the only style.
 */
package com.oblera.nmp.foundation.advertising.native_.model

enum class NativePresentationStyle {
    RECOMMENDATION
}
