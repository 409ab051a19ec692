// Part of the backend stand-in (Backend.kt): the messaging service behind the gateway (inbox, conversations, messages,
// attachments, blocking, unread count, the e-mail setting) and its real-time socket, which tells a user's open app
// when a message reaches them; and the item page's contact form, whose message is held in the ad's conversation.
package backend

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.time.Instant
import java.util.Base64
import java.util.UUID
import kotlin.concurrent.thread

/**
 * Tries each gateway route in order and returns the first match's reply, reading and writing the
 * shared State lists (ads, conversations, uploads, blocks, messagingSettings) and pushing change
 * events through Realtime to each user's open sockets; past the public routes it returns null when
 * the caller is not logged in, when the path's user is not the caller or when no route matches.
 */
object MessagingRoutes : Route {
    private const val API = "public/users/{me}/"

    override fun answer(call: Call, state: State): Reply? {
        call.match("GET", "gw", "public/configurations")?.let {
            return Reply.json(mapOf("imageServiceConfiguration" to mapOf(
                "images" to listOf("image/jpeg", "image/png").map { mapOf("mimeType" to it) },
                "documents" to listOf("application/pdf", "text/plain").map { mapOf("mimeType" to it) },
            )))
        }
        call.match("GET", "gw", "public/ads")?.let {
            val key = call.query["ads"].orEmpty()
            val ad = state.list("ads").firstOrNull { key.endsWith(it.path("id").asText()) } ?: return Reply.json(mapOf("ads" to listOf<Any>()))
            val me = call.user?.path("id")?.asText()
            return Reply.json(mapOf("ads" to listOf(mapOf(
                "id" to ad.path("id").asText(), "type" to key.removeSuffix(ad.path("id").asText()), "subject" to ad.path("title").asText(),
                "image" to image(ad), "price" to ad.get("price")?.asText()?.kr(), "isOwner" to (ad.path("ownerId").asText() == me),
                "vertical" to ad.path("vertical").asText(),
            ))))
        }
        call.match("POST", "gw", "upload/{objectId}")?.let { p ->
            val upload = state.find("uploads", "objectId", p.getValue("objectId")) ?: return Reply.json(mapOf("error" to "no credentials"), 403)
            // Only the size of the uploaded body is kept, not its bytes, whereas a real attachment
            // store keeps the file's content; the download route then returns that many zero bytes
            // under the stored content type.
            upload.put("size", call.body.size)
            return Reply.empty()
        }
        call.match("GET", "gw", "attachments/{objectId}")?.let { p ->
            val upload = state.find("uploads", "objectId", p.getValue("objectId")) ?: return Reply.json(mapOf("error" to "no file"), 404)
            return Reply(200, ByteArray(upload.path("size").asInt()), upload.path("contentType").asText())
        }
        call.match("GET", "gw", "realtime-messaging/wss")?.let {
            val user = call.user ?: return Reply.json(mapOf("error" to "unauthorized"), 401)
            return Reply.redirect("http://127.0.0.1:${Realtime.port}/?user=${user.path("id").asText()}")
        }
        // The item page's contact form (the object-user-profile service), which writes to the ad's contact: held as the
        // user's message in their conversation about the ad with its owner, where the owner reads it.
        call.match("POST", "gw", "object-user-profile/message/{adId}")?.let { p ->
            val from = call.user?.path("id")?.asText() ?: return Reply.json(mapOf("error" to "not logged in"), 401)
            val ad = state.find("ads", "id", p.getValue("adId")) ?: return Reply.json(mapOf("error" to "no such item"), 404)
            val held = mine(state, from).firstOrNull { it.path("adId").asText() == ad.path("id").asText() && it.path("buyerId").asText() == from }
                ?: state.list("conversations").addObject().put("id", "c${state.nextId()}").put("adId", ad.path("id").asText())
                    .put("buyerId", from).put("sellerId", ad.path("ownerId").asText())
            add(state, held, from, json.createObjectNode().put("content", listOfNotNull(call.form["message"], call.form["phoneNumber"]).joinToString("\n")))
            return Reply.empty()
        }
        val me = call.user?.path("id")?.asText() ?: return null
        fun on(method: String, path: String) = call.match(method, "gw", API + path)?.takeIf { it["me"] == me }

        on("GET", "conversationgroups")?.let {
            val groups = mine(state, me).groupBy { it.path("adId").asText() }.values
                .map { list -> list.sortedByDescending { last(it) } }.sortedByDescending { last(it.first()) }
                .filter { call.query["itemId"] == null || it.first().path("adId").asText() == call.query["itemId"] }
            val offset = call.query["offset"]?.toInt() ?: 0
            val limit = call.query["limit"]?.toInt() ?: 10
            return Reply.json(groups.drop(offset).take(limit).map { list ->
                val ad = state.find("ads", "id", list.first().path("adId").asText())
                mapOf(
                    "groupBasis" to mapOf("itemInfo" to mapOf(
                        "itemId" to list.first().path("adId").asText(), "itemType" to type(list.first()), "title" to ad?.path("title")?.asText(),
                        "imageUrl" to ad?.let { image(it) }, "isOwner" to (ad?.path("ownerId")?.asText() == me),
                    )),
                    "conversations" to list.take(call.query["numberOfConversationsInGroup"]?.toInt() ?: 10).map { result(state, it, me) },
                    "totalNumberOfConversations" to list.size,
                    "lastMessageDate" to last(list.first()),
                    "totalUnseenCounter" to list.sumOf { unseen(it, me) },
                )
            })
        }
        on("GET", "conversationgroups/{type}/{item}")?.let { p ->
            val list = mine(state, me).filter { it.path("adId").asText() == p["item"] }.sortedByDescending { last(it) }
            return Reply.json(list.drop(call.query["offset"]?.toInt() ?: 0).take(call.query["limit"]?.toInt() ?: 10).map { result(state, it, me) })
        }
        on("DELETE", "conversationgroups/{type}/{item}")?.let { p ->
            mine(state, me).filter { it.path("adId").asText() == p["item"] }.forEach { array(it, "deletedBy").add(me) }
            return Reply.empty()
        }
        on("GET", "conversations")?.let {
            return Reply.json(mine(state, me).filter { it.path("adId").asText() == call.query["item"] }.map {
                val partner = partner(state, it, me)
                mapOf("conversationId" to it.path("id").asText(), "partner" to mapOf(
                    "id" to partnerOf(it, me), "name" to partner?.path("name")?.asText(), "profilePictureUrl" to partner?.path("image")?.asText(null),
                ))
            })
        }
        on("POST", "conversations")?.let {
            val body = call.json
            val ad = state.find("ads", "id", body.path("item").path("id").asText()) ?: return Reply.json(mapOf("error" to "no such item"), 404)
            val held = state.list("conversations").addObject().put("id", "c${state.nextId()}").put("adId", ad.path("id").asText())
                .put("itemType", body.path("item").path("type").asText()).put("buyerId", me).put("sellerId", ad.path("ownerId").asText())
            val message = add(state, held, me, body.path("message"))
            return Reply.json(mapOf("conversationId" to held.path("id").asText(), "messages" to listOf(message(message, me))))
        }
        on("GET", "conversations/{id}/messages")?.let { p ->
            val held = conversation(state, me, p.getValue("id")) ?: return missing()
            val before = call.query["dateTimeFromLongMilliseconds"]?.toLong() ?: Long.MAX_VALUE
            return Reply.json(mapOf("messages" to array(held, "messages").reversed().filter { time(it) <= before }
                .take(call.query["size"]?.toInt() ?: 50).map { message(it, me) }))
        }
        on("POST", "conversations/{id}/messages")?.let { p ->
            val held = conversation(state, me, p.getValue("id")) ?: return missing()
            return Reply.json(message(add(state, held, me, call.json), me))
        }
        on("POST", "conversations/{id}/read")?.let { p ->
            val held = conversation(state, me, p.getValue("id")) ?: return missing()
            array(held, "messages").filter { it.path("from").asText() != me }.forEach { (it as ObjectNode).put("read", true) }
            Realtime.send(partnerOf(held, me), "PARTNER_READ_MESSAGE", mapOf("conversationId" to held.path("id").asText()))
            Realtime.send(me, "OWNER_READ_MESSAGE", mapOf("conversationId" to held.path("id").asText()))
            return Reply.empty()
        }
        on("GET", "conversations/{type}/{item}")?.let { p ->
            return Reply.json(mapOf("conversationIds" to mine(state, me).filter { it.path("adId").asText() == p["item"] }.map { it.path("id").asText() }))
        }
        on("GET", "conversations/{id}")?.let { p ->
            return Reply.json(result(state, conversation(state, me, p.getValue("id")) ?: return missing(), me))
        }
        on("DELETE", "conversations/{id}")?.let { p ->
            array(conversation(state, me, p.getValue("id")) ?: return missing(), "deletedBy").add(me)
            return Reply.empty()
        }
        on("GET", "unreadmessagecount")?.let { return Reply.json(mapOf("unreadMessageCount" to mine(state, me).sumOf { unseen(it, me) })) }
        on("GET", "eidQuarantined")?.let { return Reply.json(mapOf("eidQuarantined" to false)) }
        on("GET", "attachments/credentials")?.let {
            val objectId = UUID.randomUUID().toString()
            state.list("uploads").addObject().put("objectId", objectId).put("userId", me).put("contentType", call.query["contentType"])
            return Reply.json(mapOf(
                "jwt" to objectId, "contentType" to call.query["contentType"], "accessKeyId" to me, "objectId" to objectId, "path" to objectId,
                "proxyRequestHmac" to objectId, "uploadUrl" to System.getProperty("nmp.backend") + "gw/upload/$objectId",
            ))
        }
        on("GET", "attachments/{objectId}/url")?.let { p ->
            state.find("uploads", "objectId", p.getValue("objectId")) ?: return missing()
            return Reply.json(mapOf("url" to System.getProperty("nmp.backend") + "gw/attachments/${p["objectId"]}"))
        }
        on("GET", "blocked/users/{other}")?.let { p -> return Reply.json(mapOf("isBlocked" to (block(state, me, p.getValue("other")) >= 0))) }
        on("PUT", "blocked/users/{other}")?.let { p ->
            if (block(state, me, p.getValue("other")) < 0) state.list("blocks").addObject().put("userId", me).put("blocked", p["other"])
            return Reply.empty()
        }
        on("DELETE", "blocked/users/{other}")?.let { p ->
            block(state, me, p.getValue("other")).takeIf { it >= 0 }?.let { state.list("blocks").remove(it) }
            return Reply.empty()
        }
        on("GET", "blocked/items/{type}/{item}")?.let { p ->
            val owner = state.find("ads", "id", p.getValue("item"))?.path("ownerId")?.asText().orEmpty()
            return Reply.json(mapOf("isBlocked" to (block(state, me, owner) >= 0)))
        }
        on("PUT", "blocked/items/{type}/{item}")?.let { p ->
            val owner = state.find("ads", "id", p.getValue("item"))?.path("ownerId")?.asText() ?: return missing()
            if (block(state, me, owner) < 0) state.list("blocks").addObject().put("userId", me).put("blocked", owner)
            return Reply.empty()
        }
        on("GET", "emailEnabled")?.let {
            return Reply.json(mapOf("emailEnabled" to state.find("messagingSettings", "userId", me)?.path("emailEnabled")?.booleanValue()))
        }
        call.match("PUT", "gw", "public/users/{me}")?.let {
            val held = state.find("messagingSettings", "userId", me) ?: state.list("messagingSettings").addObject().put("userId", me)
            call.json.fields().forEach { held.set<JsonNode>(it.key, it.value) }
            return Reply.empty()
        }
        return null
    }

