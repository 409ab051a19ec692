package no.fenrivex.nmpmessaging.mapper

import no.fenrivex.nmpmessaging.data.MessageItem
import no.fenrivex.nmpmessaging.data.MessageItemAttachment
import no.fenrivex.nmpmessaging.data.services.ConversationMessage

/**
 * A message without text gets an empty body. The first attachment keeps only its object id and
 * content type.
 */
fun ConversationMessage.toMessageItem(): MessageItem = MessageItem(
  id = id,
  date = date,
  type = type,
  text = text ?: "",
  outgoing = outgoing,
  partnerRead = partnerRead,
  attachment = attachments.firstOrNull()?.let {
    MessageItemAttachment(objectId = it.objectId, contentType = it.contentType)
  },
  typeProperties = typeProperties
)
