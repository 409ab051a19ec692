/*
 * Models a JSON-RPC reply: the version defaults to "2.0", and error and id default to null.
 */
package com.example.hybrid.helpers

import com.google.gson.JsonObject

data class JsonRpcResponse(
    val jsonrpc: String = "2.0",
    val result: JsonObject?,
    val error: JsonRpcError? = null,
    val id: String? = null
)
