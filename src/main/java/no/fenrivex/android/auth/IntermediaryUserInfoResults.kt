/*
 * Holds a JSON payload that Jackson maps into an optional token and an optional profile. The flat
 * getters return null when the part they read is missing.
 */
package no.fenrivex.android.auth

import com.fasterxml.jackson.annotation.JsonProperty

class IntermediaryUserInfoResults {
    @JsonProperty("token")
    var token: Token? = null

    @JsonProperty("profile")
    var profile: Profile? = null

    fun getTokenType(): String? {
        return if (token != null) {
            token?.type
        } else {
            null
        }
    }

    /**
     * Returns 0 when the profile or its login id is absent. Otherwise the id is narrowed to Long,
     * so a fractional number such as 12.9 becomes 12.
     */
    fun getLoginId(): Long {
        return if (profile != null && profile?.loginId != null) {
            profile?.loginId!!.toLong()
        } else {
            0
        }
    }

    fun getFullName(): String? {
        return if (profile != null) {
            profile?.fullName
        } else {
            null
        }
    }

    fun getEmail(): String? {
        return if (profile != null) {
            profile?.email
        } else {
            null
        }
    }

    fun getToken(): String? {
        return if (token != null) {
            token?.value
        } else {
            null
        }
    }

    class Profile {
        /**
         * The setters are private, so outside this class these fields are read-only.
         */
        @JsonProperty("loginId")
        var loginId: Number? = null
            private set

        @JsonProperty("fullName")
        var fullName: String? = null
            private set

        @JsonProperty("email")
        var email: String? = null
            private set
    }

    class Token {
        @JsonProperty("type")
        var type: String? = null
            private set

        @JsonProperty("value")
        var value: String? = null
            private set
    }
}
