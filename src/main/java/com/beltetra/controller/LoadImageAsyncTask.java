package com.beltetra.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.beltetra.dancezone.R;
import com.beltetra.helper.ImageLoadHelper;

import java.io.ByteArrayOutputStream;

/**
 * Downloads a picture in the background and shows it in the ImageView, scaled down to about the
 * size given in pixels. execute(url, size).
 */
public class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;

	public LoadImageAsyncTask(Context context, ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bmp = null;
		try {
			// A size that is not a number ends in the catch, and the task returns null.
			int size = Integer.parseInt(params[1]);

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			ImageLoadHelper.download(params[0], os);
			byte[] data = os.toByteArray();

			// Reads the picture's size first, then decodes it at the largest power-of-two
			// reduction that keeps both sides at least size pixels.
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
			int scale = 1;
			// Example: a 1000x800 picture with size 200 stops at scale 4 (250x200), since scale 8
			// would give 125x100.
			while (bounds.outWidth / (scale * 2) >= size && bounds.outHeight / (scale * 2) >= size) {
				scale *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			// Any failure leaves the result null, so onPostExecute keeps the view as it is.
			Log.e(LoadImageAsyncTask.class.getSimpleName(), "Load failed : " + params[0]);
		}
		return bmp;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// A recycled row holds a newer task under this tag; only the latest task sets its picture.
		if (result != null && imageView.getTag(R.id.imageView1) == this) {
			imageView.setImageBitmap(result);
		}
	}
}
