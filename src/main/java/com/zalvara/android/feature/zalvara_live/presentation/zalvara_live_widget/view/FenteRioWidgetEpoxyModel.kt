/*
 * Epoxy model that inflates the widget layout and, when its holder binds, finds the
 * FenteRioWidgetView by id and hands it the item view's context. The widget then wires its own
 * view model, so the model carries no data of its own.
 */
package com.zalvara.android.feature.zalvara_live.presentation.zalvara_live_widget.view

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.telishaadi.android.R

class FenteRioWidgetEpoxyModel  :
    EpoxyModelWithHolder<FenteRioWidgetEpoxyModel.FenteRioWidgetEpoxyHolder>() {

    override fun createNewHolder() = FenteRioWidgetEpoxyHolder()

    override fun getDefaultLayout() = R.layout.zalvara_live_widget_epoxy

    /**
     * The timer is not cleaned up here; FenteRioWidgetView cancels its own timer in
     * onDetachedFromWindow.
     */
    override fun onViewDetachedFromWindow(holder: FenteRioWidgetEpoxyHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    class FenteRioWidgetEpoxyHolder : EpoxyHolder() {

        override fun bindView(itemView: View) {
            // bindViewModel acts only when this context is an AppCompatActivity; otherwise the
            // widget never loads.
            itemView?.findViewById<FenteRioWidgetView>(R.id.widget_view)?.bindViewModel(itemView.context)
        }
    }
}
