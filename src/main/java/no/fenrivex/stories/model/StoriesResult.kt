/*
 * Outcome of loading stories: either the list or one of three kinds of error.
 */
package no.fenrivex.stories.model

sealed interface StoriesResult

data class StoriesSuccess(val stories: List<RemoteStory>) : StoriesResult

data class StoriesGenericError(val error: String) : StoriesResult

data class StoriesHttpError(val errorCode: String) : StoriesResult

/**
 * Keeps the exception itself rather than a message.
 */
data class StoriesIoError(val exception: Exception) : StoriesResult