    private fun array(node: JsonNode, name: String) = ((node as ObjectNode).get(name) as? ArrayNode) ?: node.putArray(name)

    private fun missing() = Reply.json(mapOf("error" to "no such conversation"), 404)

    /** The user's conversations that they have not deleted. */
    private fun mine(state: State, me: String) = state.list("conversations").map { it as ObjectNode }
        .filter { (it.path("buyerId").asText() == me || it.path("sellerId").asText() == me) && it.path("deletedBy").none { d -> d.asText() == me } }

    private fun conversation(state: State, me: String, id: String) = mine(state, me).firstOrNull { it.path("id").asText() == id }

    private fun partnerOf(conversation: JsonNode, me: String) =
        if (conversation.path("buyerId").asText() == me) conversation.path("sellerId").asText() else conversation.path("buyerId").asText()

    /** The partner as held: a user, else the agency or the organisation (a company) that owns the ad, whose id the conversation holds as the seller's. */
    private fun partner(state: State, conversation: JsonNode, me: String) = partnerOf(conversation, me).let { id ->
        state.find("users", "id", id) ?: state.find("agencies", "id", id) ?: state.find("organisations", "id", id)
    }

    private fun type(conversation: JsonNode) = conversation.path("itemType").asText("ad").ifEmpty { "ad" }

