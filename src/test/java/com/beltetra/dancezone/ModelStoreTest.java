/*
 * Stores Gson-parsed models, shaped like server JSON, through the app's DB helpers and reads them
 * back by their parent key or row id. Each test inserts one matching and one non-matching row, or
 * a single row. It then checks that the lookup filters by the foreign id and that the nested
 * picture link survives the round trip.
 */
package com.beltetra.dancezone;

import android.content.Context;

import com.beltetra.db.P2ChapterDataDB;
import com.beltetra.db.P2JoinUsDataDB;
import com.beltetra.db.P2VideoDataDB;
import com.beltetra.model.P2ChapterData;
import com.beltetra.model.P2JoinUsData;
import com.beltetra.model.P2VideoData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The models' storage rules, kept through the app's own DB classes from answers shaped as the server's. */
@RunWith(RobolectricTestRunner.class)
public class ModelStoreTest {

	/**
	 * The fields are built for each test instance from the Robolectric application, and each DB
	 * helper is created on that context.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final Gson gson = new Gson();

	@Test
	public void chapterIsFoundByItsLessonWithItsPictureLink() {
		P2ChapterDataDB db = new P2ChapterDataDB(app);
		db.addData(gson.fromJson("{\"id\":\"501\",\"lesson_id\":\"401\",\"name\":\"Basics\","
				+ "\"picture\":{\"id\":\"p501\",\"link\":\"http://host/pic501.png\"}}", P2ChapterData.class));
		// Chapter 503 belongs to lesson 402, so the lookup for 401 must return only chapter 501.
		db.addData(gson.fromJson("{\"id\":\"503\",\"lesson_id\":\"402\","
				+ "\"picture\":{\"id\":\"p503\",\"link\":\"http://host/pic503.png\"}}", P2ChapterData.class));
		List<P2ChapterData> found = db.getData("401");
		assertEquals(1, found.size());
		assertEquals("Basics", found.get(0).getName());
		assertEquals("http://host/pic501.png", found.get(0).getPicture().getLink());
	}

	@Test
	public void videoIsFoundByItsChapter() {
		P2VideoDataDB db = new P2VideoDataDB(app);
		db.addData(gson.fromJson("{\"id\":\"601\",\"chapter_id\":\"501\",\"can_see\":\"1\"}", P2VideoData.class));
		// Chapter 502 owns only video 603. Video 601, under chapter 501, must be left out.
		db.addData(gson.fromJson("{\"id\":\"603\",\"chapter_id\":\"502\",\"can_see\":\"1\"}", P2VideoData.class));
		List<P2VideoData> found = db.getData("502");
		assertEquals(1, found.size());
		assertEquals("603", found.get(0).getId());
	}

	@Test
	public void joinUsRowKeepsItsPicture() {
		P2JoinUsDataDB db = new P2JoinUsDataDB(app);
		db.addData(gson.fromJson("{\"id\":\"1\",\"phone\":\"0200000000\","
				+ "\"picture\":{\"id\":\"picstudio\",\"link\":\"http://host/picstudio.png\"}}", P2JoinUsData.class));
		// The picture is read back by row id, so its nested link must be stored along with the
		// join-us row.
		assertEquals("http://host/picstudio.png", db.getDataById("1").getPicture().getLink());
	}
}
