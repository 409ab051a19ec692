/*
 * Callback for a tap on an advert's information button.
 */
package com.oblera.nmp.foundation.advertising.common.listeners

interface AdvertInformationButtonListener {
    fun onClickAdvertInformationButton()
}
