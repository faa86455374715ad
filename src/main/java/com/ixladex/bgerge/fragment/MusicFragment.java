/*
 * Lists tracks loaded from Bmob ten at a time, newest first, turning each record into a Track kept
 * in mList, and overlays download progress from the app's DownloadManager. Pull-down resets to
 * page 0 and pull-up asks for the next page. Between onResume and onPause the fragment is
 * registered as a download observer; each change posts a task to a Handler that matches adapter
 * rows to download jobs by id and sets their progress. Tapping a row builds a playlist from every
 * loaded track and opens the player at that row.
 */
package com.ixladex.bgerge.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixladex.bgerge.JApplication;
import com.ixladex.bgerge.R;
import com.ixladex.bgerge.activity.PlayerAct;
import com.ixladex.bgerge.adapter.MusicListAdapter;
import com.ixladex.bgerge.aplayer.download.DownloadJob;
import com.ixladex.bgerge.aplayer.download.DownloadManager;
import com.ixladex.bgerge.aplayer.download.DownloadObserver;
import com.ixladex.bgerge.aplayer.playlist.Album;
import com.ixladex.bgerge.aplayer.playlist.Playlist;
import com.ixladex.bgerge.aplayer.playlist.Track;
import com.ixladex.bgerge.model.Music;
import com.ixladex.bgerge.utils.ToastManager;
import com.ixladex.bgerge.view.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends BaseFragment implements AdapterView.OnItemClickListener, DownloadObserver {

    private PullToRefreshListView mPullToRefreshListView;
    private MusicListAdapter mAdapter;
    private int page = 0;
    private List<Track> mList = new ArrayList<Track>();
    /**
     * Refilled from the DownloadManager on every status check.
     */
    private ArrayList<DownloadJob> jobs = null;
    private DownloadManager mDownloadManager;
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_music, container, false);
        init();
        return mContentView;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    private void init() {
        mDownloadManager = JApplication.getInstance().getDownloadManager();
        // The Handler belongs to the thread running onCreateView, so tasks posted to it update the
        // adapter there, whichever thread reports the change.
        mHandler = new Handler();
        TitleView titleView = (TitleView) mContentView.findViewById(R.id.titlebar);
        titleView.setTitle("儿歌");
        mPullToRefreshListView = (PullToRefreshListView) mContentView.findViewById(R.id.list);
        mPullToRefreshListView.setOnItemClickListener(this);
        mAdapter = new MusicListAdapter(mActivity);
        mPullToRefreshListView.setAdapter(mAdapter);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                mList.clear();
                requestBmobApi();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                requestBmobApi();
            }
        });
        // The first page is requested only after the refresh listener is set.
        requestBmobApi();
    }

    private void requestBmobApi() {
        BmobQuery<Music> bq = new BmobQuery<Music>();
        bq.order("-createdAt");
        // Skips whole pages, for example page 3 skips 30 rows and loads rows 31 to 40.
        bq.setSkip(page * 10);
        bq.setLimit(10);
        bq.findObjects(new FindListener<Music>() {
            @Override
            public void done(List<Music> object, BmobException e) {
                if (e == null) {
                    if (object.size() > 0) {
                        for (Music bmobObject : object) {
                            Track track = new Track();
                            track.setId(bmobObject.getStoreId());
                            track.setName(bmobObject.getName());
                            track.setDuration(bmobObject.getDuration());
                            track.setStream(bmobObject.getStream());
                            track.setSize(bmobObject.getSize());
                            track.setPhotoUrl(bmobObject.getPhotoUrl());
                            track.setUrl(bmobObject.getUrl());
                            // Unlike a bare item, each Track also carries size, photo URL and URL
                            // for the list adapter.
                            mList.add(track);
                        }
                        mAdapter.setList(mList);
                        // Freshly loaded tracks get their current download progress right away,
                        // without waiting for the next download change.
                        checkDownloadStatus();
                    } else if (page > 0) {
                        // An empty later page shows a toast and leaves page advanced; an empty
                        // first page shows nothing.
                        ToastManager.showToast("数据持续更新中..");
                    }

                } else if (page > 0) {
                    // The failed page is asked for again on the next pull-up.
                    page--;
                }
                // Runs on every outcome, so the refresh spinner always stops.
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first list position is a header row
        if (position >= 1) {
            Playlist playlist = new Playlist();
            for (Track track : mList) {
                // Tracks are added in mList order, so position 1 selects index 0, the first loaded
                // track.
                playlist.addTrack(track, new Album());
            }
            playlist.select(position - 1);
            PlayerAct.launch(getActivity(), playlist);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Deregistering here, paired with registering in onResume, means download changes are
        // handled only while the fragment is resumed.
        mDownloadManager.deregisterDownloadObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDownloadManager.registerDownloadObserver(this);
    }

    @Override
    public void onDownloadChanged(DownloadManager manager) {
        // Instead of updating here on the caller's thread, the check is posted to the Handler.
        mHandler.post(mCheckDownloadStatusTask);
    }

    /**
     * One Runnable is kept and posted again on each change rather than creating a new one.
     */
    private Runnable mCheckDownloadStatusTask = new Runnable() {
        @Override
        public void run() {
            checkDownloadStatus();
        }
    };
    
    private void checkDownloadStatus() {
        jobs = mDownloadManager.getAllDownloads();
        // For each adapter row, the first job whose track id matches sets that row's progress;
        // rows with no matching job keep the progress they had.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            for (DownloadJob job : jobs) {
                Track track = job.getPlaylistEntry().getTrack();
                if (mAdapter.getItem(i).getId() == track.getId()) {
                    mAdapter.getItem(i).setDownloadProgress(job.getProgress());
                    break;
                }
            }
        }
        // The list is refreshed once, after every row has been checked.
        mAdapter.notifyDataSetChanged();
    }
}
