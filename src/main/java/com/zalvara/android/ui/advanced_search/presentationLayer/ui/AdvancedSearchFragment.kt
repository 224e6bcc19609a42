/*
 * Screen that hosts the advanced-search pages as tabs over a ViewPager. onCreateView inflates the
 * data binding, and onViewCreated then attaches the pager adapter, links the tab layout, registers
 * the page listener and selects the first tab. Each page change posts a keyboard action after a
 * 600 ms delay: the first page hides the keyboard and any other page shows it.
 */
package com.zalvara.android.ui.advanced_search.presentationLayer.ui

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager

import com.zalvara.android.ui.matches.BaseFragment
import com.telishaadi.android.R

import databinding.FragmentAdvancedSearchBinding
import pager.SearchPagerAdapter

class AdvancedSearchFragment : BaseFragment() {

    /**
     * Set in onCreateView; onViewCreated and the keyboard helpers read it, so they rely on that
     * inflation having run first.
     */
    lateinit var binding: FragmentAdvancedSearchBinding
    private lateinit var pagerAdapter: SearchPagerAdapter

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_advanced_search, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViewPager()
        setupPageChangeListener()
        // Runs after the listener is registered; the safe call skips selection if the tab layout
        // has no tabs.
        binding.tabLayout.getTabAt(0)?.select()

    }

    /**
     * Initialize ViewPager
     * Set the pager adapter
     * Set ViewPager in TabLayout
     */

    private fun setupViewPager(){
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = SearchPagerAdapter(childFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.setAllowSwipe(false)
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }

    private fun setupPageChangeListener(){
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                if(position == 0){
                    // The delayed post lets the page change settle before the keyboard is touched;
                    // Handler() binds to the calling thread's looper.
                    Handler().postDelayed({
                        hideKeyboard()
                    }, 600)
                }
                else{
                    Handler().postDelayed({
                        showKeyboard()
                    }, 600)
                }
            }
        })
    }

    private fun hideKeyboard(){
        try {
            // If activity is null, the cast fails and the exception is caught, so nothing happens.
            val imm: InputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.viewPager.windowToken, 0)
        } catch (e: Exception) {
        }
    }

    private fun showKeyboard(){
        try {
            val imm: InputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // toggleSoftInput switches the keyboard's current state rather than forcing it open.
            imm.toggleSoftInput(2, 0)
        } catch (e: Exception) {
        }
    }
}
