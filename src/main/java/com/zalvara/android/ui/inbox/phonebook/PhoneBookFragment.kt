/*
 * Shows the phone book list and the count of contacts viewed, and handles what can be done from
 * each row. onCreate injects the fragment, gets the view model and attaches the tracking journey.
 * onViewCreated builds the list and observes two streams from the view model. The results stream
 * fills the list and the header. The actions stream drives the loader, the count, the empty
 * message and errors. A row's block action opens a dialog. A report action opens the report
 * screen, and its OK result goes back to the view model. A profile tap opens the profile detail
 * screen together with every id in the list.
 */
package com.zalvara.android.ui.inbox.phonebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.block.BlockRequest
import app.chat.block.ProfileDetailIntentFactory
import app.chat.block.ReportMisuseDialog
import app.chat.di.Injector
import app.chat.dialog.EventJourney
import app.contact.BlockProfileContactAction
import app.contact.ContactAction
import app.contact.ReportProfileContactAction
import app.inject.phonebook.ErrorState
import app.inject.phonebook.IdleState
import app.inject.phonebook.LoadingState
import app.inject.phonebook.PhoneBookViewModel
import app.inject.phonebook.PhonebookCountResult
import app.inject.phonebook.PhonebookEventJourneyFactory
import app.inject.phonebook.PhonebookListLoaded
import app.inject.phonebook.ProfileIdListAdapter
import app.matches.profilecard.ProfileClickListener
import app.tracking.rules.RuleMetaData
import com.telishaadi.android.R
import com.zalvara.android.tracking.metadata.SCREEN
import com.zalvara.android.tracking.metadata.TAB
import com.zalvara.android.ui.matches.revamp.data.ProfileId
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants
import com.zalvara.android.ui.report_misuse.ReportMisuseActivity
import com.zalvara.android.utils.extensions.toMap
import items.ListItem
import javax.inject.Inject

/**
 * The phone book (premium members): the members whose contact details the member has viewed, each
 * with the number to call, the SMS link and the overflow menu (block, report), under the count of
 * contacts viewed out of the membership's quota.
 */
class PhoneBookFragment : Fragment(), ProfileClickListener {

    @Inject
    lateinit var profileDetailIntentFactory: ProfileDetailIntentFactory

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: PhoneBookViewModel
    /**
     * Built once, when the fragment is constructed, with the phone book screen's rule metadata.
     * The same instance goes to the view model and to the adapter, so tracking from both shares
     * one journey.
     */
    private val eventJourney: EventJourney = PhonebookEventJourneyFactory().create(
        EventJourney(), RuleMetaData(ProfileTypeConstants.inbox_phone_book, SCREEN.CONTACTS, TAB.INVITATIONS, null)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getInjector().inject(this)
        // Scoped to this fragment, so the same view model serves every view the fragment creates.
        // It also outlives a change in configuration.
        viewModel = ViewModelProvider(this, viewModelFactory)[PhoneBookViewModel::class.java]
        viewModel.attachJourney(eventJourney)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_phone_book, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val count = view.findViewById<TextView>(R.id.tv_contact_count)
        val empty = view.findViewById<TextView>(R.id.tv_phonebook_empty)
        val loader = view.findViewById<ProgressBar>(R.id.phonebook_loader)
        // Row actions come back through onContactAction and scroll positions go to the view model.
        // Profile taps reach openProfile, because this fragment is the ProfileClickListener.
        val adapter = ProfileIdListAdapter(::onContactAction, viewModel::onScrollPosition, this, eventJourney)
        view.findViewById<RecyclerView>(R.id.rv_phonebook).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        viewModel.getResults().observe(viewLifecycleOwner) { state ->
            if (state is PhonebookListLoaded) {
                // Only the entries that are ListItem reach the adapter; any other entries are
                // dropped.
                adapter.items = state.profileIdList.filterIsInstance<ListItem>()
                // The header keeps its previous text when the state carries no count. When it
                // does, the count's first component is formatted into the string.
                state.totalCountHeader?.let { count.text = getString(R.string.phonebook_contacts_viewed, it.first) }
                // The empty view shows only when there is a count header and the adapter holds no
                // ProfileId rows. For example, a count header with only non-profile rows shows the
                // empty view.
                empty.visibility = if (state.totalCountHeader != null && adapter.items.none { it is ProfileId }) View.VISIBLE else View.GONE
            }
        }
        // The loader is visible only for a LoadingState whose loading flag is true. Every other
        // result hides it, errors included.
        viewModel.getActions().observe(viewLifecycleOwner) { result ->
            loader.visibility = if (result is LoadingState && result.loading) View.VISIBLE else View.GONE
            when (result) {
                is PhonebookCountResult -> {
                    count.text = getString(R.string.phonebook_contacts_viewed, result.countText.first)
                    // The text is set again because an earlier ErrorState may have replaced it
                    // with an error message.
                    empty.setText(R.string.phonebook_empty)
                    empty.visibility = View.VISIBLE
                }
                is ErrorState -> {
                    empty.text = result.message
                    empty.visibility = View.VISIBLE
                }
                // Idle and loading states need nothing beyond the loader visibility set above.
                IdleState, is LoadingState -> Unit
            }
        }
        viewModel.reset()
    }

    /** The overflow menu's block asks first (blocking may go on to a report); a report opens the report screen. */
    private fun onContactAction(action: ContactAction): Boolean = when (action) {
        is BlockProfileContactAction -> {
            // With no OK listener no dialog is shown, but the action still counts as handled.
            action.getOkListener()?.let { ReportMisuseDialog.createBlockDialog(requireContext(), null, it).show() }
            true
        }
        is ReportProfileContactAction -> {
            // Stored before the report screen opens, because the later onMenuOptionAction call in
            // onActivityResult is not given a profile id.
            viewModel.setProfileId(action.getProfileId())
            val intent = Intent(context, ReportMisuseActivity::class.java)
            ReportMisuseDialog.getReportMisuseParams(BlockRequest(action.getProfileName())).forEach { (key, value) -> intent.putExtra(key, value) }
            // The result comes back to onActivityResult under this request code.
            startActivityForResult(intent, REPORT_MISUSE_REQUEST_CODE)
            true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled report, a missing result intent or another request code is ignored. The
        // returned extras are turned into a map for the view model.
        if (requestCode == REPORT_MISUSE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            viewModel.onMenuOptionAction("report", data.toMap(), false, "")
        }
    }

    override fun openProfile(
        view: View,
        profileId: String,
        position: Int,
        profileType: ProfileTypeConstants,
        eventJourney: EventJourney?,
        connectCountEnabled: Boolean,
    ) {
        // The tapped position travels with the ids of the whole list from the view model.
        val intent = profileDetailIntentFactory.createIntent().apply {
            putExtra("profile_type", profileType.toString())
            putExtra("profile_id", profileId)
            putExtra("selected_position", position)
            putStringArrayListExtra("profiles", ArrayList(viewModel.getProfileIdList().map { it.id }))
        }
        startActivity(intent)
    }

    private companion object {
        /**
         * Must match the check in onActivityResult, or report results are dropped.
         */
        const val REPORT_MISUSE_REQUEST_CODE = 111
    }
}
