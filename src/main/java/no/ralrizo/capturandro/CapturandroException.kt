package no.ralrizo.capturandro

/**
 * Thrown when a picked or captured image can't be read back.
 */
class CapturandroException(message: String, cause: Throwable? = null) : Exception(message, cause)
