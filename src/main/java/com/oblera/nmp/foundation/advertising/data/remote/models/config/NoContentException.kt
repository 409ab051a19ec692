package com.oblera.nmp.foundation.advertising.data.remote.models.config

/**
 * Advertising is switched off, so there is no placement config to show.
 */
class NoContentException : Exception("No advertising content")
