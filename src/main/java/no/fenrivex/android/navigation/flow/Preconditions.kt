/*
 * Static argument and null checks that throw IllegalArgumentException or NullPointerException when
 * they fail; the holder class cannot be constructed.
 */
package no.fenrivex.android.navigation.flow

class Preconditions private constructor()
{
  // Holder for static checks only; never instantiated.
  init
  {
    throw AssertionError()
  }

  companion object
  {
    fun checkArgument(condition: Boolean, errorMessage: String)
    {
      if (!condition)
      {
        throw IllegalArgumentException(errorMessage)
      }
    }

    fun <T> checkNotNull(reference: T?, errorMessage: String, vararg args: Any?): T
    {
      if (reference == null)
      {
        // The message is formatted from args only on failure, so passing checks build no string.
        throw NullPointerException(
           String.format(errorMessage, *args))
      }
      return reference
    }
  }
}
