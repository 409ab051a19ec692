package com.oblera.nmp.foundation.adinput.product.publish.view


/**
 * ChoiceCardLayout calls this once per flip, from its hide animation's start listener.
 */
interface ChoiceCardFlipListener {
    /**
     * Called as soon as the flipping of ChoiceCard commences
     * @param cardLayout View of ChoiceCard that is being flipped
     * @param newFlipState type of flip state that is now visible
     */
    fun onCardFlipStarted(cardLayout: ChoiceCardLayout, newFlipState: ChoiceCardLayout.FlipState)
}
