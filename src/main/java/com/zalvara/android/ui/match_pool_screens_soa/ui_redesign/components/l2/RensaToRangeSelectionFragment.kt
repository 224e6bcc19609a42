/*
 * Lets the user pick a numeric range for one RensaToOptionUI taken from the fragment arguments: an
 * age range when the option key is "age" and a height range for any other key. onViewCreated runs
 * its steps in a fixed order. Injection and the activity-scoped view model come first, because the
 * range view reads the injected helper and the view model; then the toolbar, the buttons and the
 * seek bar are set up. Dragging the seek bar passes the new from and to values to
 * MatchPoolRangeHelper for the cached option and refreshes the labels. Apply hands that option and
 * its formatted text to the shared view model, and Reset sends a Reset event.
 */
package com.zalvara.android.ui.match_pool_screens_soa.ui_redesign.components.l2

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.zalvara.android.data.preference.AppPreferenceHelper
import com.zalvara.android.ui.custom.rangebarwithlabel.OnRangeChangedListener
import com.zalvara.android.ui.custom.rangebarwithlabel.RangeSeekBar
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.base.fragment.BaseFragment

import rensato.RensaToBaseViewModel as ContactDetailsState
import rensato.RensaToRedesignViewModel as MatchPoolBaseViewModel

import app.chat.di.Injector

import databinding.MatchPoolRangeSelectionBinding

import compat.FontCompat

import formatter.RangeFormatter

import helper.MatchPoolRangeHelper

import com.telishaadi.android.R

import javax.inject.Inject

class RensaToRangeSelectionFragment : BaseFragment<MatchPoolRangeSelectionBinding>() {

    /**
     * Filled by Injector in initViewModel; as a lateinit property, reading it before then throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Declared as the base view model type but created as MatchPoolBaseViewModel, which the age
     * branch of bindRangeView casts it back to.
     */
    private lateinit var baseRensaToViewModel: ContactDetailsState

    /**
     * Because it is lazy, every access returns the same instance, so the seek bar listener and the
     * apply click work on one shared object.
     */
    private val selectedOption : RensaToOptionUI? by lazy {
        arguments?.getParcelable<RensaToOptionUI>("MATCHPOOLSELECTIONSVALUE")
    }

    @Inject
    lateinit var preferenceHelper : AppPreferenceHelper

    /**
     * Reads preferenceHelper on first access, so that access must come after initViewModel has
     * injected it; bindRangeView is the first reader.
     */
    private val gender : String by lazy {
        preferenceHelper.memberInfo.gender
    }

    private val clickListener : ClickListener by lazy { ClickListener() }

    override fun getLayoutId() = R.layout.fragment_match_pool_range_selection

    /**
     * Any key other than "age" gets the height text; the heading is formatted with range.minRange,
     * which is null when no option was passed.
     */
    private fun buildRangeHeading() : String{
        val range = selectedOption?.range
        val minRange = range?.minRange

        return if (selectedOption?.key == "age"){
            getString(R.string.age_range_heading,minRange)
        }else{
            getString(R.string.height_range_heading,minRange)
        }
    }

    /**
     * The age or height format is chosen from selectedOption's key, but the values come from the
     * rangeOption argument.
     */
    private fun formatRange(rangeOption: RensaToOptionUI): String {
        return if (selectedOption?.key == "age") {
            RangeFormatter.formatAgeRange(rangeOption.range.fromValue, rangeOption.range.toValue)
        } else {
            RangeFormatter.formatHeightRange(rangeOption.range.fromValue, rangeOption.range.toValue)
        }
    }

    private fun buildSelectedRangeText() : String{
        return if (selectedOption?.key == "age"){
            getString(R.string.selected_age_range_text)
        }else{
            getString(R.string.selected_height_range_text)
        }
    }

    private fun initViewModel(){
        Injector.injector.inject(this)
        // The view model is scoped to the activity, so this fragment shares one instance with
        // other fragments in the same activity.
        baseRensaToViewModel = ViewModelProvider(requireActivity(),viewModelFactory).get(MatchPoolBaseViewModel::class.java)
    }

    private fun bindClickListeners(){
        getBinding().applyButton.setOnClickListener(clickListener)
        getBinding().resetButton.setOnClickListener(clickListener)
    }

