package com.beltetra.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture by URL through the file cache: a cached copy is decoded directly, otherwise the
 * picture is downloaded into the cache first.
 */
public class ImageLoadHelper {

	/**
	 * In milliseconds (30 seconds), used for both connecting and reading.
	 */
	private static final int TIMEOUT = 30000;

	private FileCache filecache;

	public ImageLoadHelper(Context context) {
		filecache = new FileCache(context);
	}

	/**
	 * Runs on the calling thread; returns null when the picture cannot be downloaded or decoded.
	 */
	public Bitmap getBitmap(String url) {
		File f = filecache.getFile(url);

		// The cached file is tried first; only a missing or undecodable file leads to a download.
		Bitmap bmp = decodeFile(f);
		if (bmp != null) {
			return bmp;
		}

		try {
			// The body goes straight into the cache file, which is then decoded from disk.
			OutputStream os = new FileOutputStream(f);
			download(url, os);
			os.close();
			bmp = decodeFile(f);
		} catch (Exception e) {
			Log.e(ImageLoadHelper.class.getSimpleName(), "Load failed : " + url);
			bmp = null;
		}
		// A file that does not decode is dropped, so the next call downloads again.
		if (bmp == null) {
			f.delete();
		}
		return bmp;
	}

	/**
	 * Copies the body at the URL into the given stream.
	 */
	public static void download(String url, OutputStream os) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// HttpURLConnection follows redirects only within the same protocol.
		conn.setInstanceFollowRedirects(true);
		InputStream is = conn.getInputStream();
		Utils.Copystream(is, os);
		is.close();
		conn.disconnect();
	}

	private Bitmap decodeFile(File f) {
		// A missing or zero-length file counts as not cached.
		if (!f.exists() || f.length() == 0) {
			return null;
		}
		return BitmapFactory.decodeFile(f.getPath());
	}
}
