/*
 * Shows a bottom sheet that asks the user to verify their phone number, with header and message
 * text that depend on where it was opened from and on a count. The companion's launch puts the
 * origin and event source into the arguments Bundle, keeps the optional dismiss callback on the
 * instance, and shows the sheet. On view creation the fragment reads those arguments, wires the
 * three buttons and binds the view model through MviStore. A one-shot global layout listener
 * forces the sheet open fully expanded. Each button and the expansion send a ContactDetailsEvent
 * to the view model.
 */
package com.zalvara.android.feature.phone_verify_gamification.presentation.phone_verify_gamification.fragment

import ah.ContactDetailsEffect
import ah.ContactDetailsEvent
import drphotoupload.ContactDetailsState
import ah.PhoneVerifyCountState
import com.zalvara.android.ui.matches.revamp.TrackableView
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalvara.android.ui.number_verification.NewNumberVerificationActivity
import com.telishaadi.android.R
import javax.inject.Inject
import mvi.MviView
import mvistore.MviStore
import tb.PhoneVerifyGamificationBinding
import app.chat.di.Injector

class PhoneVerifyGamificationFragment : BottomSheetDialogFragment(),
    MviView<TrackableView, ContactDetailsEffect> {

    val TAG = "PhoneVerifyGamifyFrag"

    companion object {
        @JvmStatic
        fun launch(
            fragmentManger: FragmentManager,
            origin: Origin,
            eventSource: String,
            onDismiss: (() -> Unit)? = null
        ) {
            val layer = PhoneVerifyGamificationFragment()

            val args = Bundle().apply {
                // The enum name is stored so that readArguments can turn it back into an Origin
                // with valueOf.
                putString("origin", origin.name)
                putString("event_source", eventSource)
            }
            layer.arguments = args
            // Only the arguments Bundle is restored if the framework recreates this fragment, so a
            // recreated sheet has a null onDismiss.
            layer.onDismiss = onDismiss
            layer.show(fragmentManger, "layer_verify_phone_gamification")
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var binding: PhoneVerifyGamificationBinding
    /**
     * This default holds until readArguments runs in onViewCreated.
     */
    private var origin: Origin = Origin.DEFAULT_CONNECT
    private lateinit var eventSource: String
    var onDismiss: (() -> Unit)? = null

    val viewModel: ContactDetailsState by viewModels { viewModelFactory }

    /**
     * A single stored listener instance is needed because removeOnGlobalLayoutListener only
     * removes the exact object that was added.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        setupBottomSheet(binding.root)
    }

    // Opens the sheet fully expanded and reports when it has reached that state
    private fun setupBottomSheet(view: View) {
        // The inflated root's parent is the sheet container, whose CoordinatorLayout params carry
        // the BottomSheetBehavior. If it is not attached yet, nothing happens and the listener
        // stays in place for the next layout pass.
        val params: CoordinatorLayout.LayoutParams? =
            (view.parent as View?)?.layoutParams as? CoordinatorLayout.LayoutParams
        val behavior = params?.behavior
        (behavior as? BottomSheetBehavior<*>)?.apply {
            peekHeight = 0
            state = BottomSheetBehavior.STATE_EXPANDED
            // The listener is removed after the first successful setup, so the callback is not
            // added again on every later layout.
            removeLayoutListener(view)
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        peekHeight = ViewGroup.LayoutParams.MATCH_PARENT
                        // This fires on every transition into the expanded state, so the event can
                        // be sent more than once.
                        viewModel.sendEvent(ContactDetailsEvent.SheetExpanded(eventSource))
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
        }
    }

    /**
     * The count is used only for DEFAULT_CONNECT; for example, a count of 3 is formatted into that
     * string as "3".
     */
    private fun headerText(origin: Origin, count: Int) = when (origin) {
        Origin.BULK_INTEREST -> getString(R.string.header_gamification_layer_bulk_interest)
        Origin.INITIAL_CONNECT_AT_PROFILE -> getString(R.string.header_gamification_layer_initial_connect)
        Origin.DEFAULT_CONNECT -> getString(R.string.header_gamification_layer_default_connect, count.toString())
    }

    private fun readArguments() {
        // A missing origin falls back to DEFAULT_CONNECT, but a stored name that matches no Origin
        // makes valueOf throw IllegalArgumentException.
        origin = Origin.valueOf(arguments?.getString("origin", Origin.DEFAULT_CONNECT.name) ?: Origin.DEFAULT_CONNECT.name)
        eventSource = arguments?.getString("event_source","") ?: ""
    }

    private fun messageText(origin: Origin, count: Int) = when (origin) {
        // Any count of 1 or less, including 0, selects the single-interest message.
        Origin.BULK_INTEREST -> if (count > 1) {
            getString(R.string.message_gamification_layer_bulk_interest_multiple)
        } else {
            getString(R.string.message_gamification_layer_bulk_interest_single)
        }
        Origin.INITIAL_CONNECT_AT_PROFILE -> getString(R.string.message_gamification_layer_initial_connect)
        Origin.DEFAULT_CONNECT -> getString(R.string.message_gamification_layer_default_connect)
    }

    private fun addLayoutListener(view: View) {
        view.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun removeLayoutListener(view: View) {
        view.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun observeViewModel() {
        // The binding is scoped to viewLifecycleOwner, so it follows the view's lifetime rather
        // than the fragment's.
        MviStore(this, viewModel).bind(viewLifecycleOwner)
    }

    private fun startNumberVerification(context: Context) {
        val regIntent = Intent(context, NewNumberVerificationActivity::class.java)
        regIntent.putExtra("number_verification_reg_type", 1006)
        (context as? AppCompatActivity)?.startActivityForResult(regIntent, 257)
    }

    private fun bindClickListeners() {
        binding.btnClose.setOnClickListener {
            viewModel.sendEvent(ContactDetailsEvent.VerifyNow(eventSource))
            dismiss()
            onDismiss?.invoke()
        }
        binding.btnLater.setOnClickListener {
            viewModel.sendEvent(ContactDetailsEvent.Later(eventSource))
            dismiss()
            onDismiss?.invoke()
        }
        binding.btnVerify.setOnClickListener {
            // Nothing happens if the fragment is detached. Unlike the other buttons, this path
            // does not invoke onDismiss.
            context?.let {
                viewModel.sendEvent(ContactDetailsEvent.VerifyNumber(eventSource))
                dismiss()
                startNumberVerification(it)
            }
        }
    }

    override fun render(state: TrackableView) {
        // Any other state type leaves the texts unchanged.
        if (state is PhoneVerifyCountState) {
            binding.tvHeader.text = headerText(origin, state.count)
            binding.tvMessage.text = messageText(origin, state.count)
        }
    }

    override fun onEvent(event: ContactDetailsEffect) {

    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // On back press or an outside tap, the listener is removed in case the sheet never
        // expanded, and the callback still runs.
        removeLayoutListener(binding.root)
        onDismiss?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LordeTorUploadBottomSheetTheme)
        // Injection must happen before viewModel is first read, because its lazy factory lambda
        // uses viewModelFactory.
        Injector.component().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PhoneVerifyGamificationBinding.inflate(inflater, container, false)
        // The listener is added before the view is attached, so setupBottomSheet runs once layout
        // gives the root a parent.
        addLayoutListener(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments are read before observeViewModel, so render already sees the real origin.
        readArguments()
        bindClickListeners()
        observeViewModel()
    }
}
