/*
 * Hands an incoming Playlist to the shared PlayerEngine, starts it, and offers play/pause,
 * previous and next buttons. It keeps no playback state of its own: after creation and after every
 * click, updateView reads the track name and the playing flag back from the engine.
 */
package com.ixladex.bgerge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixladex.bgerge.JApplication;
import com.ixladex.bgerge.R;
import com.ixladex.bgerge.aplayer.engine.PlayerEngine;
import com.ixladex.bgerge.aplayer.playlist.Playlist;
import com.ixladex.bgerge.aplayer.playlist.PlaylistEntry;

/**
 * Plays the selected track of the playlist it is given through the app's one PlayerEngine, or
 * shows what the engine holds when it is given none.
 */
public class PlayerAct extends BaseActivity implements View.OnClickListener {
	private PlayerEngine mEngine;
	private TextView mTrackName;
	private Button mPlayButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		setTitleName("正在播放");
		setLButtonOnClickListener(finishActivityClickListener);
		mTrackName = (TextView) findViewById(R.id.track_name);
		mPlayButton = (Button) findViewById(R.id.btn_play);
		mPlayButton.setOnClickListener(this);
		findViewById(R.id.btn_prev).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		mEngine = JApplication.getInstance().getPlayerEngineInterface();
		Playlist playlist = (Playlist) getIntent().getSerializableExtra("playlist");
		// After launch(act) there is no extra, so whatever the engine already holds is shown and
		// left as it is.
		if (playlist != null) {
			mEngine.openPlaylist(playlist);
			// The new playlist's selected entry is never the object the engine last held, so play
			// replaces any current player instead of resuming it.
			mEngine.play();
		}
		updateView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// One button toggles: a paused or stopped engine is started, and a playing one is paused.
		case R.id.btn_play:
			if (mEngine.isPlaying())
				mEngine.pause();
			else
				mEngine.play();
			break;
		case R.id.btn_prev:
			mEngine.prev();
			break;
		case R.id.btn_next:
			mEngine.next();
			break;
		}
		updateView();
	}

	private void updateView() {
		Playlist playlist = mEngine.getPlaylist();
		PlaylistEntry entry = playlist == null ? null : playlist.getSelectedTrack();
		mTrackName.setText(entry == null ? "没有正在播放的歌曲" : entry.getTrack().getName());
		// The label follows isPlaying, so after a failed play it still offers play.
		mPlayButton.setText(mEngine.isPlaying() ? "暂停" : "播放");
	}

	public static void launch(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, PlayerAct.class);
		act.startActivity(intent);
	}

	public static void launch(Activity act, Playlist playlist) {
		Intent intent = new Intent();
		intent.setClass(act, PlayerAct.class);
		intent.putExtra("playlist", playlist);
		act.startActivity(intent);
	}
}
