/*
 * Queries the Music table through Bmob, filtered by the category extra when there is one and
 * newest first, and shows the rows in an MvListAdapter. The rows are kept in mList so that a tap
 * can turn the whole loaded list into a Playlist, select the tapped song and hand it to PlayerAct.
 */
package com.ixladex.bgerge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixladex.bgerge.R;
import com.ixladex.bgerge.adapter.MvListAdapter;
import com.ixladex.bgerge.aplayer.playlist.Album;
import com.ixladex.bgerge.aplayer.playlist.Playlist;
import com.ixladex.bgerge.aplayer.playlist.Track;
import com.ixladex.bgerge.model.Music;

import java.util.List;

/**
 * The songs of one category, newest first; all songs when no category is given.
 */
public class MusicListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private MvListAdapter mAdapter;
	private List<Music> mList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_list);
		// Null after launch(act), which puts a null extra; then no filter is added and the fixed
		// title is used.
		String category = getIntent().getStringExtra("category");
		setTitleName(category == null ? "全部儿歌" : category);
		setLButtonOnClickListener(finishActivityClickListener);
		PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.list);
		mAdapter = new MvListAdapter(mActivity);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		showLoadding();
		BmobQuery<Music> bq = new BmobQuery<Music>();
		if (category != null)
			bq.addWhereEqualTo("category", category);
		// The leading minus sorts createdAt descending, so the newest uploads come first.
		bq.order("-createdAt");
		bq.findObjects(new FindListener<Music>() {
			@Override
			public void done(List<Music> object, BmobException e) {
				// An empty result is handled like an error, so no rows are set in that case.
				if (e == null && !object.isEmpty()) {
					dismissLoadding();
					mList = object;
					mAdapter.setList(mList);
				} else {
					// the holder stays shown, with the empty view in place of the loading view
					setEmptyView(mEmptyView);
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the first list position is the pull-to-refresh header
		if (position >= 1) {
			// Every loaded song goes in, not only the tapped one, so the player's next and prev
			// walk the same list in the same order.
			Playlist playlist = new Playlist();
			for (Music music : mList) {
				Track track = new Track();
				track.setId(music.getStoreId());
				track.setName(music.getName());
				track.setStream(music.getStream());
				track.setDuration(music.getDuration());
				playlist.addTrack(track, new Album());
			}
			// The list position counts the header row, so position 3 maps to mList index 2.
			playlist.select(position - 1);
			PlayerAct.launch(mActivity, playlist);
		}
	}

	public static void launch(Activity act) {
		launch(act, null);
	}

	public static void launch(Activity act, String category) {
		Intent intent = new Intent();
		intent.setClass(act, MusicListActivity.class);
		intent.putExtra("category", category);
		act.startActivity(intent);
	}
}
