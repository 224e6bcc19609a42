/*
 * Builds an adapter delegate for rows whose contentType is "RADIOOPTION", each drawn as a single
 * check box. At creation it binds the layout and attaches one change listener. On each bind,
 * SingleSelectionItemBinder sets the box's text and checked state from the item.
 */
@file:JvmName("SingleSelectionDelegates")

package app.rensato.delegates

import android.view.LayoutInflater
import android.widget.CompoundButton
import bindings.SingleSelectionBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.zalvara.android.ui.match_pool_screens_soa.data.db.entity.ContactFilterSubValueModel
import com.telishaadi.android.R
import delegatedsl.AdapterLayoutContainer
import delegatedsl.LayoutContainerListDelegate

fun createSingleSelectionDelegate(selectionCallback: ValueChangeListener): AdapterDelegate<List<ContactFilterSubValueModel>> =
    LayoutContainerListDelegate<ContactFilterSubValueModel, ContactFilterSubValueModel>(
        R.layout.list_item_delegate_match_pool_screen_single_selection,
        { item, _, _ ->
            item.contentType == "RADIOOPTION"
        },
        {
            fun onCheckedChanged(
                selectionCallback: ValueChangeListener,
                container: AdapterLayoutContainer<ContactFilterSubValueModel>,
                button: CompoundButton,
                checked: Boolean
            ) {
                // Only react to changes made by the user, not to programmatic binding
                if (button.isPressed) {

                    // Reports the row's adapter position at the moment of the change, the new
                    // checked state and the item's display value.
                    selectionCallback.onValueChanged(
                        container.adapterPosition,
                        checked,
                        container.item.display_value
                    )
                }
            }

            val binding = SingleSelectionBinding.bind(itemView)
            // The binder assigns isChecked and so triggers this listener, which is why the handler
            // checks isPressed.
            binding.optionCheckBox.setOnCheckedChangeListener { button, checked ->
                onCheckedChanged(selectionCallback, this, button, checked)
            }

            bindPayloads(SingleSelectionItemBinder(
                binding = binding,
                container = this
            ))
        },
        { parent, layoutRes ->
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        }
    )

private class SingleSelectionItemBinder(
    val binding: SingleSelectionBinding,
    val container: AdapterLayoutContainer<ContactFilterSubValueModel>
) : Function1<List<Any>, Unit> {
    // The payloads are ignored, so every bind rewrites both the label and the checked state from
    // the item.
    override fun invoke(it: List<Any>) {
        binding.optionCheckBox.text = container.item.display_value
        binding.optionCheckBox.isChecked = container.item.selected
    }
}
