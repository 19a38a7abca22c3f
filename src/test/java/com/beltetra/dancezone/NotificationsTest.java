/*
 * Opens the notifications screen from the bell on Updates and checks its rows against the pushed
 * objects they hold. Each row is a P2PushObject. Its read flag drives the selected state of
 * relative_noti, and its type picks the screen a tap opens. assertShows is shared with
 * PushMessageTest and checks that the opened screen and its intent extra match the row's object.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2ChapterData;
import com.beltetra.model.P2Message;
import com.beltetra.model.P2NewsData;
import com.beltetra.model.P2PushObject;
import com.beltetra.model.P2ShowcaseData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The notifications behind the bell on Updates. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	@Before
	public void setUp() {
		AppHost.setUp();
		AppHost.signIn();
	}

	@Test
	public void bellListsNotificationsAndARowOfEachTypeOpensItsObject() {
		MainPageActivity main = AppHost.loadMainPage();
		// A user taps, so the screens are in touch mode: the list keeps no row selected of its own.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		main.findViewById(R.id.butaction_notifications).performClick();
		Activity screen = AppHost.next(main);
		assertTrue(screen instanceof NotificationsActivity);
		ListView list = (ListView) screen.findViewById(R.id.list_notification);
		ListAdapter rows = list.getAdapter();
		// Six notifications are listed, and they cover five distinct types.
		assertEquals(6, rows.getCount());
		// Once the list is laid out, read rows (seeded 1002 and 1006) keep relative_noti selected.
		AppHost.idle();
		Set<Boolean> marks = new HashSet<Boolean>();
		// Only laid-out children are checked. Child i is compared with adapter item i, which holds
		// while the list shows its first row at the top.
		for (int i = 0; i < list.getChildCount(); i++) {
			boolean read = "1".equals(((P2PushObject) rows.getItem(i)).getRead());
			assertEquals(read, list.getChildAt(i).findViewById(R.id.relative_noti).isSelected());
			marks.add(read);
		}
		// The visible rows must include both a read and an unread one, so both selected states are
		// tested.
		assertEquals(2, marks.size());

		Set<String> types = new HashSet<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			P2PushObject row = (P2PushObject) rows.getItem(i);
			// Set.add returns true only for the first row of a type, so each type is opened once.
			if (types.add(row.getType())) {
				list.performItemClick(rows.getView(i, null, list), i, i);
				assertShows(row, AppHost.next(screen));
			}
		}
		assertEquals(5, types.size());
	}

	/** The opened screen is the one for the row's type, holding the object the row names. */
	static void assertShows(P2PushObject row, Activity opened) {
		Intent intent = opened.getIntent();
		String type = row.getType();
		if (type.equals("news")) {
			assertTrue(opened instanceof NewsViewActivity);
			// Each type has its own extra key and model class. The id in the extra must equal the
			// row's object_id.
			assertEquals(row.getObject_id(), ((P2NewsData) intent.getSerializableExtra("obj_news")).getId());
		} else if (type.equals("showcase")) {
			assertTrue(opened instanceof YoutubeViewActivity);
			assertEquals(row.getObject_id(), ((P2ShowcaseData) intent.getSerializableExtra("obj_showcase")).getId());
		} else if (type.equals("activity")) {
			assertTrue(opened instanceof ActivitiesSpotActivity);
			assertEquals(row.getObject_id(), ((P2ActivityData) intent.getSerializableExtra("obj_activity")).getId());
		} else if (type.equals("lesson")) {
			assertTrue(opened instanceof LessonVideoActivity);
			assertEquals(row.getObject_id(), ((P2ChapterData) intent.getSerializableExtra("obj_chapter")).getId());
			// A lesson push names a chapter, and the screen must list that chapter's videos.
			assertTrue(((ListView) opened.findViewById(R.id.list_video)).getAdapter().getCount() > 0);
		} else {
			// Every other type opens MessageActivity. Its extra must hold non-empty text, and the
			// screen must show that text unchanged.
			assertTrue(opened instanceof MessageActivity);
			String text = ((P2Message) intent.getSerializableExtra("obj_message")).getMessage();
			assertTrue(text.length() > 0);
			assertEquals(text, ((TextView) opened.findViewById(R.id.txt_noti_message)).getText().toString());
		}
	}
}
