package no.fenrivex.trustcomponent.ui.feedbackrating.model

/**
 * Why a review can't be given for a trade.
 */
open class FeedbackException(message: String? = null) : Exception(message)

class FeedbackAlreadyGivenException : FeedbackException("Feedback already given")

class FeedbackClosedException : FeedbackException("Feedback closed")

class FeedbackExpiredException : FeedbackException("Feedback expired")
