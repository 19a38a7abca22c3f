/*
 * Walks from the Join us page through the class list, the first class's groups and the first
 * group's study screen to that group's registration form, then checks what the form sends.
 * openRegistration asserts the seeded order on the way (class 701 first, then groups 801 and 802),
 * so the class_id and group_id sent later can be matched against those ids. Registrations are
 * counted on AppHost.server before and after each submit, so the checks hold however many earlier
 * tests have already registered.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.beltetra.model.P2ClassData;
import com.beltetra.model.P2GroupData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** Join us, Class, a class's groups, the study and its registration form. */
@RunWith(RobolectricTestRunner.class)
public class ClassTest {

	@Before
	public void setUp() {
		AppHost.setUp();
	}

	/** Join us, Class, Kids Class, Kids Monday, Register. */
	private static Activity openRegistration() {
		Activity main = JoinUsTest.openJoinUs();
		main.findViewById(R.id.ln_class).performClick();
		Activity classes = AppHost.next(main);
		ListAdapter rows = ((ListView) classes.findViewById(R.id.list_myclass)).getAdapter();
		// Class 701 must be the first row, because the registration checked later expects its id.
		assertEquals("701", ((P2ClassData) rows.getItem(0)).getId());
		Activity groups = JoinUsTest.tapRow(classes, R.id.list_myclass, 0);
		rows = ((ListView) groups.findViewById(R.id.list_group)).getAdapter();
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			ids.add(((P2GroupData) rows.getItem(i)).getId());
		}
		// The group order is asserted exactly, so tapping position 0 next opens group 801.
		assertEquals(Arrays.asList("801", "802"), ids);
		Activity study = JoinUsTest.tapRow(groups, R.id.list_group, 0);
		study.findViewById(R.id.btnRegis).performClick();
		return AppHost.next(study);
	}

	@Test
	public void registrationFromAGroupReachesTheServer() {
		Activity form = openRegistration();
		int before = AppHost.server.studyRegistrations().size();
		((EditText) form.findViewById(R.id.edt_phone)).setText("0811112222");
		// Only the phone was typed; the email is expected to come prefilled from the signed-in
		// member, as the assertion on MEMBER_EMAIL below shows.
		form.findViewById(R.id.btn_submit).performClick();
		AppHost.idle();
		assertEquals("Complete...!", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> sent = AppHost.server.studyRegistrations();
		assertEquals(before + 1, sent.size());
		// The new entry is at index before, the first slot after the registrations that already
		// existed.
		Map<String, String> last = sent.get(before);
		assertEquals("701", last.get("class_id"));
		assertEquals("801", last.get("group_id"));
		assertEquals("11", last.get("user_id"));
		assertEquals(AppHost.MEMBER_EMAIL, last.get("email"));
		assertEquals("0811112222", last.get("phone_number"));
	}

	@Test
	public void anEmptyFieldGivesItsToastAndSendsNothing() {
		Activity form = openRegistration();
		int before = AppHost.server.studyRegistrations().size();
		// Each field is paired with the toast its emptiness must show; the fields are emptied one
		// at a time, so only the emptied field fails.
		int[] fields = {R.id.edt_nameUser, R.id.edt_email, R.id.edt_phone};
		String[] toasts = {"Invalid Username", "Invalid Email Address", "Invalid Phone Number"};
		for (int i = 0; i < fields.length; i++) {
			EditText field = (EditText) form.findViewById(fields[i]);
			// The value is kept and restored after the check, so the next iteration starts from a
			// filled form.
			CharSequence kept = field.getText().toString();
			field.setText("");
			form.findViewById(R.id.btn_submit).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			field.setText(kept);
		}
		// None of the three refused submits reached the server, so the count is unchanged.
		assertEquals(before, AppHost.server.studyRegistrations().size());
	}
}