    private fun time(message: JsonNode) = Instant.parse(message.path("time").asText()).toEpochMilli()

    private fun last(conversation: JsonNode) = conversation.path("messages").lastOrNull()?.let { time(it) } ?: 0L

    private fun unseen(conversation: JsonNode, me: String) = conversation.path("messages").count { it.path("from").asText() != me && !it.path("read").asBoolean() }

    private fun image(ad: JsonNode) = System.getProperty("nmp.backend") + ad.path("images").path(0).asText()

    private fun block(state: State, me: String, other: String) =
        state.list("blocks").indexOfFirst { it.path("userId").asText() == me && it.path("blocked").asText() == other }

    /** Holds [body] (content, messageType, attachments) as a message from [me], and tells both users' open apps. */
    private fun add(state: State, conversation: ObjectNode, me: String, body: JsonNode): JsonNode {
        val message = array(conversation, "messages").addObject().put("id", "m${state.nextId()}").put("from", me)
            .put("text", body.path("content").asText()).put("time", Instant.now().toString()).put("read", false)
            .put("type", body.path("messageType").asText("TEXT"))
        if (body.has("attachments")) message.set<JsonNode>("attachments", body.path("attachments"))
        listOf(me, partnerOf(conversation, me)).forEach {
            Realtime.send(it, "OWNER_MESSAGE_RECEIVED", mapOf("conversationId" to conversation.path("id").asText()))
        }
        return message
    }

