/*
 * Plays a lesson video described by a string array extra, either from a local copy or by streaming
 * its URL, and lets the user keep or remove a local copy. onCreate shows a buffering spinner that
 * the prepared or error listener dismisses, and sets the plus or minus icon from
 * VideoSwitching.chkFile. Tapping the icon either clears the cached file or starts
 * MyVideoAsyncTask. The task streams the URL into FileCache under the key url + "media", while a
 * managed progress dialog from onCreateDialog shows the percentage.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.beltetra.controller.VideoSwitching;
import com.beltetra.helper.FileCache;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class VideoViewActivity extends Activity {

	private VideoView myvideo;
	private MediaController mycontroller;
	private ProgressDialog pg, pg_download;
	/**
	 * Id of the managed download dialog. showDialog and dismissDialog in the task use it to reach
	 * the dialog that onCreateDialog builds.
	 */
	private static final int DOWNLOAD_DIALOG = 0;
	private ImageView img_status;
	private LinearLayout titlebar;
	private TextView tv_video_name, tv_video_desc, tv_titlebar;
	/**
	 * The link is kept in a field because the icon's click listener reads it after onCreate has
	 * returned.
	 */
	private String Vurl;
	private ImageButton but_profile_setting, but_notifications;
	private VideoSwitching videoswt;
	/**
	 * Assigned in onPreExecute, so doInBackground can use it only once the task has been started
	 * through execute.
	 */
	private FileCache filecache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.activity_video_view);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.part_titlebar);

		initWidget();

		// The extra must hold at least five entries: index 1 is the name, 2 the description, 3 the
		// link and 4 the title bar colour. Index 0 is not read here.
		String[] temp = getIntent().getExtras().getStringArray("video");
		String vname = temp[1];
		String vdesc = temp[2];
		String vlink = temp[3];
		String colorcode = temp[4];

		videoswt = new VideoSwitching(this);

		// The colour string must be one Color.parseColor accepts, such as #RRGGBB, or this call
		// throws.
		titlebar.setBackgroundColor(Color.parseColor(colorcode));

		Vurl = vlink;

		pg = new ProgressDialog(this);
		pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pg.setMessage("Buffering...");
		pg.setIndeterminate(false);
		pg.setCancelable(false);
		pg.show();

		try {
			mycontroller = new MediaController(this);

			mycontroller.setAnchorView(myvideo);
			myvideo.setMediaController(mycontroller);

			// When chkFile reports the link, the path from getOffline is played from storage;
			// otherwise the link is streamed.
			if (videoswt.chkFile(Vurl)) {
				myvideo.setVideoPath(videoswt.getOffline(Vurl));
			} else {

				Uri myuri = Uri.parse(Vurl);

				myvideo.setVideoURI(myuri);
			}
		} catch (Exception ex) {
			Log.e("ERR : ", ex.getMessage());

			ex.printStackTrace();
		}

		myvideo.requestFocus();

		myvideo.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				pg.dismiss();
				mp.start();
			}
		});

		// A stream that fails to prepare never reaches onPrepared, so the error hides the dialog;
		// returning false leaves the player's own error message to show.
		myvideo.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				pg.dismiss();
				return false;
			}
		});

		tv_video_name.setText(vname);
		tv_video_desc.setText(vdesc);

		// The icon shows minus when chkFile finds a copy and plus when it does not. A null link
		// leaves the icon as the layout sets it.
		if (Vurl != null) {
			if (videoswt.chkFile(Vurl)) {
				img_status.setImageResource(R.drawable.minus_icon);
			} else {
				img_status.setImageResource(R.drawable.plus_icon);
			}
		} else {
			Log.e("ERR : ", "Video not permitted");
		}

		img_status.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The branch is chosen by chkFile at the moment of the tap, not by the icon. The
				// clear key Vurl + "media" matches the key doInBackground writes under.
				if (videoswt.chkFile(Vurl)) {
					FileCache cache = new FileCache(VideoViewActivity.this);
					cache.clearByURL(Vurl+"media");
					
					img_status.setImageResource(R.drawable.plus_icon);
					Toast.makeText(VideoViewActivity.this, "Clear Complete..!",
							Toast.LENGTH_SHORT).show();
				} else {
					MyVideoAsyncTask task = new MyVideoAsyncTask();
					task.execute(Vurl);
					
					// The icon switches to minus before the download completes; onPostExecute
					// puts plus back if it fails.
					img_status.setImageResource(R.drawable.minus_icon);
				}
			}
		});
	}

	public void initWidget() {
		titlebar = (LinearLayout) findViewById(R.id.fake_titlebar_video);

		myvideo = (VideoView) findViewById(R.id.vv_lesson);

		tv_video_name = (TextView) findViewById(R.id.txt_video_nameview);
		tv_video_desc = (TextView) findViewById(R.id.txt_video_descview);

		img_status = (ImageView) findViewById(R.id.img_video_sta);

		tv_titlebar = (TextView) findViewById(R.id.custom_title_txt);
		but_profile_setting = (ImageButton) findViewById(R.id.butaction_setting);
		but_notifications = (ImageButton) findViewById(R.id.butaction_notifications);

		but_profile_setting.setVisibility(View.GONE);
		but_notifications.setVisibility(View.GONE);
		tv_titlebar.setVisibility(View.GONE);
	}

	//================================= AsyncTask managment ================================//
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case DOWNLOAD_DIALOG:
			pg_download = new ProgressDialog(this);
			pg_download.setMessage("Download in progress...");
			pg_download.setMax(100);
			pg_download.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pg_download.setIndeterminate(false);
			// Unlike the buffering spinner, this dialog can be cancelled, which only hides it; the
			// download keeps running and onPostExecute still calls dismissDialog.
			pg_download.setCancelable(true);
			pg_download.show();

			dialog = pg_download;
			break;

		default:
			dialog = null;
			break;
		}

		return dialog;
	}

	private class MyVideoAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			showDialog(DOWNLOAD_DIALOG);

			filecache = new FileCache(VideoViewActivity.this);
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			File file = null;
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(aurl[0]);
				URLConnection conn = url.openConnection();
				conn.connect();

				Log.i("URL : ", url.toString());

				// FileCache maps the link plus "media" to the file written here, and passing the
				// same string to clearByURL removes it.
				file = filecache.getFile(url.toString() + "media");

				int lenghtFile = conn.getContentLength();
				input = new BufferedInputStream(conn.getInputStream(),
						8192);
				output = new FileOutputStream(file);

				byte data[] = new byte[1024];

				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;

					// Percent of the reported length; with an unknown length of -1 no progress
					// is shown.
					if (lenghtFile > 0) {
						// total is a long, so total * 100 cannot overflow an int. For example,
						// 30000000 of 40000000 bytes gives 3000000000 / 40000000 = 75.
						publishProgress("" + (int) (total * 100 / lenghtFile));
					}

					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();

				return file.getPath();
			} catch (Exception ex) {
				Log.e("ERR : ", ex.toString());
				// What was written of a cut-off download would be taken for a cached video.
				if (file != null) {
					file.delete();
				}
			} finally {
				// Closes the streams when the try block left early; on success they are closed a
				// second time, and any error from closing is ignored.
				try {
					if (output != null) {
						output.close();
					}
					if (input != null) {
						input.close();
					}
				} catch (Exception ex) {
				}
			}
			return null;
		}

		/**
		 * Runs on the main thread. The percent arrives as text and is parsed back to an int for
		 * the bar.
		 */
		protected void onProgressUpdate(String... progress) {
			pg_download.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String result) {

			dismissDialog(DOWNLOAD_DIALOG);
			// result is null when the download failed; no copy was kept then.
			if (result == null) {
				img_status.setImageResource(R.drawable.plus_icon);
			}
			Log.i("File path : ", "" + result);
		}
	}
}
