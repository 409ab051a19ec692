/*
 * Exposes one read-only advertisingData value to whoever holds the model.
 */
package com.oblera.nmp.foundation.advertising.banners.model

interface IBannerContainerModel {

    val advertisingData: AdvertisingData
}
