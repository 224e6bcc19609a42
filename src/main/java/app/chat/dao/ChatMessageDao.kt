package app.chat.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import chat.message.model.ChatMessage
import com.zalvara.android.feature.chat.presentation.profile_chat_list_item.viewmodel.MessageStatus

/**
 * The stored chat messages. A conversation is the messages between the signed-in member and one
 * profile, in either direction; the member's own queries are scoped by the member login.
 */
@Dao
interface ChatMessageDao {

    /** The latest message each profile sent to the member, newest conversation first. */
    @Query(
        "SELECT * FROM ChatMessage AS m WHERE m.receiver = :memberLogin AND m.sentAt = " +
            "(SELECT MAX(sentAt) FROM ChatMessage WHERE sender = m.sender AND receiver = :memberLogin) " +
            "ORDER BY m.sentAt DESC"
    )
    fun getChatSummaries(memberLogin: String): List<ChatMessage>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: ChatMessage)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(messages: List<ChatMessage>)

    @Query("SELECT * FROM ChatMessage WHERE id = :messageId LIMIT 1")
    fun getMessage(messageId: String): ChatMessage?

    @Query(
        "SELECT * FROM ChatMessage WHERE (sender = :profileId AND receiver = :memberLogin) " +
            "OR (sender = :memberLogin AND receiver = :profileId) ORDER BY sentAt ASC"
    )
    fun observeChatMessages(profileId: String, memberLogin: String): LiveData<List<ChatMessage>>

    /** Emits null while the conversation has no message. */
    @Query(
        "SELECT * FROM ChatMessage WHERE (sender = :profileId AND receiver = :memberLogin) " +
            "OR (sender = :memberLogin AND receiver = :profileId) ORDER BY sentAt DESC LIMIT 1"
    )
    fun observeLastMessage(profileId: String, memberLogin: String): LiveData<ChatMessage>

    @Query("UPDATE ChatMessage SET status = :status, deliveredAt = :deliveredAt WHERE id = :id")
    fun updateStatus(id: String, status: MessageStatus, deliveredAt: Long)

    @Query("SELECT id FROM ChatMessage WHERE sender = :profileId OR receiver = :profileId")
    fun getMessageIdsForProfile(profileId: String): List<String>

    @Query("SELECT * FROM ChatMessage WHERE sender = :memberLogin OR receiver = :memberLogin ORDER BY sentAt ASC")
    fun getAll(memberLogin: String): List<ChatMessage>

    /** The given ids that belong to one of the member's conversations. */
    @Query("SELECT id FROM ChatMessage WHERE id IN (:ids) AND (sender = :memberLogin OR receiver = :memberLogin)")
    fun filterIds(ids: List<String>, memberLogin: String): List<String>

    @Query("SELECT * FROM ChatMessage ORDER BY sentAt ASC")
    fun observeAll(): LiveData<List<ChatMessage>>

    @Query("DELETE FROM ChatMessage WHERE id = :id")
    fun deleteById(id: String)

    @Query("DELETE FROM ChatMessage WHERE id IN (:ids)")
    fun deleteByIds(ids: List<String>)

    @Query("DELETE FROM ChatMessage")
    fun deleteAll()
}