    private fun message(message: JsonNode, me: String) = mapOf(
        "id" to message.path("id").asText(), "date" to time(message), "type" to message.path("type").asText("TEXT"),
        "text" to message.path("text").asText(), "outgoing" to (message.path("from").asText() == me),
        "partnerRead" to message.path("read").asBoolean(), "attachments" to (message.get("attachments") ?: listOf<Any>()),
        "typeProperties" to message.get("typeProperties"),
    )

    private fun result(state: State, conversation: JsonNode, me: String): Map<String, Any?> {
        val partner = partner(state, conversation, me)
        val last = conversation.path("messages").lastOrNull()
        return mapOf(
            "conversationId" to conversation.path("id").asText(), "itemId" to conversation.path("adId").asText(), "itemType" to type(conversation),
            "subject" to state.find("ads", "id", conversation.path("adId").asText())?.path("title")?.asText(),
            "partnerId" to partnerOf(conversation, me), "partnerName" to partner?.path("name")?.asText(),
            "partnerImageUrl" to partner?.path("image")?.asText(null)?.let { System.getProperty("nmp.backend") + it },
            "isEidVerified" to partner?.path("verified")?.asBoolean(), "partnerMemberSince" to partner?.path("memberSince")?.asText()?.take(4)?.toIntOrNull(),
            "lastMessagePreview" to last?.path("text")?.asText(), "lastMessageOutgoing" to (last?.path("from")?.asText() == me),
            "lastMessageAttachmentsCount" to (last?.path("attachments")?.size() ?: 0), "lastMessageDate" to last?.let { time(it) },
            "unseenCounter" to unseen(conversation, me),
        )
    }

    /** The real-time socket (a WebSocket on a port of its own, which the gateway's address redirects to). */
    object Realtime {
        private val sockets = mutableMapOf<String, MutableList<Socket>>()
        val port: Int by lazy {
            val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
            thread(isDaemon = true, name = "backend-realtime") { while (true) server.accept().let { thread(isDaemon = true) { open(it) } } }
            server.localPort
        }

        private fun open(socket: Socket) {
            val head = generateSequence { readLine(socket) }.takeWhile { it.isNotEmpty() }.toList()
            val user = head.first().substringAfter("user=").substringBefore(' ')
            val key = head.first { it.lowercase().startsWith("sec-websocket-key:") }.substringAfter(':').trim()
            val accept = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()),
            )
            socket.getOutputStream().write("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
            synchronized(sockets) { sockets.getOrPut(user) { mutableListOf() }.add(socket) }
            // Reads the app's frames until it closes (its pings and close need no answer here).
            runCatching { while (socket.getInputStream().read() >= 0) Unit }
            synchronized(sockets) { sockets[user]?.remove(socket) }
        }

        private fun readLine(socket: Socket): String =
            generateSequence { socket.getInputStream().read().takeIf { it >= 0 && it != '\n'.code } }.map { it.toChar() }.joinToString("").trimEnd('\r')

        /** Sends the event as one text frame to each socket that [userId]'s app holds open. */
        fun send(userId: String, event: String, data: Map<String, Any?>) {
            val text = json.writeValueAsBytes(data + ("event" to event))
            val frame = byteArrayOf(0x81.toByte()) + when {
                text.size < 126 -> byteArrayOf(text.size.toByte())
                else -> byteArrayOf(126, (text.size shr 8).toByte(), text.size.toByte())
            } + text
            synchronized(sockets) { sockets[userId].orEmpty().toList() }.forEach { runCatching { it.getOutputStream().write(frame) } }
        }
    }
}
