package com.beltetra.dancezone;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.beltetra.helper.AuthenticationServices;
import com.beltetra.helper.SharedPreferencesHelper;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, sign in by e-mail or Facebook, stay signed in, create an account. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void setUp() {
		AppHost.setUp();
	}

	@After
	public void tearDown() {
		Session.setActiveSession(null);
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

	@Test
	public void signInByEmailStoresTokenAndOpensSplash() {
		MainActivity main = launch();
		logIn(main, AppHost.MEMBER_EMAIL, AppHost.MEMBER_PASSWORD);
		SharedPreferencesHelper prefer = new SharedPreferencesHelper(main);
		assertEquals("11", AppHost.server.userOfToken(prefer.LoadSharedPreference("token")));
		assertEquals("11", prefer.LoadSharedPreference("id"));
		assertEquals("Mint Member", prefer.LoadSharedPreference("username"));
		assertEquals("0812345678", prefer.LoadSharedPreference("phone_show"));
		assertStarted(main, SplashScreenActivity.class);
	}

	@Test
	public void signInAnsweredAfterTheScreenClosedLeavesNoDialogOrCrash() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		AppHost.idle();
		tapLogIn(screen.get(), AppHost.MEMBER_EMAIL, AppHost.MEMBER_PASSWORD);
		screen.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		AppHost.idle();
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
	}

	@Test
	public void badEmailIsRefusedBeforeTheServer() {
		MainActivity main = launch();
		logIn(main, "abc", AppHost.MEMBER_PASSWORD);
		assertEquals("Invalid Email..!", ShadowToast.getTextOfLatestToast());
		assertNull(new SharedPreferencesHelper(main).LoadSharedPreference("token"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordIsRefusedAndEmptiesTheForm() {
		MainActivity main = launch();
		logIn(main, AppHost.MEMBER_EMAIL, "wrongpass");
		View form = form(main);
		assertEquals("", ((EditText) form.findViewById(R.id.Edt_emaillogin)).getText().toString());
		assertEquals("", ((EditText) form.findViewById(R.id.Edt_passwordlogin)).getText().toString());
		assertNull(new SharedPreferencesHelper(main).LoadSharedPreference("token"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void signInWhileTheServerIsUnreachableStoresNothing() {
		MainActivity main = launch();
		// The last answer the app had was a good sign-in, which a failed call must not repeat.
		AppHost.signIn();
		new SharedPreferencesHelper(main).ClearSharedPreference();
		AppHost.unreachable(() -> logIn(main, AppHost.MEMBER_EMAIL, AppHost.MEMBER_PASSWORD));
		assertNull(new SharedPreferencesHelper(main).LoadSharedPreference("token"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void signInWithFacebookStoresTokenAndOpensSplash() {
		Map<String, String> profile = new HashMap<String, String>();
		profile.put("id", "100000000000012");
		profile.put("name", "Pro Dancer");
		profile.put("email", "pro@dancezone.test");
		profile.put("first_name", "Pro");
		profile.put("last_name", "Dancer");
		Session.openForTest(RuntimeEnvironment.getApplication(), new GraphUser(profile));
		MainActivity main = launch();
		String token = new SharedPreferencesHelper(main).LoadSharedPreference("token");
		assertEquals("12", AppHost.server.userOfToken(token));
		assertStarted(main, SplashScreenActivity.class);
	}

	@Test
	public void storedTokenGoesStraightToSplash() {
		AppHost.signIn();
		assertStarted(launch(), SplashScreenActivity.class);
	}

	@Test
	public void createAccountRegistersAUserWhoCanSignIn() {
		MainActivity main = launch();
		form(main).findViewById(R.id.But_eregis).performClick();
		RegisterActivity register = (RegisterActivity) AppHost.next(main);
		fill(register, "New Dancer", "newcomer@dancezone.test", "step1234", "step1234");
		register.findViewById(R.id.But_regisgender).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		register.findViewById(R.id.But_regisdate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(1998, 2, 7);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		register.findViewById(R.id.But_regiscreate).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();

		Map<String, String> user = AppHost.server.userByEmail("newcomer@dancezone.test");
		assertEquals("New Dancer", user.get("username"));
		assertEquals("Female", user.get("gender"));
		assertEquals("1998-03-07", user.get("birthday"));
		assertEquals("Complete...!", ShadowToast.getTextOfLatestToast());
		assertStarted(register, MainActivity.class);
		assertTrue(new AuthenticationServices(register)
				.onRegisterWithEmail("newcomer@dancezone.test", "step1234", "device"));
	}

	@Test
	public void registrationRefusesEmptyUsernameAndDifferentPasswords() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		int users = AppHost.server.users().size();
		fill(register, "", "someone@dancezone.test", "step1234", "step1234");
		register.findViewById(R.id.But_regiscreate).performClick();
		assertEquals("Please fill the username box", ShadowToast.getTextOfLatestToast());
		fill(register, "Someone", "someone@dancezone.test", "step1234", "step9999");
		register.findViewById(R.id.But_regiscreate).performClick();
		assertEquals("Password not match, Please try again.", ShadowToast.getTextOfLatestToast());
		AppHost.idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(users, AppHost.server.users().size());
	}

	private static MainActivity launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.idle();
		return main;
	}

	private static View form(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
	}

	private static void logIn(MainActivity main, String email, String password) {
		tapLogIn(main, email, password);
		AppHost.idle();
	}

	/** Fills the form and taps sign-in; the sign-in's answer waits on the main looper. */
	private static void tapLogIn(MainActivity main, String email, String password) {
		View form = form(main);
		((EditText) form.findViewById(R.id.Edt_emaillogin)).setText(email);
		((EditText) form.findViewById(R.id.Edt_passwordlogin)).setText(password);
		form.findViewById(R.id.But_elogin).performClick();
	}

	private static void fill(RegisterActivity register, String name, String email, String password, String confirm) {
		((EditText) register.findViewById(R.id.Edt_regisusername)).setText(name);
		((EditText) register.findViewById(R.id.Edt_regisemail)).setText(email);
		((EditText) register.findViewById(R.id.Edt_regispassword)).setText(password);
		((EditText) register.findViewById(R.id.Edt_regisconfirm)).setText(confirm);
	}

	private static void assertStarted(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
	}
}
