/*
 * Declares the repository contract that RenvaNiaUseCase and RenvaNiaWork rely on. It covers ids,
 * skip marking, reviewed counts, the no-recommendation flag, the next-batch time and the last
 * acted-on position.
 */
package com.zalvara.android.model.daily_recommendation

import androidx.lifecycle.LiveData
import app.chat.dialog.EventJourney

interface IRenvaNiaRepo {
    fun getIds(): LiveData<List<String>>
    fun markAsSkipped(id: String, journey: EventJourney)
    /**
     * RenvaNiaUseCase reads first as the count still to view and second as the total.
     */
    fun getReviewedStats(): Pair<Int, Int>
    fun refresh()
    fun getNODRViewed(): Boolean
    fun getTimeForNewDR(): Long
    fun getLastActionPosition(): Int
    fun updateReviewedStat(count: Int)

    fun setNODRViewed(value: Boolean)
    fun setLastActionPosition(value: Int)
}
