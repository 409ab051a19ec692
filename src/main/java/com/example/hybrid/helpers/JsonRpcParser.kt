/*
 * Converts between JSON text and objects through one shared Gson instance: any object can be
 * serialized, and text is parsed only into RpcRequest.
 */
package com.example.hybrid.helpers

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

object JsonRpcParser {
    private val gson: Gson = Gson()

    fun toString(obj: Any): String = gson.toJson(obj)

    fun fromString(rpc: String): RpcRequest? {
        return try {
            gson.fromJson(rpc, RpcRequest::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }
}
