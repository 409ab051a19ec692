/*
 * Carries a JSON-RPC error's numeric code, its message and optional Gson JSON data.
 */
package com.example.hybrid.helpers

import com.google.gson.JsonObject

data class JsonRpcError(val code: Int, val message: String, val data: JsonObject?)
