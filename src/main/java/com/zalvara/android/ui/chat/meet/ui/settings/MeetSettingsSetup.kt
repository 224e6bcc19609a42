package com.zalvara.android.ui.chat.meet.ui.settings

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.zalvara.android.ui.chat.meet.model.VideoSettings
import com.zalvara.android.ui.chat.meet.model.VideoSettingsConfig
import com.zalvara.android.ui.chat.meet.receivers.CallType
import com.zalvara.android.ui.chat.meet.ui.views.OptionsMarginHandler

/** A screen that offers the call settings' choices as radio buttons. */
interface MeetSettingsSetup {

    /** Fills [container] with a radio button per choice (into [radioButtons]), the member's [videoSettings] checked. */
    fun setUpSettings(
        settings: List<VideoSettingsConfig.Option>,
        container: ViewGroup,
        videoSettings: VideoSettings,
        radioButtons: MutableList<RadioButton>,
        context: Context,
        onClickListener: View.OnClickListener,
        marginHandler: OptionsMarginHandler
    ) {
        container.removeAllViews()
        radioButtons.clear()
        settings.forEachIndexed { index, option ->
            val button = RadioButton(context).apply {
                id = View.generateViewId()
                text = option.label
                tag = option.value
                isChecked = option.value == videoSettings.setting
                setOnClickListener(onClickListener)
            }
            radioButtons += button
            container.addView(button, marginHandler.params(context, index))
        }
    }

    /** The member went on from the sheet of [callType] before granting the call permissions. */
    fun onPermissionsDenied(fragment: Fragment, callType: CallType) {}
}
