/*
 * Lists the downloaded tracks and plays one when it is tapped. Each time the fragment becomes
 * visible, LoadDbJobsTask reads all download jobs off the main thread, turns each job's Track into
 * a Music row in mList and hands the list to the adapter. A tap maps the row back to a Track,
 * wraps it in a one-track Playlist and starts the player with it.
 */
package com.ixladex.bgerge.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixladex.bgerge.JApplication;
import com.ixladex.bgerge.R;
import com.ixladex.bgerge.activity.PlayerAct;
import com.ixladex.bgerge.adapter.DownloadListAdapter;
import com.ixladex.bgerge.aplayer.download.DownloadJob;
import com.ixladex.bgerge.aplayer.download.DownloadManager;
import com.ixladex.bgerge.aplayer.playlist.Album;
import com.ixladex.bgerge.aplayer.playlist.Playlist;
import com.ixladex.bgerge.aplayer.playlist.Track;
import com.ixladex.bgerge.model.Music;
import com.ixladex.bgerge.utils.AppLog;
import com.ixladex.bgerge.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private PullToRefreshListView mPullToRefreshListView;
	private List<Music> mList=new ArrayList<Music>();
	private DownloadListAdapter mAdapter;
	/**
	 * Assigned again in init() from the same application getter.
	 */
	private DownloadManager mDownloadManager = JApplication.getInstance().getDownloadManager();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_download, container,
				false);
		init();
		return mContentView;
	}

	private void init() {
		mDownloadManager=JApplication.getInstance().getDownloadManager();
		
		TitleView titleView = (TitleView) mContentView
				.findViewById(R.id.titlebar);
		titleView.setTitle("已下载");
		
		mPullToRefreshListView=(PullToRefreshListView) mContentView.findViewById(R.id.list);
		mAdapter=new DownloadListAdapter(mActivity);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnItemClickListener(this);
	}


	/**
	 * Returning null means BaseFragment's loading and empty helpers depend on mContentView, which
	 * onCreateView sets before init runs.
	 */
	@Override
	protected View getContentView() {
		return null;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads on every switch to visible, so jobs finished since the last visit show up.
		if (isVisibleToUser){
			new LoadDbJobsTask().execute();
		}
		
	}

	private class LoadDbJobsTask extends AsyncTask<Void, Void, ArrayList<DownloadJob>>
	{
		@Override
		protected ArrayList<DownloadJob> doInBackground(Void... params)
		{
			return mDownloadManager.loadAllDownloads();
		}

		@Override
		protected void onPostExecute(ArrayList<DownloadJob> result)
		{
			// A null or empty result leaves mList and the adapter as they were, so the earlier
			// list stays on screen.
			if (result!=null&&result.size() > 0)
			{
				mList.clear();
				for(DownloadJob downloadJob:result){
					Track track=downloadJob.getPlaylistEntry().getTrack();
					Music music=new Music();
					music.setStoreId(track.getId());
					music.setName(track.getName());
					music.setStream(track.getStream());
					music.setDuration(track.getDuration());
					music.setSize(track.getSize());
					mList.add(music);
				}
				
				// mList itself is handed to the adapter and is refilled in place on the next load.
				mAdapter.setList(mList);
			}
			
			super.onPostExecute(result);

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppLog.i("xxxxpoos="+position);
		// Row positions are one ahead of mList: position 0 is ignored, and position 3 plays
		// mList.get(2).
		if (position>0){
			Music music = mList.get(position-1);
			Track track =new Track();
			track.setId(music.getStoreId());
			track.setName(music.getName());
			track.setDuration(music.getDuration());
			track.setStream(music.getStream());
			track.setSize(music.getSize());
			track.setPhotoUrl(music.getPhotoUrl());
			track.setUrl(music.getUrl());
			Playlist playlist = new Playlist();
			// Builds a single-track playlist with an empty Album, and select(0) makes that track
			// the current one before PlayerAct is launched.
			playlist.addTrack(track, new Album());
			playlist.select(0);
			PlayerAct.launch(getActivity(),playlist);
		}
	}

}
