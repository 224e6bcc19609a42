/*
 * Shows a bottom sheet with camera, gallery and facebook choices and turns a tap into a
 * photo-picking launch. Taps pass a double-click guard, then run 500 ms later through
 * onOptionSelected. Camera and gallery first request a permission through PermissionHelper and
 * remember the choice in pendinSelection, which onPermissionGranted replays into handleSelection.
 * handleSelection reports a numeric source to PickerCallback, launches the picker through either a
 * host ImageSourceListener or MyPhotosActivity, and dismisses the dialog. The flags and event
 * strings passed along are read from the arguments in onCreate.
 */
package com.zalvara.android.ui.dashboard

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.ui.photo.MyPhotosActivity
import com.zalvara.android.utils.ZalvaraUtils
import com.telishaadi.android.R
import databinding.ImagePickerBottomSheetBinding
import permission.PermissionHelper

class ImagePickerBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener, PermissionHelper.PermissionCallback {
    private var permissionHelper: PermissionHelper? = null
    private var isFirstTimeUser = false
    private var eventReferrer = ""
    private var eventLocation = ""
    /**
     * Holds the view id awaiting a permission result, or -1 when nothing is pending.
     */
    private var pendinSelection = -1
    private var dialog: Dialog? = null
    private lateinit var binding: ImagePickerBottomSheetBinding
    /**
     * Must be assigned before setupDialog runs for the cancel listener to be attached. It is
     * called on every source choice.
     */
    var pickerCallback: PickerCallback? = null
    /**
     * Set only when the attached context implements ImageSourceListener. When present, it replaces
     * the default activity launch.
     */
    private var imageSourceListener: ImageSourceListener? = null

    //  OnClick Listener
    private fun dispatchClick(view: View) {
        onOptionSelected(view.id)
    }

    override fun onClick(view: View) {

        if (ZalvaraUtils.isDoubleClicked())
            return

        // Taps flagged as double clicks are dropped, and the rest are dispatched 500 ms later on a
        // Handler.
        Handler().postDelayed({ dispatchClick(view) }, 500)
    }

    private fun onDialogCancelled(di: DialogInterface) {
        val callback= pickerCallback
        callback?.onDismissed()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    //  OptionSelected from OnClick Listener
    fun onOptionSelected(option: Int) {
        pendinSelection = option
        when (option) {
            // Camera and gallery wait for their permission, using request codes 763 and 762. Any
            // other id skips the request and is handled at once, with the pending choice cleared.
            R.id.camera -> permissionHelper?.requestPermissions(arrayOf(Manifest.permission.CAMERA), 763)
            R.id.gallery -> permissionHelper?.requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 762)
            else -> {
                pendinSelection = -1
                handleSelection(option)
            }
        }
    }

    fun handleSelection(selection: Int) {
        when (selection) {
            R.id.camera -> {
                val callback: PickerCallback? = pickerCallback
                // The same source code goes to both the callback and the launcher: 0 for camera, 1
                // for the facebook id and 2 for gallery. Ids outside these three do nothing.
                callback?.onSourceSelected(0)


                launchPhotoPicker(isFirstTimeUser, eventReferrer, eventLocation, 0)
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }
            R.id.facebook -> {
                val callback: PickerCallback? = pickerCallback
                callback?.onSourceSelected(1)


                launchPhotoPicker(isFirstTimeUser, eventReferrer, eventLocation, 1)
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }
            R.id.gallery -> {
                val callback: PickerCallback? = pickerCallback
                callback?.onSourceSelected(2)


                launchPhotoPicker(isFirstTimeUser, eventReferrer, eventLocation, 2)
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_Zalvara_BottomSheet)
        // This changes the host activity's window, not just the sheet's.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        val arguments = arguments
        if (arguments != null) {
            this.isFirstTimeUser = arguments.getBoolean("FirstTimeUser")
            // Missing strings fall back to empty, which launchPhotoPicker treats as absent and
            // leaves out of the intent.
            this.eventReferrer = arguments.getString("eventReferrer") ?: ""
            this.eventLocation = arguments.getString("eventLoc") ?: ""
        }

        permissionHelper = PermissionHelper(this)
        permissionHelper?.setPermissionCallback(this)
    }

    override fun onPermissionGranted(requestCode: Int) {
        // The request code is ignored; the remembered view id alone decides which source runs.
        handleSelection(pendinSelection)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ImageSourceListener) {
            // if implemented in context
            this.imageSourceListener = context
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are handed to PermissionHelper, whose callback is this fragment.
        permissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        this.dialog = dialog

        // Inflated here rather than in onCreateView, so binding is usable only after setupDialog.
        binding = ImagePickerBottomSheetBinding.inflate(LayoutInflater.from(activity))
        this.dialog?.setContentView(binding.root)

        //  Set OnClick Listeners
        if (pickerCallback != null) {
            // The cancel listener exists only if pickerCallback was set by now. A callback
            // assigned later never gets onDismissed.
            dialog.setOnCancelListener { di -> onDialogCancelled(di) }
        }
        binding.camera.setOnClickListener(this)
        binding.gallery.setOnClickListener(this)
        binding.facebook.setOnClickListener(this)
        binding.btnClose.setOnClickListener { view ->
            onCloseClicked(
                view
            )
        }

    }

    override fun onPermissionRejectedManyTimes(rejectedPerms: List<String>, requestCode: Int) {

    }
    fun launchPhotoPicker(isFirstTime: Boolean, eventReferrer: String, eventLoc: String, selection: Int) {

        // Prefers the host's listener. Otherwise it starts MyPhotosActivity from the activity with
        // request code 200, so the result goes to the activity's onActivityResult rather than this
        // fragment.
        if (imageSourceListener != null) {
            imageSourceListener!!.onImageSourceSelected(isFirstTime, eventReferrer, eventLoc, selection)
        } else {
            val intent = Intent(activity, MyPhotosActivity::class.java)
            intent.putExtra("IS_REGISTRATION", isFirstTime)
            if (!TextUtils.isEmpty(eventReferrer)) {
                intent.putExtra("evt_ref", eventReferrer)
            }
            if (!TextUtils.isEmpty(eventLoc)) {
                intent.putExtra("evt_loc", eventLoc)
            }
            intent.putExtra("INTENT_SELECTION", selection)
            intent.putExtra("IS_IMPORT_SELECTED_FROM_PREVIOUS_SCREEN", true)
            activity?.startActivityForResult(intent, 200)
        }

    }

    interface PickerCallback {
        fun onSourceSelected(selection: Int)
        fun onDismissed()
    }

    interface ImageSourceListener {
        fun onImageSourceSelected(isFirstTimeUser: Boolean, eventReferrer: String, eventLocation: String, selection: Int)
    }

    companion object
}
