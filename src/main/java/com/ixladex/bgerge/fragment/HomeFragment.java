/*
 * Shows a home screen: a pull-to-refresh list of music items loaded from Bmob ten at a time,
 * newest first, under a banner header with a pager of up to five banners and four category
 * buttons. init wires the views, adds the banner header, sends the first list request and then
 * takes the player button's animation, which onResume starts or stops to match the play engine.
 * Pull-down resets the page and the list, and pull-up moves to the next page; both end in
 * requestBmobApi, whose callback appends results and closes the refresh indicator. Tapping an item
 * builds a playlist of every loaded item and opens the player at that item.
 */
package com.ixladex.bgerge.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixladex.bgerge.JApplication;
import com.ixladex.bgerge.R;
import com.ixladex.bgerge.activity.MusicListActivity;
import com.ixladex.bgerge.activity.PlayerAct;
import com.ixladex.bgerge.adapter.MvListAdapter;
import com.ixladex.bgerge.adapter.SamplePagerAdapter;
import com.ixladex.bgerge.aplayer.engine.PlayerEngine;
import com.ixladex.bgerge.aplayer.playlist.Album;
import com.ixladex.bgerge.aplayer.playlist.Playlist;
import com.ixladex.bgerge.aplayer.playlist.Track;
import com.ixladex.bgerge.model.Banner;
import com.ixladex.bgerge.model.Music;
import com.ixladex.bgerge.utils.AppLog;
import com.ixladex.lib.circleindicator.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView mPullToRefreshListView;
    private SamplePagerAdapter mBannerAdapter;
    private MvListAdapter mAdapter;
    private ImageView btnPlayerStatus;
    private CircleIndicator indicator;
    private AnimationDrawable animationDrawable;
    private ViewPager viewPager;
    private int page = 0;
    private List<Music> mList = new ArrayList<Music>();
    private List<Banner> mBannerList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_home, container, false);
        init();
        return mContentView;
    }

    /**
     * The view is built in onCreateView and held in mContentView, so nothing is returned here.
     */
    @Override
    protected View getContentView() {
        return null;
    }

    private void init() {
        btnPlayerStatus = (ImageView) mContentView.findViewById(R.id.btn_player_status);
        btnPlayerStatus.setOnClickListener(this);
        mPullToRefreshListView = (PullToRefreshListView) mContentView.findViewById(R.id.list);
        mPullToRefreshListView.setOnItemClickListener(this);
        mAdapter = new MvListAdapter(mActivity);
        mPullToRefreshListView.setAdapter(mAdapter);
        initBanner();
        requestBmobApi();
        // The cast needs the button's drawable to be an AnimationDrawable. It is set during
        // onCreateView, before onResume reads it.
        animationDrawable = (AnimationDrawable) btnPlayerStatus.getDrawable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the button animating only while the shared engine is playing, as playback may have
        // changed while this screen was hidden.
        if (getPlayEngine().isPlaying()) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * Builds the header that scrolls with the list, starts the banner load and attaches the
     * refresh listener that drives paging.
     */
    private void initBanner() {
        View header = View.inflate(getActivity(), R.layout.layout_banner, null);
        viewPager = (ViewPager) header.findViewById(R.id.viewpager);
        indicator = (CircleIndicator) header.findViewById(R.id.indicator);
        // The header goes on the inner ListView from getRefreshableView, which is why taps on list
        // items arrive with shifted positions.
        mPullToRefreshListView.getRefreshableView().addHeaderView(header);
        header.findViewById(R.id.btn1).setOnClickListener(this);
        header.findViewById(R.id.btn2).setOnClickListener(this);
        header.findViewById(R.id.btn3).setOnClickListener(this);
        header.findViewById(R.id.btn4).setOnClickListener(this);
        
        loadBanner();
        
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared before the request, so the first page that arrives replaces
                // the old items instead of being appended after them.
                mList.clear();
                page = 0;
                requestBmobApi();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request. If the request returns nothing, page
                // stays advanced; if it fails, page is stepped back.
                page++;
                requestBmobApi();
            }
        });
    }
    
    private void loadBanner() {
        BmobQuery<Banner> bq = new BmobQuery<Banner>();
        // Asks for at most five banners, sorted by bannerId and filtered on appId.
        bq.order("bannerId");
        bq.setLimit(5);
        bq.addWhereEqualTo("appId", 1);
        bq.findObjects(new FindListener<Banner>() {
            @Override
            public void done(List<Banner> object, BmobException e) {
                // On an error or an empty result the banners shown before and their adapter are
                // kept.
                if (e == null && object != null && object.size() > 0) {
                    mBannerList.clear();
                    mBannerList.addAll(object);
                    // A new adapter is made on each successful load, and the indicator is bound to
                    // the pager again so its dots match the new banner count.
                    mBannerAdapter = new SamplePagerAdapter(getActivity(), mBannerList);
                    viewPager.setAdapter(mBannerAdapter);
                    indicator.setViewPager(viewPager);
                }
                // Runs whatever the outcome, so the refresh spinner stops even when the banner
                // load fails.
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private void requestBmobApi() {
        BmobQuery<Music> bq = new BmobQuery<Music>();
        // The leading minus sorts by creation time in descending order, newest first.
        bq.order("-createdAt");
        // Skips whole pages, for example page 2 skips 20 rows and loads rows 21 to 30.
        bq.setSkip(page * 10);
        bq.setLimit(10);
        bq.findObjects(new FindListener<Music>() {
            @Override
            public void done(List<Music> object, BmobException e) {
                if (e == null && object != null && object.size() > 0) {
                    // Adds to what is already loaded; pull-down has cleared mList beforehand, so
                    // page 0 starts fresh.
                    mList.addAll(object);
                    mAdapter.setList(mList);
                } else if (e != null && page > 0) {
                    // The failed page is asked for again on the next pull-up.
                    page--;
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_player_status:
                // Opens the player without a new playlist, while the four header buttons open the
                // music list, the first with no category and the others each with a fixed category
                // name.
                PlayerAct.launch(getActivity());
                break;
            case R.id.btn1:
                MusicListActivity.launch(getActivity());
                break;
            case R.id.btn2:
                MusicListActivity.launch(getActivity(), "经典儿歌");
                break;
            case R.id.btn3:
                MusicListActivity.launch(getActivity(), "英文儿歌");
                break;
            case R.id.btn4:
                MusicListActivity.launch(getActivity(), "儿童故事");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the first two list positions are header rows
        if (position >= 2) {
            // Each tap builds a new playlist, and every loaded item is added to it as a Track.
            Playlist playlist = new Playlist();
            for (Music music : mList) {
                Track track = new Track();
                // Only id, name, stream and duration are carried from each item into the track.
                track.setId(music.getStoreId());
                track.setName(music.getName());
                track.setStream(music.getStream());
                track.setDuration(music.getDuration());
                AppLog.i("xxxx" + track.getStream() + ",pos=" + position);
                // Items are added in mList order, so a playlist index matches the item's index in
                // mList.
                playlist.addTrack(track, new Album());
            }
            // Turns the list position into a playlist index, for example position 2 selects index
            // 0, the first loaded item.
            playlist.select(position - 2);
            PlayerAct.launch(getActivity(), playlist);
        }
    }

    /**
     * The engine comes from the application singleton and is what onResume asks about playback
     * state.
     */
    private PlayerEngine getPlayEngine() {
        return JApplication.getInstance().getPlayerEngineInterface();
    }
}
