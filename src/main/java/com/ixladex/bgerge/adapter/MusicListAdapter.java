/*
 * Shows each Track's name plus either a download button or a status line, chosen from the Track's
 * downloadProgress; the button hands the track to the shared DownloadManager.
 */
package com.ixladex.bgerge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixladex.bgerge.JApplication;
import com.ixladex.bgerge.R;
import com.ixladex.bgerge.aplayer.playlist.Album;
import com.ixladex.bgerge.aplayer.playlist.PlaylistEntry;
import com.ixladex.bgerge.aplayer.playlist.Track;

/**
 * Track rows with a download button, then the download's progress.
 */
public class MusicListAdapter extends BaseListAdapter<Track> {

	public MusicListAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindView(View view, final Track item) {
		((TextView) view.findViewById(R.id.name)).setText(item.getName());
		int progress = item.getDownloadProgress();
		TextView status = (TextView) view.findViewById(R.id.download_status);
		// At 100 the done label is shown, otherwise the downloading label with the number; for
		// example 42 adds "42%".
		status.setText(progress == 100 ? "已下载" : "下载中 " + progress + "%");
		// At 0 the status is hidden and the button is shown; from 1 upward it is the other way
		// round.
		status.setVisibility(progress > 0 ? View.VISIBLE : View.GONE);
		View button = view.findViewById(R.id.btn_download);
		button.setVisibility(progress > 0 ? View.GONE : View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The manager skips a track id it already holds, so repeated taps start only one
				// download.
				JApplication.getInstance().getDownloadManager()
						.download(new PlaylistEntry(item, new Album()));
			}
		});
	}
}
