package no.fenrivex.nmpmessaging.mapper

import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment
import no.fenrivex.nmpmessaging.data.services.ConversationMessage

/**
 * A message without text gets an empty body. Attachments keep only their object id and content
 * type.
 */
fun ConversationMessage.toMessageItem(): MessageItem = MessageItem(
  id = id,
  creationDate = date,
  type = type,
  body = text ?: "",
  isSender = outgoing,
  partnerRead = partnerRead,
  attachments = attachments.map {
    MessageItemAttachment(id = it.objectId, contentType = it.contentType)
  },
  typeProperties = typeProperties
)
