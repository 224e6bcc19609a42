/*
 * Shows a profile photo that Picasso loads from a URL, with a placeholder chosen from the member's
 * stored gender.
 */
package com.zalvara.android.ui.bulk_interest.ui.listing.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.chat.di.Injector
import com.squareup.picasso.Picasso
import com.telishaadi.android.R
import com.zalvara.android.data.preference.IPreferenceHelper
import com.zalvara.android.data.preference.getGender
import com.zalvara.android.ui.profile.detail.data.GenderEnum
import javax.inject.Inject

/** A profile's round photo on a bulk interest card; without a photo, the placeholder of the other gender. */
class WidgetAvatar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    @Inject
    lateinit var preferenceHelper: IPreferenceHelper

    init {
        // Injection runs at construction, so preferenceHelper is set before setRemoteUrl reads the
        // placeholder.
        Injector.getInjector().inject(this)
    }

    /**
     * The gender is read again on each access. A stored MALE gives the female placeholder, and any
     * other value gives the male one.
     */
    private val placeholder: Int
        get() = if (preferenceHelper.getGender() == GenderEnum.MALE) R.drawable.ic_female_round_placeholder_56dp
        else R.drawable.ic_male_round_placeholder_56dp

    fun setRemoteUrl(url: String) {
        // A blank URL skips Picasso. Otherwise the placeholder shows while the photo loads and
        // stays if the load fails.
        if (url.isBlank()) setImageResource(placeholder)
        else Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(this)
    }
}
