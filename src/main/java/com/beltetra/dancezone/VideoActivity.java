package com.beltetra.dancezone;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.beltetra.controller.VideoSwitching;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.helper.FileCache;
import com.beltetra.model.P2VideoData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class VideoActivity extends Activity{

	private VideoView vv_view;
	private MediaController vv_control;
	private ProgressDialog dl_pg, bf_pg;
	private static final int DOWNLOAD_DIALOG=0;
	
	private P2VideoData video;
	private String vd_id, vd_name, vd_desc, vd_color, vd_link;
	
	private TextView tv_video_name, tv_video_desc;
	private ImageView imgv_status;
	private LinearLayout titlebar;
	
	private DisplayMetrics dm;
	
	private VideoSwitching vd_switch;
	
	private ConnectionDetector conn;
	
	private FileCache cache;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the window throws
		// when the feature is added later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_video);
		
		initWidget();

		// Must run after initWidget, because it sets the title bar colour and needs titlebar
		// already found.
		flushBundle();
		
		vd_switch = new VideoSwitching(this);
		dm = new DisplayMetrics();
		
		conn = new ConnectionDetector(this);
		
		// This spinner stays up, and cannot be cancelled, until onPrepared or onError dismisses it;
		// if no source is set because there is no connection, it is dismissed at once.
		bf_pg = new ProgressDialog(this);
		bf_pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		bf_pg.setMessage("Buffering...");
		bf_pg.setIndeterminate(false);
		bf_pg.setCancelable(false);
		bf_pg.show();
		
		try{
			vv_control = new MediaController(this);
			vv_control.setAnchorView(vv_view);
			vv_view.setMediaController(vv_control);

			// A cached copy is played from disk ahead of the network, and the status icon is set
			// to selected to show that a local copy exists.
			if(vd_switch.chkFile(vd_link)){
				vv_view.setVideoPath(vd_switch.getOffline(vd_link));
				imgv_status.setSelected(true);
			}else{
				if(conn.isConnectingToInternet()){
					imgv_status.setSelected(false);
					
					Uri vd_url = Uri.parse(vd_link);
					
					vv_view.setVideoURI(vd_url);
				}else{
					Toast.makeText(this, "No Internet Connection...!", Toast.LENGTH_SHORT).show();
					bf_pg.dismiss();
				} 
			}
			vv_view.requestFocus();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		// Playback starts only once the player is prepared, which is also what hides the buffering
		// dialog.
		vv_view.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				bf_pg.dismiss();
				
				mp.start();
			}
		});
		
		// A source that fails to prepare never reaches onPrepared, so the error hides the dialog;
		// returning false leaves the player's own error message to show.
		vv_view.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				bf_pg.dismiss();
				
				return false;
			}
		});
		
		tv_video_name.setText(vd_name);
		tv_video_desc.setText(vd_desc);
		
		// The selected state of the icon tracks whether a cached copy is expected: selected
		// removes the "media" entry for this link, unselected starts a download.
		imgv_status.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/* Toggle button Plus/Minus */
				if(imgv_status.isSelected()){
						FileCache cache = new FileCache(VideoActivity.this);
						cache.clearByURL(vd_link+"media");
						
						imgv_status.setSelected(false);
				}else{
					if(conn.isConnectingToInternet()){
						MyVideoAsyncTask myvideo = new MyVideoAsyncTask();
						myvideo.execute(vd_link);
						
						// The icon is marked selected as soon as the download starts, before it
						// has finished; onPostExecute clears it again if the download fails.
						imgv_status.setSelected(true);
					}else{
						Toast.makeText(VideoActivity.this, "No Internet Connection...!", Toast.LENGTH_SHORT).show();
					} 
				}
			}
		});
	}
	
	/* On Re orientation change VideoView */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Landscape hides the title bar and goes full screen at the size of the display; portrait
		// leaves full screen again.
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			titlebar.setVisibility(View.GONE);
			
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			vv_view.getHolder().setFixedSize(dm.widthPixels, dm.heightPixels);
		}else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			titlebar.setVisibility(View.VISIBLE);
			// Portrait shows the title bar again with the colour of the video, so vd_color must be
			// a string Color.parseColor accepts.
			titlebar.setBackgroundColor(Color.parseColor(vd_color));
		}
	}

	//========================================================================================//
	//                                   AsyncTask_managment                                  //
	//========================================================================================// 
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog;
		
		// Only DOWNLOAD_DIALOG is known; any other id gives null, so no dialog is shown.
		switch (id) {
		case DOWNLOAD_DIALOG:
			dl_pg = new ProgressDialog(this);
			dl_pg.setMessage("Download in progress...");
			dl_pg.setMax(100);
			dl_pg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dl_pg.setIndeterminate(false);
			dl_pg.setCancelable(false);
			dl_pg.show();
			
			dialog = dl_pg;
			break;
			
		default:
			dialog=null;
			break;
		}

		return dialog;
	}
	
	/**
	 * Downloads the URL passed to execute into the file cache under the key url + "media", the
	 * same key the clear branch removes, and returns the file path, or null on failure, after
	 * deleting what was written of the file.
	 */
	private class MyVideoAsyncTask extends AsyncTask<String, String, String>{
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			showDialog(DOWNLOAD_DIALOG);
			
			cache = new FileCache(VideoActivity.this);
		}
		
		@Override
		protected String doInBackground(String... aurl) {
			int count;
			File file = null;
			InputStream input = null;
			OutputStream output = null;
			try{
				URL url = new URL(aurl[0]);
				URLConnection conn = url.openConnection();
				conn.connect();
				
				Log.i("URL : ", url.toString());

				// The "media" suffix keeps this entry apart from other cache entries made from the
				// same URL.
				file = cache.getFile(url.toString() + "media");
				
				int lenghtFile = conn.getContentLength();
				input = new BufferedInputStream(conn.getInputStream(), 8192);
				output = new FileOutputStream(file);
				
				byte data[] = new byte[1024];
				
				long total = 0;
				
				while((count = input.read(data))!=-1){
					total += count;
					
					// Percent of the reported length, e.g. 512000 of 2048000 bytes gives 25; if
					// the server reports no length, getContentLength is -1 and no progress is shown.
					if(lenghtFile>0){
						publishProgress(""+(int)((total*100)/lenghtFile));
					}
					
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				
				return file.getPath();
			}catch(Exception ex){
				Log.e("ERR : ", ex.toString());
				if(file!=null){
					file.delete();
				}
			}finally{
				try{
					if(output!=null){
						output.close();
					}
					if(input!=null){
						input.close();
					}
				}catch(Exception ex){
				}
			}
			return null;
		}
		
		/* Runtime progress update via onProgressUpdate() */
		protected void onProgressUpdate(String... progress) {
			dl_pg.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String result) {
			dismissDialog(DOWNLOAD_DIALOG);
			// result is null when the download failed; no copy was kept then.
			if(result==null){
				imgv_status.setSelected(false);
			}
			Log.i("File path : ", ""+result);
		}
	}
	
	//========================================================================================//
	//========================================================================================//
	
	/* Initial Widget */
	public void initWidget(){
		vv_view = (VideoView)findViewById(R.id.videov_lesson);
		
		imgv_status = (ImageView)findViewById(R.id.imgv_video_status);
		
		tv_video_name = (TextView)findViewById(R.id.txt_video_name);
		tv_video_desc = (TextView)findViewById(R.id.txt_video_desc);
		
		titlebar = (LinearLayout)findViewById(R.id.fake_titlebar_video);
		titlebar.setVisibility(View.VISIBLE);
	}
	
	/* Intent extra to video object */
	public void flushBundle(){
		// Throws if the intent has no extras; a missing "obj_video" entry only reaches the null
		// branch.
		video = (P2VideoData) getIntent().getExtras().getSerializable("obj_video");
		
		
		if(video!=null){
			// vd_id is filled from the description, not from an id.
			vd_id = video.getDescription();
			vd_name = video.getName();
			vd_desc = video.getDescription();
			vd_link = video.getLink();
			vd_color = video.getColor();
			
			titlebar.setBackgroundColor(Color.parseColor(vd_color));
		}else{
			Log.e("Object Item : ", "Is Null");
		}
	}
}
