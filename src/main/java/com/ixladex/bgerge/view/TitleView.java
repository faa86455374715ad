/*
 * Binds the four children of the inflated title bar in onFinishInflate and offers setters for
 * them; the fields stay null until inflation has finished, so the setters work only after that
 * point.
 */
package com.ixladex.bgerge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixladex.bgerge.R;

/**
 * Root of titleview.xml: a left button (shown once it has a listener), the title, and on the
 * right a text and a button (title style 1 hides the button, 3 shows it).
 */
public class TitleView extends LinearLayout {
	private Button mLeftButton;
	private TextView mTitle;
	private TextView mRightText;
	private Button mRightButton;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLeftButton = (Button) findViewById(R.id.title_left);
		mTitle = (TextView) findViewById(R.id.title_text);
		mRightText = (TextView) findViewById(R.id.title_right_text);
		mRightButton = (Button) findViewById(R.id.title_right);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setTitleColor(int color) {
		mTitle.setTextColor(color);
	}

	public void setLButtonText(String text) {
		mLeftButton.setText(text);
	}

	public void setLButtonOnClickListener(View.OnClickListener listener) {
		mLeftButton.setOnClickListener(listener);
		// The left button becomes visible only when a listener is given, so a bar without a
		// listener keeps whatever visibility the layout set.
		mLeftButton.setVisibility(View.VISIBLE);
	}

	public void setRTitleText(String text) {
		mRightText.setText(text);
		// Setting the right-hand text also makes it visible.
		mRightText.setVisibility(View.VISIBLE);
	}

	public void setRBackground(int resId) {
		mRightButton.setBackgroundResource(resId);
	}

	public void setRButtonOnClickListener(View.OnClickListener listener) {
		mRightButton.setOnClickListener(listener);
	}

	/**
	 * Only styles 1 and 3 change anything: 1 hides the right button and 3 shows it; any other
	 * value, say 2, leaves its visibility as it was.
	 */
	public void setTitleStyle(int style) {
		if (style == 1)
			mRightButton.setVisibility(View.GONE);
		else if (style == 3)
			mRightButton.setVisibility(View.VISIBLE);
	}
}
