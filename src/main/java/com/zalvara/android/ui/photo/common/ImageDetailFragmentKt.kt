/*
 * Shows one image, loaded from a URL by Picasso, in a zoomable PhotoView whose gestures a
 * PhotoViewAttacher ties to the host's ZoomImageViewPager. The host must implement PagerProvider,
 * because onAttach casts the context to it. The lifecycle sets things up in order: onAttach stores
 * the provider, onCreate reads the URL, onCreateView finds the PhotoView, and onActivityCreated
 * builds the attacher and starts the load. When the load succeeds, the callback refreshes the
 * attacher, and later lifecycle steps cancel the request or release the image.
 */
package com.zalvara.android.ui.photo.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.github.chrisbanes.photoview.PhotoView
import com.zalvara.android.ui.custom.ZoomImageViewPager
import com.zalvara.android.ui.custom.photoview.PhotoViewAttacher
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.telishaadi.android.R

class ImageDetailFragmentKt : Fragment() {

    /**
     * Filled from the "extra_image_data" argument in onCreate, and null when the fragment has no
     * arguments.
     */
    private var imageUrl: String? = null
    private var photoView: PhotoView? = null
    private var photoViewAttacher: PhotoViewAttacher? = null
    private var viewPager: ZoomImageViewPager? = null
    private var pagerProvider: PagerProvider? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Relies on onAttach having set pagerProvider and on onCreateView having set photoView,
        // both of which run before onActivityCreated.
        viewPager = pagerProvider?.getPager()!!
        if (viewPager != null) {
            // The attacher is built before the load starts so that picassoCallback.onSuccess has
            // an attacher to update.
            photoViewAttacher = PhotoViewAttacher(photoView, viewPager, activity)
            Picasso.with(activity).load(imageUrl).into(photoView, picassoCallback)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host context that does not implement PagerProvider makes this cast throw
        // ClassCastException.
        this.setPagerProvider(context as PagerProvider)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        imageUrl = args?.getString("extra_image_data")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.image_detail_fragment, container, false)
        photoView = view.findViewById<PhotoView>(R.id.photo_view) as PhotoView
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the view's reference to the loaded drawable once the fragment is destroyed.
        photoView?.setImageDrawable(null)
    }

    override fun onPause() {
        super.onPause()
        val act = activity
        // Cancels only when the activity is finishing, so a pause that keeps the activity alive
        // lets the load go on.
        if (act != null && act.isFinishing) {
            val picaso = Picasso.with(activity)
            picaso.cancelRequest(photoView)
        }
    }

    fun setPagerProvider(pagerProvider: PagerProvider) {
        this.pagerProvider = pagerProvider
    }

    /**
     * On success it refreshes the attacher so that zoom and scale match the new image; errors are
     * ignored and the view stays empty.
     */
    private val picassoCallback: Callback = object : Callback {
        override fun onSuccess() {
            photoViewAttacher?.update()
        }

        override fun onError() {}
    }

    companion object {

        @JvmStatic
        fun newInstance(imageUrl: String): Fragment {
            val f = ImageDetailFragmentKt()

            val args = Bundle()
            args.putString("extra_image_data", imageUrl)
            f.arguments = args
            return f
        }
    }

    interface PagerProvider{
        fun getPager(): ZoomImageViewPager
    }
}
