/*
 * Shows the accepted-request inbox list on top of InboxFragment. setUp builds the presenter, wires
 * up the RecyclerView, swipe refresh, sticky headers and loader, then attaches this view and
 * starts the presenter, which loads rows into the inherited rowsAdapter. Tapping a sticky header
 * opens a filter dialog; the choice clears the list and asks the presenter for the all, phone or
 * photo subset. Opening a profile starts a detail screen with request code 2000 through the host
 * activity. When that result comes back, the list is cleared and the presenter reloads around the
 * returned profile id. Pull-to-refresh resets the presenter and starts loading again.
 */
package com.zalvara.android.ui.inbox.request.accepted_request.request_accepted;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import acceptedrequest.AcceptedRequestPresenter;
import acceptedrequest.AcceptedRequestPresenterImpl;
import acceptedrequest.AcceptedRequestView;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvara.android.data.parcelable_object.ServerDataState;
import com.zalvara.android.data.preference.AppPreferenceHelper;
import com.zalvara.android.tracking.metadata.SCREEN;
import com.zalvara.android.ui.custom.stickyHeader.StickyHeaderDecoration;
import com.zalvara.android.ui.custom.stickyHeader.StickyHeaderTouchListener;
import com.zalvara.android.ui.inbox.base.InboxFiltersUseCase;
import com.zalvara.android.ui.inbox.base.InboxFragment;
import com.zalvara.android.ui.profile.detail.data.ProfileTypeConstants;
import com.zalvara.android.utils.DialogUtils;
import com.telishaadi.android.R;

import app.chat.di.Injector;

import inbox.InboxPresenter;

import java.util.List;

import javax.inject.Inject;

import app.chat.block.ProfileDetailIntentFactory;

@SuppressLint("ValidFragment")
public class AcceptedRequestFragment extends InboxFragment implements AcceptedRequestView {

