// Stand-in for the sign-in SDK com.m10s.identity.webflows (not served by any registry here). Not a rebuilt SDK:
// there is no sign-in service behind it, so no user is ever logged in and every login attempt fails.
package com.m10s.identity.webflows.client

/** The kind of second factor a login asks for. */
enum class MfaType {
    EID,
    EID_NO,
    EID_SE,
    EID_DK,
    EID_FI,
}
