/*
 * Shows a dialog teaser built in code: a line naming the profile and its photo count, followed by
 * each photo loaded with Glide. The static show packs the name and photo urls into the arguments,
 * and onCreateView reads them back. Because of this, a recreated dialog rebuilds the same content.
 */
package com.zalvara.android.feature.photo_album_gamification.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide

/**
 * Album teaser shown to a member without photos: the profile's photos with an invitation to add
 * their own photos to see albums in full.
 */
class AlbumGamificationFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val name = arguments?.getString(ARG_NAME).orEmpty()
        // Missing arguments give an empty name and no photos, so the text then reads " has 0
        // photos." with nothing below it.
        val photos = arguments?.getStringArrayList(ARG_PHOTOS).orEmpty()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "$name has ${photos.size} photos. Add your photo to view them all." })
            photos.forEach { url ->
                val image = ImageView(context).apply { adjustViewBounds = true }
                // Glide is bound to this fragment, so pending loads stop with the fragment's
                // lifecycle.
                Glide.with(this@AlbumGamificationFragment).load(url).into(image)
                addView(image)
            }
        }
    }

    companion object {
        private const val TAG = "AlbumGamificationFragment"
        private const val ARG_NAME = "name"
        private const val ARG_PHOTOS = "photos"

        /** Shows the teaser for the profile [name] with its photo urls. */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, name: String, photos: List<String>) {
            // A dialog commit after the state is saved would throw, so the call is dropped
            // instead.
            if (fragmentManager.isStateSaved) return
            AlbumGamificationFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_NAME, name)
                    // Copied into an ArrayList because that is the list type the Bundle accepts
                    // here.
                    putStringArrayList(ARG_PHOTOS, ArrayList(photos))
                }
            }.show(fragmentManager, TAG)
        }
    }
}
