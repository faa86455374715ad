/*
 * Shows a "more" screen of rows that open feedback by email, an about page, an update check and an
 * app list. The app-list entry is made visible only when the stored show flag is above 2;
 * otherwise it keeps the layout's default visibility.
 */
package com.ixladex.bgerge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixladex.bgerge.R;
import com.ixladex.bgerge.activity.AboutUsActivity;
import com.ixladex.bgerge.activity.AppListActivity;
import com.ixladex.bgerge.preference.UserPreferences;
import com.ixladex.bgerge.update.UpdateManager;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

    private View layoutMoreApp;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_more, container, false);
        mContentView.findViewById(R.id.layout_feedback).setOnClickListener(this);
        mContentView.findViewById(R.id.layout_about).setOnClickListener(this);
        mContentView.findViewById(R.id.layout_update).setOnClickListener(this);
        // layoutMoreApp is the view whose visibility is switched, while the separate
        // layout_more_app row takes the clicks.
        layoutMoreApp = mContentView.findViewById(R.id.more_app);
        mContentView.findViewById(R.id.layout_more_app).setOnClickListener(this);
        init();
        return mContentView;
    }
    
    private void init() {
        if (UserPreferences.getInstance(mContext).getShowFlag() > 2) {
            layoutMoreApp.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * The view is built in onCreateView, so nothing is returned here.
     */
    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_about:
                AboutUsActivity.launch(mActivity);
                break;
            case R.id.layout_update:
                // The update check goes through the UpdateManager singleton for this activity,
                // passing the activity and true.
                UpdateManager.getInstance(mActivity).initVersion(mActivity, true);
                break;
            case R.id.layout_feedback:
                openEmail();
                break;
            case R.id.layout_more_app:
                AppListActivity.launch(mActivity);
                break;
        }
    }

    /**
     * Builds a send intent carrying a fixed recipient, subject and body.
     */
    private void openEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Text");
        // Wrapping the intent in a chooser lets the user pick the mail app each time, with the
        // given string as the chooser's title.
        startActivity(Intent.createChooser(emailIntent, "反馈"));
    }
}
