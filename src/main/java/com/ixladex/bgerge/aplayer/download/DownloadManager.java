/*
 * Keeps a list of download jobs, seeded from the SQLite table of finished downloads. For each new
 * track it starts a thread that streams the track's URL into files/download/<id> and reports
 * progress to the observers. A finished file is recorded with its local path as its stream, so
 * loadAllDownloads returns it as a playable track; a failed one is deleted and its job dropped.
 * getAllDownloads loads the list on its first call, and download calls it before touching mJobs.
 */
package com.ixladex.bgerge.aplayer.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixladex.bgerge.aplayer.playlist.Album;
import com.ixladex.bgerge.aplayer.playlist.PlaylistEntry;
import com.ixladex.bgerge.aplayer.playlist.Track;
import com.ixladex.bgerge.utils.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches tracks' streams over HTTP into the app's storage on worker threads, and keeps the
 * finished ones in SQLite with the local file as their stream.
 */
public class DownloadManager {
	private final Context mContext;
	private final SQLiteOpenHelper mDb;
	/**
	 * Copy-on-write lets observers register or leave while a worker thread is iterating them in
	 * notifyObservers.
	 */
	private final List<DownloadObserver> mObservers = new CopyOnWriteArrayList<DownloadObserver>();
	/** This run's jobs, starting with the saved downloads; a failed job leaves it. */
	private ArrayList<DownloadJob> mJobs;

	public DownloadManager(Context context) {
		mContext = context;
		mDb = new SQLiteOpenHelper(context, "downloads.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// id holds the track id and is the primary key, so saving the same track again
				// replaces its row.
				db.execSQL("CREATE TABLE downloads (id INTEGER PRIMARY KEY, name TEXT, stream TEXT,"
						+ " duration INTEGER, size INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void registerDownloadObserver(DownloadObserver observer) {
		mObservers.add(observer);
	}

	public void deregisterDownloadObserver(DownloadObserver observer) {
		mObservers.remove(observer);
	}

	/**
	 * Returns a copy, so callers can iterate it while workers add or remove jobs.
	 */
	public synchronized ArrayList<DownloadJob> getAllDownloads() {
		if (mJobs == null)
			mJobs = loadAllDownloads();
		return new ArrayList<DownloadJob>(mJobs);
	}

	/**
	 * Starts fetching the entry's track unless it is downloaded or downloading already.
	 */
	public void download(PlaylistEntry entry) {
		final DownloadJob job = new DownloadJob(entry, 0);
		// The check and the add share one lock, so two taps on the same track cannot both pass;
		// saved downloads are in the list too, so a finished track is not fetched again.
		synchronized (this) {
			for (DownloadJob other : getAllDownloads()) {
				if (other.getPlaylistEntry().getTrack().getId() == entry.getTrack().getId())
					return;
			}
			mJobs.add(job);
		}
		// This first notice runs on the caller's thread; the later ones run on the worker.
		notifyObservers();
		new Thread() {
			@Override
			public void run() {
				fetch(job);
			}
		}.start();
	}

	private void fetch(DownloadJob job) {
		Track track = job.getPlaylistEntry().getTrack();
		// The name comes from the track id alone, so the same id always writes the same file.
		File file = new File(mContext.getFilesDir(), "download/" + track.getId());
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(track.getStream()).openConnection();
			try {
				// Any status other than 200 takes the failure path through the IOException.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new IOException("HTTP " + conn.getResponseCode());
				// -1 when the server sends no length; progress then stays at 0 until the file is
				// saved.
				long length = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					long done = 0;
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						// For example, a length of 1000 with 505 bytes read gives 505 * 99 / 1000
						// = 49; done is a long, so the product does not overflow for large files.
						done += n;
						// 100 is kept for the saved file
						int progress = length > 0 ? (int) (done * 99 / length) : 0;
						// Only a change notifies, so one download sends at most about a hundred
						// progress notices.
						if (progress != job.getProgress()) {
							job.setProgress(progress);
							notifyObservers();
						}
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			ContentValues values = new ContentValues();
			values.put("id", track.getId());
			values.put("name", track.getName());
			values.put("stream", file.getAbsolutePath());
			values.put("duration", track.getDuration());
			values.put("size", track.getSize());
			// Written only after both streams are closed.
			mDb.getWritableDatabase().insertWithOnConflict("downloads", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
			// Set after the row exists, so an observer that sees 100 will find the track through
			// loadAllDownloads.
			job.setProgress(100);
		} catch (IOException e) {
			AppLog.i("download of " + track.getStream() + " failed: " + e);
			// The partial file is removed and the job leaves the list, so a later download call
			// for the same track starts over.
			file.delete();
			track.setDownloadProgress(0);
			synchronized (this) {
				mJobs.remove(job);
			}
		}
		notifyObservers();
	}

	private void notifyObservers() {
		for (DownloadObserver observer : mObservers) {
			observer.onDownloadChanged(this);
		}
	}

	/**
	 * @return the downloads saved in the database, each as a finished job
	 */
	public ArrayList<DownloadJob> loadAllDownloads() {
		// Every call reads the table again, and it leaves mJobs alone.
		ArrayList<DownloadJob> jobs = new ArrayList<DownloadJob>();
		Cursor cursor = mDb.getReadableDatabase().query("downloads",
				new String[] {"id", "name", "stream", "duration", "size"}, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				Track track = new Track();
				track.setId(cursor.getInt(0));
				track.setName(cursor.getString(1));
				track.setStream(cursor.getString(2));
				track.setDuration(cursor.getInt(3));
				track.setSize(cursor.getInt(4));
				jobs.add(new DownloadJob(new PlaylistEntry(track, new Album()), 100));
			}
		} finally {
			cursor.close();
		}
		return jobs;
	}
}
