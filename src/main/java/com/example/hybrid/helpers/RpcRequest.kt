/*
 * Models an incoming JSON-RPC call: params may be null, and id defaults to an empty string.
 */
package com.example.hybrid.helpers

import com.google.gson.JsonElement

data class RpcRequest(
    val jsonrpc: String = "2.0",
    val method: String,
    val params: JsonElement?,
    val id: String = ""
)
