/*
 * A view event with no data, shared as one object instance.
 */
package com.oblera.nmp.trust.feedback.output.privatelisting.ui

object SnackbarDismissed : PrivateFeedbackViewEvent
