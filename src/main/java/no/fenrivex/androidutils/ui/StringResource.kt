/*
 * Represents UI text either as an Android string resource id with optional format arguments or as
 * a literal string, and turns both into a String through resolve. The Context overload passes its
 * Resources on to the main resolve, and the companion factories build the two cases. Jackson
 * writes the concrete class name, so serialized values are restored as the same subtype.
 */
package no.fenrivex.androidutils.ui

import android.content.Context
import android.content.res.Resources
import androidx.annotation.StringRes
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.util.Objects

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
sealed class StringResource {
    data class ResourceId(
        @StringRes @JsonProperty val resId: Int,
        @JsonProperty val formatArgs: Array<out Any> = emptyArray()
    ) : StringResource() {
        // Arrays are compared by content, not by reference
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResourceId) return false
            return resId == other.resId && formatArgs.contentEquals(other.formatArgs)
        }

        /**
         * Hashes the array's content rather than its identity, so it agrees with the content-based
         * equals above.
         */
        override fun hashCode(): Int = Objects.hash(resId, formatArgs.contentHashCode())
    }

    data class RawString(@JsonProperty val string: String) : StringResource()

    fun resolve(resources: Resources): String = when (this) {
        is ResourceId -> when {
            // An empty argument array uses the plain getString overload instead of formatting with
            // no arguments.
            formatArgs.isEmpty() -> resources.getString(resId)
            else -> resources.getString(resId, *formatArgs)
        }
        is RawString -> string
    }

    fun resolve(context: Context): String {
        return resolve(context.resources)
    }

    companion object {
        fun fromResId(@StringRes resId: Int, vararg formatArgs: Any): StringResource {
            return ResourceId(resId, formatArgs)
        }
        fun fromString(string: String): StringResource {
            return RawString(string)
        }
    }
}
