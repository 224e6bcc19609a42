/*
 * Tests the Room database in memory, with every query, transaction and LiveData dispatch run on
 * the test thread, so a result can be asserted right after the write that produced it. open
 * installs a synchronous ArchTaskExecutor delegate before building the database, and close removes
 * it so later tests get the default executors back. profile builds one fully populated Profile
 * that serves both as input and as expected value, so a single equality check covers the nested
 * fields. The three tests cover list membership and order, the per-column DAOs over the profile
 * table, and the smaller tables.
 */
package com.zalvara.android.data.db

import android.app.Application
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.LiveData
import androidx.room.Room
import chat.message.model.ChatMessage
import com.zalvara.android.feature.chat.data.chat_message.repository.dao.model.ChatsPaginationIndexDaoModel
import com.zalvara.android.feature.phone_verify_gamification.data.connected_profiles.repository.dao.model.BravoZaDaoModel
import com.zalvara.android.feature.push_notification.data.push_notification.repository.dao.model.PushNotificationShownDaoModel
import com.zalvara.android.repo.profile.data.ProfileType
import com.zalvara.android.ui.profile.detail.data.Photo
import com.zalvara.android.ui.profile.detail.data.PhotoDetails
import com.zalvara.android.ui.profile.detail.data.Profile
import com.zalvara.android.ui.profile.detail.data.Section
import com.zalvara.android.ui.profile.detail.data.chat.Chat
import com.zalvara.android.ui.profile.detail.data.chat.dao.ChatDataDaoModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import profiledb.SectionGroup

