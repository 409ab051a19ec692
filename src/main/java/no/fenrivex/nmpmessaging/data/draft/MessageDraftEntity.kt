package no.fenrivex.nmpmessaging.data.draft

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One unsent message per conversation (or per item before a conversation exists).
 */
@Entity(tableName = "message_draft")
data class MessageDraftEntity(
    @PrimaryKey
    @ColumnInfo(name = "conversation_id")
    val id: String,
    @ColumnInfo(name = "text")
    val text: String?,
    @ColumnInfo(name = "file_uri")
    val fileUri: String?,
)
