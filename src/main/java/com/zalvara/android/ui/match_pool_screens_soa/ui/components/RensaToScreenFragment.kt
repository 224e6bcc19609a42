/*
 * Shows a screen of option rows (RensaToOptionUI) in a RecyclerView whose row types come from a
 * list of delegates, backed by a view model chosen from the "SCREENNAME" argument. onViewCreated
 * injects dependencies, gets the activity-scoped view model, starts observing its resultLiveData
 * and then attaches the adapter. Successful results are filtered by flags.isFieldVisible and sent
 * to the adapter, while loading and failure states toggle the progress bar and content. Row clicks
 * go through handleClickEvent, which posts ScreenState values, opens a popup menu or adds a
 * suggestion. The "CONTACTFILTER" screen swaps the activity action bar for its own toolbar between
 * onStart and onStop.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui.components

import javax.inject.Named
import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.melvozo.helpers.arch.Status
import com.zalvara.android.data.preference.PreferenceUtil
import com.zalvara.android.data.retrofitwrapper.Resource
import com.zalvara.android.ui.matches.BaseFragment
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.zalvara.android.utils.ZalvaraUtils
import com.telishaadi.android.R


import javax.inject.Inject

import databinding.FragmentMatchPoolScreenBinding
import app.rensato.delegates.createIncomeDelegate
import app.rensato.delegates.RensaToDelegateAdapter
import app.rensato.delegates.RensaToRangeDelegate
import app.rensato.delegates.RensaToSelection
import app.rensato.delegates.SuggestionBinder
import delegates.checkboxDelegate
import delegates.dividerDelegate
import delegates.filterDelegate
import delegates.headerDelegate
import delegates.spacerDelegate
import delegates.textDelegate
import app.chat.di.Injector
import rensato.selections.popup.RensaToSelectionsPopupMenu
import app.di.factory.BaseRensaToViewModel
import app.di.factory.BaseRensaToViewModel.ScreenState
import app.di.factory.DefaultRensaToViewModel
import app.di.factory.PartnerPreferencesViewModel
import app.matches.profilecard.AsyncDifferFactory

class RensaToScreenFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; ClickListener, the item decoration and the observer all read it,
     * so none of them may run before the view exists.
     */
    lateinit var binding: FragmentMatchPoolScreenBinding

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The field-targeted Named qualifier picks the ExperimentBucket bound as "partnerPref"; it is
     * passed to several row delegates.
     */
    @Inject
    @field:Named("partnerPref") lateinit var partnerPrefExp: ExperimentBucket

    /**
     * Set in setupViewModel and scoped to the activity, so other fragments that request the same
     * view model class in that activity share this instance.
     */
    private lateinit var baseRensaToViewModel: BaseRensaToViewModel

    /**
     * Read once, the first time the adapter is built, and handed to the range delegate; a missing
     * preference becomes an empty string.
     */
    private val loggerGender by lazy {
        PreferenceUtil.getInstance(requireContext().applicationContext).getPreference("logger_gender") ?: ""
    }

    /**
     * Null when there are no arguments or no such key, in which case every screenName comparison
     * fails: the default view model, 16f padding and no toolbar handling.
     */
    private val screenName by lazy { arguments?.getString("SCREENNAME") }

    /**
     * One listener instance serves both the bottom button and the back button, which it tells
     * apart by view id.
     */
    private val clickListener by lazy { ClickListener() }

    /**
     * The delegates read partnerPrefExp and baseRensaToViewModel, so first access must come
     * after setupViewModel has injected and assigned them.
     */
    val adapter by lazy {
        RensaToDelegateAdapter(
            AsyncDiffFactory.createDiffer(),
            listOf(
                checkboxDelegate({ handleClickEvent(it) }, partnerPrefExp, padding),
                RensaToRangeDelegate(loggerGender).createDelegate(
                    {
                        // Removal from a range row goes straight to the view model instead of
                        // through handleClickEvent.
                        baseRensaToViewModel.onOptionRemoved(it)
                    }, padding),
                filterDelegate({ baseRensaToViewModel.showAllItems() }, padding),
                createIncomeDelegate({ handleClickEvent(it) }, partnerPrefExp, padding),
                SuggestionBinder.createSuggestionDelegate({ handleClickEvent(it) }, partnerPrefExp, padding),
                textDelegate({ handleClickEvent(it) }, partnerPrefExp, padding),
                headerDelegate(padding),
                spacerDelegate(),

                dividerDelegate(padding),
            )
        )
    }

    /**
     * Worked example: "PARTNERPREFERENCES" gives getPixels(10f); any other name, including null,
     * gives getPixels(16f).
     */
    private val padding by lazy {
        ZalvaraUtils.getPixels(if (screenName == "PARTNERPREFERENCES") 10f else 16f)
    }

    object AsyncDiffFactory {
        // Diffs run on AsyncDifferFactory's shared two-thread pool, whose factory logs uncaught
        // exceptions.
        fun createDiffer(): AsyncDifferConfig<RensaToOptionUI> = AsyncDifferFactory.createDiffer(DiffCallback())
    }

    /**
     * Declared inner so it can reach binding and the view model of the enclosing fragment.
     */
    inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                binding.bottomButton.id -> {
                    // The progress bar stays visible until the observer receives a SUCCESS or
                    // failure status after the reset.
                    showProgress()
                    baseRensaToViewModel.onScreenReset()
                }

                binding.btnBack.id -> {
                    activity?.onBackPressed()
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = FragmentMatchPoolScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, which pairs with onStop showing the action bar again.
        setupActionBar()
    }

    override fun onStop() {
        (activity as AppCompatActivity).supportActionBar?.show()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: observeData needs baseRensaToViewModel, and the adapter built lazily in
        // setupRecyclerView needs both the view model and the injected partnerPrefExp.
        setupViewModel()
        observeData()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.bottomButton.setOnClickListener(clickListener)
        binding.recyclerView.adapter = adapter
        // Leaves room under the last item so the bottom button does not cover it
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val itemCount = parent.adapter?.itemCount ?: 0
                // Only the last adapter position gets the inset; with 5 items that is position 4.
                val bottom = parent.getChildAdapterPosition(view) == (itemCount - 1)
                if (bottom) {
                    // Worked example: a 120px button gives a 60px inset. measuredHeight is 0 until
                    // the button has been measured.
                    outRect.bottom = binding.bottomButton.measuredHeight / 2
                }
            }
        })
        // Only the contact filter screen has its own toolbar, so only that screen ties toolbar
        // elevation to the scroll position.
        if (screenName == "CONTACTFILTER") {
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // canScrollVertically(-1) is true once the list has scrolled away from the
                    // top, which raises the toolbar to 4f.
                    if (recyclerView.canScrollVertically(-1)) {
                        binding.toolbar.elevation = 4f
                    } else {
                        binding.toolbar.elevation = 0f
                    }
                }
            })
        }
    }

    private fun setupViewModel() {
        // Must come before viewModelFactory or partnerPrefExp is read, since both are lateinit
        // fields filled by this call.
        Injector.getInjector().inject(this)
        // Both branches use requireActivity() as the owner, so the instance survives this
        // fragment's view being recreated.
        baseRensaToViewModel = if (screenName == "PARTNERPREFERENCES")
            ViewModelProvider(requireActivity(), viewModelFactory).get(PartnerPreferencesViewModel::class.java)
        else
            ViewModelProvider(requireActivity(), viewModelFactory).get(DefaultRensaToViewModel::class.java)
    }

    private fun setupActionBar() {
        if (screenName == "CONTACTFILTER") {
            (activity as AppCompatActivity).supportActionBar?.hide()
            binding.toolbar.visibility = View.VISIBLE
            binding.btnBack.setOnClickListener(clickListener)
        }
    }

    private fun setContentVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.contentLayout.visibility = View.VISIBLE
            // The hide branch only sets contentLayout to GONE and leaves contactFilterView as it
            // is.
            if (screenName == "CONTACTFILTER")
                binding.contactFilterView.visibility = View.VISIBLE
        } else {
            binding.contentLayout.visibility = View.GONE
        }
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    @SuppressLint("WrongConstant")
    private fun showSnackbar(displayName: String) {
        // The message is the display name, a space, then the string resource text.
        val snackBar = Snackbar.make(
            binding.snackbarContainer,
            "$displayName ${getString(R.string.snack_message_pp_has_been_added)}",
            Snackbar.LENGTH_LONG
        )
        val snackBarView = snackBar.view
        // Lift the snackbar above the bottom button
        val params = snackBarView.layoutParams as FrameLayout.LayoutParams
        params.setMargins(0, 0, 0,  binding.bottomButton.measuredHeight)
        snackBarView.layoutParams = params
        snackBar.show()
    }

    private fun observeData() {
        baseRensaToViewModel.resultLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Resource<List<RensaToOptionUI>>> {
                override fun onChanged(screenData: Resource<List<RensaToOptionUI>>) {
                    when (screenData.status) {
                        Status.SUCCESS -> {
                            // Null data returns early and leaves the progress bar and content
                            // visibility unchanged.
                            if (screenData.data == null) {
                                return
                            }
                            val finalList = mutableListOf<RensaToOptionUI>()
                            // An empty list skips setItems, so the previously shown rows stay, yet
                            // progress is still hidden and content shown.
                            if (screenData.data.isNotEmpty()) {
                                screenData.data.forEach {
                                    if (it.flags.isFieldVisible)
                                        // Example: of 3 received options, one with isFieldVisible
                                        // false leaves 2 rows in finalList.
                                        finalList.add(it)
                                }
                                adapter.setItems(finalList)
                            }
                            hideProgress()
                            setContentVisible(true)
                        }
                        // Loading only shows progress, leaving the current content visible.
                        Status.LOADING -> showProgress()
                        else -> {
                            // Any status other than SUCCESS or LOADING hides both progress and
                            // content.
                            hideProgress()
                            setContentVisible(false)
                        }
                    }
                }
            }
        )
    }

    /**
     * Most selections become ScreenState values posted to the view model; only anchor and value
     * selections act directly in this fragment.
     */
    private fun handleClickEvent(clickEvent: RensaToSelection) {
        when (clickEvent) {
            is RensaToSelection.ResetSelection -> {
                baseRensaToViewModel.postScreenState(ScreenState.RensaToChooseSelections(clickEvent.selectedField))
            }
            is RensaToSelection.AnchorSelection -> {
                RensaToSelectionsPopupMenu(
                    requireActivity(),
                    clickEvent.selectedField,
                    screenName,
                    clickEvent.anchorView,
                    Gravity.RIGHT
                ) {
                    // The callback finds the row again by equality in the adapter's items and
                    // refreshes just that row.
                    val index = adapter.items.indexOf(clickEvent.selectedField)
                    adapter.notifyItemChanged(index)
                }
            }
            is RensaToSelection.ValueSelection -> {
                (baseRensaToViewModel as? PartnerPreferencesViewModel)?.addSuggestion(
                    clickEvent.selectedField, clickEvent.value
                )
                showSnackbar(clickEvent.displayName)
            }
            is RensaToSelection.TitleSelection -> {
                baseRensaToViewModel.postScreenState(
                    ScreenState.PPAChooseSuggestions(
                        clickEvent.selectedField, clickEvent.title
                    )
                )
            }
            is RensaToSelection.CurrencySelection -> {
                baseRensaToViewModel.postScreenState(
                    ScreenState.PPACurrencySelection(
                        clickEvent.selectedField, clickEvent.title, clickEvent.currencyselectiontype
                    )
                )
            }
            is RensaToSelection.CurrencyPickerSelection -> {
                // Posts the same state type and arguments as CurrencySelection.
                baseRensaToViewModel.postScreenState(
                    ScreenState.PPACurrencySelection(
                        clickEvent.selectedField, clickEvent.title, clickEvent.currencyselectiontype
                    )
                )
            }
            is RensaToSelection.RangeSelection -> {
                // Matches the range delegate callback, which also removes the option.
                baseRensaToViewModel.onOptionRemoved(clickEvent.selectedField)
            }
            // Default, list and toggle selections come only from the redesigned screens.
            else -> Unit
        }
    }

    companion object {
        /**
         * Rows count as the same item when display_value matches, so two options sharing a
         * display_value are treated as one item that moved or changed. Contents use the data class
         * equality of RensaToOptionUI.
         */
        class DiffCallback : DiffUtil.ItemCallback<RensaToOptionUI>() {
            override fun areItemsTheSame(oldItem: RensaToOptionUI, newItem: RensaToOptionUI): Boolean {
                return oldItem.display_value == newItem.display_value
            }

            override fun areContentsTheSame(oldItem: RensaToOptionUI, newItem: RensaToOptionUI): Boolean {
                return oldItem == newItem
            }
        }
    }
}
