package com.zalvara.android.ui.chat.meet_tab

/**
 * Access to the meet settings table: whether each profile takes video and audio meets.
 */
interface MeetsDao {
    fun insertZalvaraMeetStatus(settings: List<MeetSettings>)
}
