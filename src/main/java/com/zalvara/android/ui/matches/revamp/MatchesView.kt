/*
 * Contract for the matches screen's view, combining the base view with refine options, refine
 * callbacks and profile list behaviour. Besides calls for loading, errors, scrolling and banners,
 * it exposes LiveData streams for list state, profile items, tab items and the banner-dismiss
 * state that observers read.
 */
package com.zalvara.android.ui.matches.revamp

import androidx.lifecycle.LiveData
import base.BaseView
import com.zalvara.android.ui.matches.revamp.data.MatchesListState
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import items.ListItem
import app.chat.dialog.EventJourney
import listview.ProfileListView
import refine.RefineListener
import refine.RefineOption

interface MatchesView : BaseView, RefineOption, RefineListener, ProfileListView {
  fun refreshList()
  override fun onFilterChanged()

  fun showProfileTab(type: ProfileTypeConstants, eventJourney: EventJourney)
  fun showLoading()
  fun showError()
  fun scrollToPosition(position: Int)
  val matchesState: LiveData<MatchesListState>
  fun showBanners(list: List<ListItem>)
  fun showMessage(message: String)
  fun deleteOldProfile()
  fun getDismissBannerState(): LiveData<Boolean>
  val profileList: LiveData<List<ListItem>>
  override fun refine()
  override fun removeRefine()
  val tabItems: LiveData<List<SmsState>>
}
