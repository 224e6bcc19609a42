/*
 * Shows a popup menu of the choices for one filter item and keeps it in step with a shared
 * selections view model. Setup injects dependencies, picks a second view model by source, observes
 * selection state and then hands the item to the selections view model. Each Loaded or ShowDialog
 * state rebuilds the menu, and the popup is shown the first time. Menu clicks and dialog answers
 * go to selectOption, then refreshSelectedOption passes the selected option on and calls
 * onDataChanged. The custom lifecycle owner is listening from setup until the popup is dismissed.
 */
package rensato.selections.popup

import javax.inject.Named
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.chat.di.Injector
import app.di.factory.BaseRensaToSelectionsViewModel
import app.di.factory.BaseRensaToViewModel
import app.di.factory.DefaultRensaToViewModel
import app.di.factory.RensaToSelectionsViewModel
import app.di.factory.PartnerPreferencesViewModel
import com.zalvara.android.ui.chat.meet.utils.CustomLifeCycleOwner
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.zalvara.android.ui.match_pool_screens_soa.model.RensaToOptionUI
import com.zalvara.android.ui.profile.itsamatch.ExperimentBucket
import com.telishaadi.android.R
import dialog.showDialog
import javax.inject.Inject

class RensaToSelectionsPopupMenu(
    val activity: FragmentActivity,
    private val rensatoItem: RensaToOptionUI,
    private val source: String?,
    anchorView: View,
    gravity: Int,
    private val onDataChanged: () -> Unit,
) : PopupMenu(anchorView.context, anchorView, gravity) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    @field:Named("partnerPref") lateinit var partnerPrefExp: ExperimentBucket

    private lateinit var baseRensaToSelectionsViewModel: BaseRensaToSelectionsViewModel

    private lateinit var baseRensaToViewModel: BaseRensaToViewModel

    /**
     * Lifecycle owner for the selection observer, started in setup and stopped on dismiss, so
     * updates only reach this popup while it is open.
     */
    private val lifeCycleOwner by lazy {
        CustomLifeCycleOwner()
    }
    /**
     * Keeps show from being called again when the state re-emits after the popup is already
     * visible.
     */
    private var menuShown = false
    /**
     * Mirrors the menu in display order, so indexOf in onMenuItemClick gives the position passed
     * to selectOption.
     */
    private val menuItems: MutableList<MenuItem> = arrayListOf()

    init {
        setup()
    }

    /**
     * YES replaces the choice with index 0, "Doesn't Matter". NO sets showWarning on the current
     * option's flags, then applies the choice the user made.
     */
    private fun showSelectionDialog(index: Int, keyName: String, isChecked: Boolean) {
        showDialog(
            activity, R.style.MyDialog
        ) {
            setTitle("Are you sure?")

            if (partnerPrefExp == ExperimentBucket.B) {
                setMessage(R.string.dialog_alert_message_selection_will_reduce_open_to_all)
            } else {
                setMessage(R.string.dialog_alert_message_selection_will_reduce)
            }
            setPositiveButton("YES") { _, _ ->
                baseRensaToSelectionsViewModel.selectOption(0, "Doesn't Matter", true)
                refreshSelectedOption()
            }
            setNegativeButton("NO") { _, _ ->
                baseRensaToSelectionsViewModel.currentOption()?.apply {
                    flags?.showWarning = true
                }
                baseRensaToSelectionsViewModel.selectOption(index, keyName, isChecked)
                refreshSelectedOption()

            }
        }
    }

    private fun setup() {
        // The owner starts listening before the observer is attached, and injection runs before
        // viewModelFactory and partnerPrefExp are read, since reading an unset lateinit throws.
        lifeCycleOwner.startListening()
        Injector.getInjector().inject(this)
        baseRensaToViewModel = when (source) {
            "PARTNERPREFERENCES" -> ViewModelProvider(activity, viewModelFactory).get(
                PartnerPreferencesViewModel::class.java
            )
            else -> ViewModelProvider(activity, viewModelFactory).get(
                DefaultRensaToViewModel::class.java
            )
        }

        baseRensaToSelectionsViewModel = ViewModelProvider(activity, viewModelFactory).get(RensaToSelectionsViewModel::class.java)
        // A null source is passed on as an empty string.
        baseRensaToSelectionsViewModel.setSource(source.orEmpty())
        observeSelections()
        // The second argument is false only for the keys country_of_birth and country.
        baseRensaToSelectionsViewModel.setOption(rensatoItem, rensatoItem.key != "country_of_birth" && rensatoItem.key != "country")
        bindMenuListeners()
    }

    private fun bindMenuListeners() {
        setOnMenuItemClickListener { menuItem -> onMenuItemClick(menuItem) }
        setOnDismissListener{onDismissed(it)}
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        val index = menuItems.indexOf(item)
        // The new checked state is the inverse of the item's current state.
        baseRensaToSelectionsViewModel.selectOption(index, item.title.toString(), !item.isChecked)
        refreshSelectedOption()
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        item.actionView = View(activity)
        return false
    }

    private fun onDismissed(popupMenu: PopupMenu) {
        lifeCycleOwner.stopListening()
    }

    /**
     * Runs once the activity is started. If loadSelectedOption gives null, onOptionClicked is
     * skipped but onDataChanged still runs.
     */
    private fun refreshSelectedOption() {
        activity.lifecycleScope.launchWhenStarted {
            baseRensaToSelectionsViewModel.loadSelectedOption()?.let {
                baseRensaToViewModel.onOptionClicked(it)
            }
            onDataChanged()
        }
    }

    /**
     * Every item gets id 1 and order i, so a list of three gets orders 0, 1 and 2. getItem(i)
     * finds the new item only because the menu was cleared first.
     */
    private fun populateMenu(list: List<ContactFilterSubValueModel>) {
        list.indices.forEach { i ->
            menu.add(Menu.NONE, 1, i, list[i].display_value)
            // Group Menu.NONE is checkable but not exclusive, so several items can be checked at
            // once.
            menu.setGroupCheckable(Menu.NONE, true, false)
            menu.getItem(i).isChecked = list[i].selected
            menuItems.add(menu.getItem(i))
        }
        if (!menuShown)
            show()
    }

    private fun observeSelections() {
        baseRensaToSelectionsViewModel.selectionState.observe(lifeCycleOwner, Observer<BaseRensaToSelectionsViewModel.SelectionState?> {
            when (it) {
                is BaseRensaToSelectionsViewModel.SelectionState.Loaded -> {
                    // The menu and its mirror list are both cleared so their positions stay
                    // aligned after the rebuild.
                    menuItems.clear()
                    menu.clear()
                    populateMenu(it.items.map { it.copy() })
                }
                is BaseRensaToSelectionsViewModel.SelectionState.ShowDialog -> {
                    menuItems.clear()
                    menu.clear()
                    populateMenu(it.items.map { it.copy() })
                    // The menu is rebuilt from the state before the dialog asks about the pending
                    // index, key and checked value.
                    showSelectionDialog(it.index,it.keyName,it.selected)
                }
            }

        })
    }

    /**
     * Records that the popup is shown, so populateMenu does not show it again.
     */
    override fun show() {
        super.show()
        menuShown = true
    }
}
