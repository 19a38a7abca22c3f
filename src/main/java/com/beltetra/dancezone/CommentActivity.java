/*
 * Shows the comments of one activity and posts new ones; the activity id comes from the intent
 * extra "id_activities". DownloadJson fetches the comments through Comment.getCommentData on a
 * background thread and splits each SparseArray into four parallel lists. Back on the main thread,
 * ShowAllContent binds those lists to a CommentAdapter and wires the post button. Posting runs
 * addCommentAsyncTask with token, id and text, then starts DownloadJson again and clears the input
 * field.
 */
package com.beltetra.dancezone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.beltetra.controller.CommentAdapter;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.Comment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class CommentActivity extends Activity {

	private ProgressDialog mProgressDialog;

	private Button btn_post;

	private EditText editText;

	/**
	 * One SparseArray per comment, keyed by the Comment.ID_* constants.
	 */
	private ArrayList<SparseArray<String>> dataLvCm;

	private List<NameValuePair> dataPost;

	public static Comment comment;

	private ServicesHandler svhandler;

	private SharedPreferencesHelper prefer;

	/**
	 * Parallel lists where index i describes comment i; CommentAdapter receives all four.
	 */
	private ArrayList<String> imgUser = new ArrayList<String>();
	private ArrayList<String> name = new ArrayList<String>();
	private ArrayList<String> message = new ArrayList<String>();
	private ArrayList<String> date = new ArrayList<String>();

	private String token, id;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.animator.fadein, R.animator.fadeout);
		setContentView(R.layout.activity_comment);

		prefer = new SharedPreferencesHelper(this);
		token = prefer.LoadSharedPreference("token");
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Downloading.....");
		id = getIntent().getStringExtra("id_activities");

		Log.d("idActivity", id);
		new DownloadJson().execute(id);

	}

	/**
	 * Called after every download, so each refresh builds a new adapter over the current lists and
	 * sets the post listener again.
	 */
	public void ShowAllContent() {

		ListView listView = (ListView) findViewById(R.id.lv_comment);
		ListAdapter listAdapter = new CommentAdapter(CommentActivity.this,
				imgUser, name, message, date);
		listView.setAdapter(listAdapter);

		editText = (EditText) findViewById(R.id.edt_comment);

		btn_post = (Button) findViewById(R.id.btn_post);
		btn_post.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String getPost = editText.getText().toString();

				// Any non-empty text is posted, including text that is only spaces; empty input
				// shows a toast instead.
				if (getPost.length() > 0) {
					addCommentAsyncTask postTask = new addCommentAsyncTask();
					// The argument order token, id, text must match params[0..2] in
					// addCommentAsyncTask.
					postTask.execute(token, id, getPost);
				} else {
					Toast.makeText(CommentActivity.this,
							"Please fill your comment first..!",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	public class DownloadJson extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.show();
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected Void doInBackground(String... params) {

			comment = new Comment();

			dataLvCm = comment.getCommentData(params[0]);

			Log.d("dataLvCm", "" + String.valueOf(dataLvCm));

			// New lists, since the shown adapter still reads the old ones on the UI thread
			imgUser = new ArrayList<String>();
			name = new ArrayList<String>();
			message = new ArrayList<String>();
			date = new ArrayList<String>();

			// One entry is added to each of the four lists per comment, so the lists stay the same
			// length.
			for (int i = 0; i < dataLvCm.size(); i++) {

				SparseArray<String> getData = dataLvCm.get(i);

				// A missing key adds null.
				imgUser.add(getExtractData(getData, Comment.ID_IMG));
				name.add(getExtractData(getData, Comment.ID_NAME));
				message.add(getExtractData(getData, Comment.ID_MESSAGE));
				date.add(getExtractData(getData, Comment.ID_DATE));
			}

			Log.d("dataListVIew", String.valueOf(imgUser) + "/"
					+ String.valueOf(name) + "/" + String.valueOf(message)
					+ "/" + String.valueOf(date));

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Runs after the lists are replaced, so the new adapter binds the fresh data.
			ShowAllContent();

			mProgressDialog.dismiss();

		}

	}

	private class addCommentAsyncTask extends AsyncTask<String, Void, Void> {

		private Comment cm;

		@Override
		protected void onPreExecute() {
			cm = new Comment();
		}

		@Override
		protected Void doInBackground(String... params) {
			cm.setComment(params[0], params[1], params[2]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			// Reloads the list after the post finishes and clears the input. This happens whatever
			// setComment did.
			new DownloadJson().execute(id);
			editText.setText("");
			Log.i("Comment : ", "Commplete..!");
		}
	}

	/**
	 * Static helper used by the download loop; it returns the SparseArray value for the key.
	 */
	public static String getExtractData(SparseArray<String> sp_arr, int key) {

		return sp_arr.get(key);

	}

}
