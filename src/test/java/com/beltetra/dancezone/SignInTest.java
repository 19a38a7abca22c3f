package com.beltetra.dancezone;

import android.support.v4.app.Fragment;
import android.view.View;

import com.beltetra.helper.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1-5: launch, sign in by e-mail or Facebook, stay signed in, create an account. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void setUp() {
		AppHost.setUp();
	}

	@Test
	public void launchShowsSignInFormAndKeepsPushId() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.idle();
		Fragment form = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
		assertTrue(form instanceof FacebookFragment);
		View view = form.getView();
		assertEquals(View.VISIBLE, view.findViewById(R.id.Edt_emaillogin).getVisibility());
		assertNotNull(view.findViewById(R.id.Edt_passwordlogin));
		assertNotNull(view.findViewById(R.id.But_elogin));
		String device = new SharedPreferencesHelper(main).LoadSharedPreference("devices");
		assertTrue(device != null && device.length() > 0);
	}
}
