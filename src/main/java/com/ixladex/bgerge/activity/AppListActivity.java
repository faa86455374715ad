/*
 * Lists other apps fetched from the Bmob backend in a pull-to-refresh list. init sets up the title
 * bar, binds an AppListAdapter to the list view and then fires one query. The query callback
 * appends the returned AppModel records to mList and hands the whole list back to the adapter.
 */
package com.ixladex.bgerge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixladex.bgerge.R;
import com.ixladex.bgerge.adapter.AppListAdapter;
import com.ixladex.bgerge.model.AppModel;
import com.ixladex.bgerge.utils.AppManager;

import java.util.ArrayList;
import java.util.List;

public class AppListActivity extends BaseActivity {

	private PullToRefreshListView mPullToRefreshListView;
	private AppListAdapter mAdapter;
	private List<AppModel> mList = new ArrayList<AppModel>();
	/**
	 * Page index for the query: requestBmobApi skips page * 10 records, so page 0 asks for records
	 * 0 to 9.
	 */
	private int page = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_list);

		init();
	}

	private void init() {
		setTitleName("更多应用");
		setLButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(mActivity);
			}
		});

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);

		// The adapter must exist before requestBmobApi runs, because the query callback writes
		// into it.
		mAdapter = new AppListAdapter(mActivity);
		mPullToRefreshListView.setAdapter(mAdapter);

		
		requestBmobApi();
	}

	private void requestBmobApi() {
		BmobQuery<AppModel> mBmobQuery = new BmobQuery<AppModel>();
		mBmobQuery.setSkip(page * 10);
		mBmobQuery.setLimit(10);
		mBmobQuery.findObjects(new FindListener<AppModel>() {

			@Override
			public void done(List<AppModel> object, BmobException e) {
				// On error the list is left as it was. Results are appended, so a second call
				// would add to what is shown rather than replace it.
				if(e == null){
					mList.addAll(object);
					mAdapter.setList(mList);
				}
			}
		});
	}

	public static void launch(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, AppListActivity.class);
		act.startActivity(intent);
	}
}
