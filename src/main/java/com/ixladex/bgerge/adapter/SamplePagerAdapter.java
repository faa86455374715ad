/*
 * Builds one ImageView per banner page, adds it to the pager at once, and loads its photo on a new
 * thread, posting the bitmap back to the view when it arrives. The page view itself is the object
 * that identifies the page, and destroyItem just removes it.
 */
package com.ixladex.bgerge.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixladex.bgerge.R;
import com.ixladex.bgerge.model.Banner;
import com.ixladex.bgerge.utils.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * A page for each banner: its image, fetched from its photo URL on a worker thread.
 */
public class SamplePagerAdapter extends PagerAdapter {
	private final Context mContext;
	/**
	 * Held as given, so getCount follows the caller's list.
	 */
	private final List<Banner> mList;

	public SamplePagerAdapter(Context context, List<Banner> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundResource(R.color.banner_background);
		final String url = mList.get(position).getPhotoUrl();
		// There is no cache: each time the pager instantiates a page, its image is fetched again.
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// The bitmap goes through the view's post because views may only be changed on
					// the main thread.
					imageView.post(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					// On failure the page keeps its banner background colour.
					AppLog.i("banner " + url + ": " + e);
				}
			}
		}.start();
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