/**
 * The Room database on an in-memory SQLite: the Room-generated DAOs and the six implementations
 * of the tree (ProfileTypeDaoImpl, PhotoStatusDaoImpl, GatedProfilesDao, BravoZaDaoImpl,
 * PushNotificationShownDaoImpl, ChatPaginationIndexDaoImpl) over the same tables. Queries and
 * LiveData updates run on the calling thread.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomAppDatabaseTest {

    private lateinit var db: RoomAppDatabase

    @Before
    fun open() {
        // isMainThread returning true lets LiveData's main-thread checks pass on the test thread.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        // The inline query and transaction executors make Room's asynchronous work, including
        // LiveData refreshes, finish before each call returns.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RoomAppDatabase::class.java)
            .allowMainThreadQueries()
            .setQueryExecutor { it.run() }
            .setTransactionExecutor { it.run() }
            .build()
    }

    @After
    fun close() {
        db.close()
        ArchTaskExecutor.getInstance().setDelegate(null)
    }

    /**
     * Subscribes and unsubscribes at once. With the synchronous executors, observeForever delivers
     * the current value during the call, so value is set before removal. A LiveData with no value
     * yet yields null.
     */
    private fun <T> LiveData<T>.current(): T? {
        var value: T? = null
        val observer = androidx.lifecycle.Observer<T> { value = it }
        observeForever(observer)
        removeObserver(observer)
        return value
    }

    private fun profile(id: String, name: String, gated: Boolean = false) = Profile(
        id = id,
        basic = Profile.Basic(age = "29", displayName = name, gender = "female"),
        account = Profile.Account(memberlogin = id, membership = "premium", hidden = false),
        briefInfo = Profile.BriefInfo(matchCount = 3, height = "5'4\"", location = "Pune").also { it.isNri = true },
        photoDetails = PhotoDetails(
            displayStatus = "Visible",
            photos = listOf(Photo(mediumImage = "https://img/$id-1.jpg"), Photo(mediumImage = "https://img/$id-2.jpg", isProfilePhoto = true)),
            status = "show_photo",
            count = 2
        ),
        sections = listOf(Section(section = "astroDetails", title = "Astro", isGamified = true, componentsData = listOf(Section.Item(value = "x")))),
        profileFlags = Profile.ProfileFlags(isRvGated = gated),
        invitationData = Profile.InvitationData(data = "hello", message = Profile.InvitationMessage("Hi", "unlock")),
        zalvaraMeetSettings = Profile.ZalvaraMeetSettings(status = "online", canMeet = true),
        chat = Chat(unreadChatCount = 2, displayNameChat = name, hideMessageInWindow = true)
    )

    @Test
    fun profilesOfAListComeBackThroughTheTreeImplementation() {
        db.profileDao().insertAll(listOf(profile("ZLV1", "Asha"), profile("ZLV2", "Meera")))
        val types = db.profileTypeDao()
        // ZLV2 gets date 1 and ZLV1 gets date 2. The expected order, ZLV2 then ZLV1, matches both
        // the insertion order and ascending date.
        types.insertAll(listOf(ProfileType("matches", "ZLV2").also { it.date = 1 }, ProfileType("matches", "ZLV1").also { it.date = 2 }))
        // Adds ZLV1 to shortlisted as well, so one profile can belong to several types at once.
        types.insertProfileTypes("ZLV1", listOf("shortlisted"))

        val matches = types.getProfilesByType("matches").current()!!
        assertEquals(listOf("ZLV2", "ZLV1"), matches.map { it.id })
        val asha = matches[1]
        assertEquals(profile("ZLV1", "Asha"), asha)
        // isNri is set after construction in profile, so it is checked on its own as well as
        // through equality.
        assertTrue(asha.briefInfo.isNri)
        assertEquals("unlock", asha.invitationData?.message?.actionType)
        assertEquals(true, asha.zalvaraMeetSettings?.canMeet)
        assertEquals(listOf("ZLV1"), types.getProfileIdsByType("shortlisted").current())

        // Position 0 marks only the first matches entry as refined, which gives [true, false].
        types.updatePosition("matches", 0)
        assertEquals(listOf(true, false), types.getProfileTypesByType("matches").current()!!.map { it.refined })
        // clearRefined resets every entry. updateAll then marks ZLV1, the second entry, which
        // gives [false, true].
        types.clearRefined()
        types.updateAll(listOf(ProfileType("matches", "ZLV1", refined = true)))
        assertEquals(listOf(false, true), types.getProfileTypesByType("matches").current()!!.map { it.refined })
        // replaceByType drops ZLV2 from matches. Both the limited LiveData query and the
        // suspending getIdsByType then see only ZLV1.
        types.replaceByType("matches", listOf(ProfileType("matches", "ZLV1")))
        assertEquals(listOf("ZLV1"), types.getProfileIdsByTypeLimited("matches", 5).current())
        assertEquals(listOf("ZLV1"), runBlocking { db.profileDao().getIdsByType("matches") })
    }

    @Test
    fun profileColumnsServeTheOtherDaos() {
        val profiles = db.profileDao()
        profiles.insert(profile("ZLV1", "Asha", gated = true))
        profiles.insert(profile("ZLV2", "Meera"))

        // saveStatus writes both the status and the display status into the profile's columns.
        // They are read back by getStatus and by findProfile's photoDetails.
        db.profilePhotoDao().saveStatus("ZLV1", "photo_request", "Requested")
        assertEquals("photo_request", db.profilePhotoDao().getStatus("ZLV1"))
        assertEquals("Requested", profiles.findProfile("ZLV1")!!.photoDetails.displayStatus)

        // Only ZLV1 was inserted with isRvGated set, so it is the only entry returned.
        val gated = runBlocking { db.rvGatingDao().fetchRvGatingEntries() }
        assertEquals(listOf("ZLV1"), gated.map { it.id })

        db.relationshipDao().setShortlisted("ZLV2", true)
        // setShortlisted(true) shows up as relationshipActions.maybe, and the block timestamp is
        // stored exactly as given.
        db.relationshipDao().setBlocked("ZLV2", 1700000000L)
        val meera = profiles.findProfile("ZLV2")!!
        assertTrue(meera.relationshipActions.maybe)
        assertEquals(1700000000L, meera.relationshipActions.blocked_timestamp)

        // The unknown ZLV9 is skipped and the result follows the requested order. ZLV1's image is
        // its second photo, the one flagged isProfilePhoto, not its first.
        val carousel = profiles.getCarouselImages(listOf("ZLV2", "ZLV1", "ZLV9"))
        assertEquals(listOf("ZLV2", "ZLV1"), carousel.map { it.id })
        assertEquals("https://img/ZLV1-2.jpg", carousel[1].image)

        // Writes an empty section list back for every profile returned by getAllSections.
        profiles.updateSections(profiles.getAllSections().map { SectionGroup(it.profileId, emptyList()) })
        assertTrue(profiles.findProfile("ZLV1")!!.sections.isEmpty())

        profiles.updateChatStatus("ZLV1", "online", "Online now")
        assertEquals("online", profiles.findProfile("ZLV1")!!.chatDetails.icon_status)

        val viewed = runBlocking { profiles.getMarkAsViewed("ZLV2").first() }!!
        assertTrue(viewed.shouldMarkAsViewed())
        assertFalse(runBlocking { profiles.getMarkAsViewed("ZLV1").first() }!!.shouldMarkAsViewed())
        assertNull(profiles.findByUserName("ZLV9"))
    }

    @Test
    fun smallTables() {
        db.bravoZaDao().insert(listOf(BravoZaDaoModel("ZLV1", "pic")))
        assertEquals(listOf(BravoZaDaoModel("ZLV1", "pic")), db.bravoZaDao().getAllProfiles())

        db.pushNotificationDao().insert(PushNotificationShownDaoModel("n1", 10))
        // A row with value 10 survives a cut at 5.
        db.pushNotificationDao().deleteOlderThan(5)
        assertNotNull(db.pushNotificationDao().getById("n1"))

        db.chatsPaginationIndexDao().save(ChatsPaginationIndexDaoModel("ZLV1", 42))
        assertEquals(42L, db.chatsPaginationIndexDao().getByProfileId("ZLV1")!!.cutOff)

        db.chatDataDao().refresh(listOf(ChatDataDaoModel("ZLV1", Chat(displayNameChat = "Asha"))))
        // The count written here is read back as chat.unreadMessagesCount.
        db.chatDataDao().updateUnreadMessageCount("ZLV1", 4)
        assertEquals(4, db.chatDataDao().findOne("ZLV1")!!.chat.unreadMessagesCount)

        db.chatMessageDao().insertMessage(ChatMessage("m1", "ZLV1", "ZLV1001", "Hi", sentAt = 5))
        // The summaries are queried by ZLV1001, the message's third argument, rather than by ZLV1.
        assertEquals(listOf("m1"), db.chatMessageDao().getChatSummaries("ZLV1001").map { it.id })

        db.phonebookDao().insertAll(listOf(Profile.PhoneDetails(profileId = "ZLV1", contactValue = "+91 98")))
        // The sent message is attached to the existing phonebook entry and comes back as the first
        // of its smsDetails. The contact is read back through LiveData with current.
        db.phonebookDao().saveSentMessage("ZLV1", "Hello")
        assertEquals("Hello", db.phonebookDao().findEntry("ZLV1")!!.smsDetails!!.first().getSms())
        assertEquals("+91 98", db.phonebookDao().loadContact("ZLV1").current()!!.contactValue)
    }
}
