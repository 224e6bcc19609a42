/*
 * Shows the accepted-request list screen. onCreate inflates the layout, puts a new
 * AcceptedRequestFragment into the container and sets the toolbar up as an up-enabled action bar
 * with the accepted-request title. Results from activities launched for this screen are handed to
 * that fragment, because the fragment starts its profile detail screen through this activity.
 */
package com.zalvara.android.ui.inbox.request.accepted_request;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvara.android.ui.matches.revamp.BaseActivity;
import com.zalvara.android.ui.inbox.request.accepted_request.request_accepted.AcceptedRequestFragment;
import com.zalvara.android.utils.ZalvaraUtils;
import com.telishaadi.android.R;

public class AcceptedRequestActivity extends BaseActivity {

    /**
     * Kept so onActivityResult can pass results on. It is assigned in attachFragment during
     * onCreate.
     */
    AcceptedRequestFragment acceptedRequestFragment;
    /**
     * replace swaps out whatever fragment is already in the container, so the container holds only
     * this new instance.
     */
    private void attachFragment() {
        acceptedRequestFragment = new AcceptedRequestFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.AcceptedRequestActivity_fragment, acceptedRequestFragment);
        ft.commit();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is passed on unchanged, and the fragment decides which ones to act
        // on.
        if (acceptedRequestFragment != null) {
            acceptedRequestFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUp() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_request);
        attachFragment();
        // This toolbar has to be installed as the action bar first, because the
        // getSupportActionBar calls below configure it.
        setSupportActionBar((Toolbar) findViewById(R.id.accepted_requst_toolbar));
        AppBarLayout appbar = (AppBarLayout) findViewById(R.id.accepted_requst_appbar);
        getSupportActionBar().setTitle(R.string.inbox_header_accepted_request);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // When the version check passes, the app bar gets top padding equal to the status bar
        // height, so its content sits below the status bar.
        if (ZalvaraUtils.isPhoneVerLolipop()) {
            appbar.setPadding(0, ZalvaraUtils.getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. It acts as back and is consumed
        // by returning true.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
