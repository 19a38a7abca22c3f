/*
 * Stand-in for the Facebook SDK 3.x WebDialog, written for this project from the app's calls; not the
 * SDK's code. The feed dialog shows the story it was given and posts nothing; closing it reports a
 * cancel to its listener. The last built dialog is kept for tests (getLastBuiltForTest).
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private static WebDialog lastBuilt;

	WebDialog(Context context, Bundle parameters, final OnCompleteListener listener) {
		super(context);
		setTitle("Share");
		TextView story = new TextView(context);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		story.setPadding(padding, padding, padding, padding);
		// Only name and caption are shown; the SDK's dialog loads a web page built from all the
		// parameters.
		story.setText(parameters.getString("name", "") + "\n" + parameters.getString("caption", ""));
		setContentView(story);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onComplete(null, new FacebookOperationCanceledException("Feed dialog closed"));
				}
			}
		});
	}

	/** Test hook: the dialog FeedDialogBuilder.build() made last, or null. */
	public static WebDialog getLastBuiltForTest() {
		return lastBuilt;
	}

	public static class FeedDialogBuilder {

		private final Context context;
		private final Bundle parameters;
		private OnCompleteListener listener;

		// The session is not needed: the stand-in posts nothing.
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.context = context;
			this.parameters = parameters == null ? new Bundle() : parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			lastBuilt = new WebDialog(context, parameters, listener);
			return lastBuilt;
		}
	}
}