    private fun bindRangeView() {
        // If the arguments hold no option, nothing is bound and the seek bar keeps its layout
        // state; an age option is first handed to the view model.
        selectedOption?.let { rangeOption ->
            if (rangeOption.key == "age"){
                (baseRensaToViewModel as MatchPoolBaseViewModel).setAgeOption(rangeOption)
            }
            with(getBinding()) {

                headingText.text = buildRangeHeading()
                selectedRangeText.text = buildSelectedRangeText()
                rangeValueText.text =
                    MatchPoolRangeHelper.getSelectedRangeValue(rangeOption, gender)
                rangeLabelText.text =
                    MatchPoolRangeHelper.getRangeLabel(rangeOption, gender)
                unitText.text = MatchPoolRangeHelper.getUnitText(rangeOption)

                // Only the minimum value and the left indicator depend on gender; the maximum and
                // the right indicator are worked out from the option alone.
                with(rangeSeekBar) {
                    leftSeekBar?.setIndicatorText(
                        MatchPoolRangeHelper.getLeftIndicatorText(rangeOption, gender)
                    )
                    rightSeekBar?.setIndicatorText(MatchPoolRangeHelper.getRightIndicatorText(rangeOption))
                    // The option's minRange is passed as the third argument, the same value the
                    // heading shows.
                    setRange(
                        MatchPoolRangeHelper.getMinValue(rangeOption, gender),
                        MatchPoolRangeHelper.getMaxValue(rangeOption),
                        rangeOption.range.minRange
                    )

                    setProgress(
                        MatchPoolRangeHelper.getLeftProgress(rangeOption, gender),
                        MatchPoolRangeHelper.getRightProgress(rangeOption)
                    )


                    setOnRangeChangedListener(object : OnRangeChangedListener {
                        override fun onRangeChanged(
                            view: RangeSeekBar?,
                            leftValue: Float,
                            rightValue: Float,
                            isFromUser: Boolean
                        ) {
                            // The floats are truncated, so a left value of 24.7 becomes 24;
                            // isFromUser is not checked, so moves made in code also update the
                            // option.
                            MatchPoolRangeHelper.updateFromValue(rangeOption, leftValue.toInt())
                            MatchPoolRangeHelper.updateToValue(rangeOption, rightValue.toInt())
                            // The indicators and the range text are recomputed after the update so
                            // they show the new values.
                            view?.leftSeekBar?.setIndicatorText(
                                MatchPoolRangeHelper.getLeftIndicatorText(rangeOption, gender)
                            )
                            view?.rightSeekBar?.setIndicatorText(
                                MatchPoolRangeHelper.getRightIndicatorText(rangeOption)
                            )
                            rangeValueText.text = MatchPoolRangeHelper.getSelectedRangeValue(rangeOption, gender)
                        }

                        override fun onStartTrackingTouch(
                            view: RangeSeekBar?,
                            isLeft: Boolean
                        ) {

                        }

                        override fun onStopTrackingTouch(
                            view: RangeSeekBar?,
                            isLeft: Boolean
                        ) {

                        }

                    })

                }

            }
        }
    }

    /**
     * Hides the activity's action bar and uses this layout's toolbar in its place, which requires
     * the host to be an AppCompatActivity; the toolbar title is the option's display_value.
     */
    private fun setupToolbar(){
        (activity as AppCompatActivity).supportActionBar?.hide()
        val toolbar = getBinding().toolbar
        toolbar.title = selectedOption?.display_value
        toolbar.navigationIcon = FontCompat.getDrawable(toolbar.resources, R.drawable.ic_back_arrow_toolbar, null)
        toolbar.setNavigationOnClickListener(::handleNavigationClick)
    }

    /**
     * Hands the tap to the activity's back handling rather than changing the back stack here.
     */
    private fun handleNavigationClick(v : View){
        (activity as AppCompatActivity).onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setupToolbar()
        bindClickListeners()
        bindRangeView()
    }

    /**
     * A single instance serves both buttons and tells them apart by view id.
     */
    inner class ClickListener() : View.OnClickListener{
        override fun onClick(v: View) {
            val viewId = v.id
            val applyButtonId = getBinding().applyButton.id
            if (viewId == applyButtonId) {
                selectedOption?.let {
                    // Sends the option with any values the seek bar has changed, together with its
                    // text from formatRange.
                    baseRensaToViewModel.applySelection(it, formatRange(it))
                }
            }
            else if (viewId == getBinding().resetButton.id){
                // Reset is only sent as an event to the view model; this fragment does not redraw
                // the seek bar itself.
                baseRensaToViewModel.handleEvent(ContactDetailsState.Event.Reset)
            }
        }
    }

}