    private RecyclerView recyclerView;
    private View loaderView;
    /**
     * Built in initPresenter. setUp calls that before anything else, so the presenter is set
     * before the base setUp, attachView and start run.
     */
    private AcceptedRequestPresenter presenter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private StickyHeaderDecoration stickyHeaderDecoration;
    private StickyHeaderTouchListener<String> stickyHeaderTouchListener;
    /**
     * Set by Injector in onCreate. openProfileDetail uses it to build the intent for the profile
     * detail screen.
     */
    @Inject
    ProfileDetailIntentFactory intentFactory;
    /**
     * Calls getRecyclerView, so it has to run after setUp has assigned recyclerView. The
     * decoration draws headers from getStickyHeaderAdapter(), and the touch listener sends taps on
     * those headers to the click handler below.
     */
    private void setupStickyHeader() {
        stickyHeaderDecoration = new StickyHeaderDecoration(getStickyHeaderAdapter(), false);
        stickyHeaderDecoration.setHeadersMargin(0);
        getRecyclerView().addItemDecoration(stickyHeaderDecoration);
        stickyHeaderTouchListener = new StickyHeaderTouchListener<>(getRecyclerView(), stickyHeaderDecoration);
        stickyHeaderTouchListener.setOnHeaderClickListener(new StickyHeaderTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header) {
                // A header with no tag, or one tagged "filtered" in any letter case, does not open
                // the filter dialog.
                if (header.getTag() == null) return;
                if ("filtered".equalsIgnoreCase(header.getTag().toString())) return;
                showFilterDialog();
            }
        });
        getRecyclerView().addOnItemTouchListener(stickyHeaderTouchListener);
    }

    @Override
    public void onFilterSelected(InboxFiltersUseCase models, int position) {
        super.onFilterSelected(models, position);
    }

    /**
     * Passes the two stored preference values "memberlogin" and "abc", this fragment as the view,
     * the preference helpers and the inherited binding as it stands at this moment. The cast is
     * needed because setViewStateObserver is reached only through AcceptedRequestPresenterImpl.
     */
    public void initPresenter() {
        presenter = new AcceptedRequestPresenterImpl<>(getPrefUtils().getPreference("memberlogin"), getPrefUtils().getPreference("abc"), this,
                getPrefUtils(), AppPreferenceHelper.getInstance(getActivity()), this.binding);
        ((AcceptedRequestPresenterImpl) presenter).setViewStateObserver(this.viewStateObserver);
    }

    @Override
    public InboxPresenter getPresenter() {
        return presenter;
    }

    public void showFilterDialog() {
        // The option labels come from the string array resource that the presenter names. The
        // title is the empty string.
        DialogUtils.createListDialog(getActivity(), "", getResources().getStringArray(presenter.getFilterOptions()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The old rows are dropped before the filtered reload. Position 0 maps to "all", 1
                // to "phone" and 2 to "photo", and each of these also shows the loader.
                rowsAdapter.clear();
                if (which == 0) {
                    presenter.applyFilter("all");
                    AcceptedRequestFragment.this.showLoading();
                } else if (which == 1) {
                    presenter.applyFilter("phone");
                    AcceptedRequestFragment.this.showLoading();
                } else if (which == 2) {
                    presenter.applyFilter("photo");
                    AcceptedRequestFragment.this.showLoading();
                }
            }
        }).show();
    }

    private void resetListState() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_inbox_accepted_request, container, false);
    }

    /**
     * The order matters. The presenter is built first, the views are found, sticky headers need
     * recyclerView to be assigned, attachView comes before start, and setLoaderView comes before
     * showLoading.
     */
    @Override
    public void setUp(View view) {
        initPresenter();
        super.setUp(view);
        AppBarLayout appbar = (AppBarLayout) view.findViewById(R.id.fragInbox_appbar);

        recyclerView = (RecyclerView) view.findViewById(R.id.inboxFragmentRecycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_theme_color);
        loaderView = view.findViewById(R.id.loader_view);

        // A pull gesture goes to this fragment's own onRefresh, which resets the presenter and
        // reloads.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AcceptedRequestFragment.this.onRefresh();

            }
        });
        setupStickyHeader();
        getRecyclerView().setAdapter(rowsAdapter);
        getRecyclerView().setAdapter(rowsAdapter);

        initList();
        presenter.attachView(AcceptedRequestFragment.this);
        setLoaderView(loaderView);
        presenter.start();
        showLoading();
    }

    @Override
    public void onFiltersLoaded(List<InboxFiltersUseCase> dataCounts) {
        super.onFiltersLoaded(dataCounts);
    }


    /**
     * Clears the presenter state first, then the visible rows, then starts loading again, so old
     * rows and new rows never mix.
     */
    @Override
    public void onRefresh() {
        getPresenter().reset();
        rowsAdapter.clear();
        resetListState();
        presenter.start();
    }

    /**
     * Only request 2000 is handled, the code openProfileDetail uses. Any exception in these steps,
     * for example when data is null, is printed and swallowed, and the steps that already ran stay
     * in effect.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2000:
                try {
                    prepareReload();
                    String pid = data.getStringExtra("profile_id");
                    rowsAdapter.clear();
                    // The returned "profile_id" lets the presenter rebuild the list around that
                    // profile.
                    getPresenter().onProfileResult(pid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public ProfileTypeConstants getProfileType() {
        return ProfileTypeConstants.accepted_request;
    }

    /**
     * The bundle carries the profile type, the tapped id, its position, all loaded profile ids and
     * the presenter's event reference. The screen is started on the activity, so its result
     * reaches AcceptedRequestActivity.onActivityResult, which forwards it here under code 2000.
     */
    @Override
    public void openProfileDetail(ServerDataState serverDataState) {
        Bundle bundle = new Bundle();
        bundle.putString("profile_type", ProfileTypeConstants.accepted_request.toString());
        bundle.putString("profile_id", serverDataState.profileId);
        bundle.putInt("selected_position", serverDataState.position);
        bundle.putStringArrayList("profiles", getProfileIds());
        bundle.putString("evt_ref", getPresenter().getEventReference());
        Intent intent = intentFactory.createIntent();
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 2000);
    }

    /**
     * intentFactory is injected here, so it is set before any profile can be opened.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.getInjector().inject(this);
    }

    @Override
    public SCREEN getScreenID() {
        return SCREEN.INBOX;
    }
}
