/*
 * Shows the about-us screen. onCreate inflates its layout, sets the title bar text and makes the
 * left title button close the screen through AppManager, and the static launch method starts it
 * from any given activity.
 */
package com.ixladex.bgerge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixladex.bgerge.R;
import com.ixladex.bgerge.utils.AppManager;

public class AboutUsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		setTitleName("关于我们");
		setLButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().finishActivity(mActivity);
			}
		});
		
		
	}
	
	public static void launch(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, AboutUsActivity.class);
		act.startActivity(intent);
	}

}
