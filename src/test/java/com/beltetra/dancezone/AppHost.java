package com.beltetra.dancezone;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import com.beltetra.helper.AuthenticationServices;

import stubserver.StudioServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start: one API replacement per class loader, the app's host
 * settings pointed at it, AsyncTasks run in order on the calling thread.
 */
public final class AppHost {

	public static final String MEMBER_EMAIL = "member@dancezone.test";
	public static final String MEMBER_PASSWORD = "secret123";

	public static StudioServer server;

	private AppHost() {}

	public static synchronized StudioServer setUp() {
		// The server starts once and stays for every later test in this class loader. The host
		// properties are set only then.
		if (server == null) {
			server = StudioServer.start();
			System.setProperty("dancezone.api", server.url());
			System.setProperty("dancezone.avatar", server.url().substring(0, server.url().length() - 1));
		}
		// This runs on every call, not just the first, so each test's AsyncTasks run inline on the
		// calling thread in the order they are submitted.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		return server;
	}

	/** Signs the seeded member in through the app's own sign-in, as the sign-in form does. */
	public static void signIn() {
		new AuthenticationServices(RuntimeEnvironment.getApplication())
				.onRegisterWithEmail(MEMBER_EMAIL, MEMBER_PASSWORD, "test-device");
	}

	/** Loads the studio's data as the splash screen does after sign-in; gives the main page it opens. */
	public static MainPageActivity loadMainPage() {
		return (MainPageActivity) next(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
	}

	/** Runs what the main looper has queued. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates the activity that the given one started last, as Android would. */
	public static Activity next(Activity from) {
		idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		// Gives null when nothing was started or the intent names no component, as with an
		// implicit intent to another app.
		return next == null || next.getComponent() == null ? null
				: Robolectric.buildActivity(activityClass(next), next).setup().get();
	}

	/** Runs the steps while the API replacement cannot be reached: its calls go to a closed port. */
	public static void unreachable(Runnable steps) {
		ProxySelector before = ProxySelector.getDefault();
		// Only URIs on the API replacement's port are routed to the dead address. All others go to
		// the selector that was in place before.
		ProxySelector.setDefault(deadRouteTo(URI.create(server.url()).getPort(), before));
		try {
			steps.run();
		} finally {
			// Restored in finally, so a failing step does not leave later tests cut off.
			ProxySelector.setDefault(before);
		}
	}

	private static ProxySelector deadRouteTo(final int port, final ProxySelector others) {
		final InetSocketAddress dead;
		try {
			// Binds a free loopback port and closes it at once, so connecting to it through the
			// SOCKS route fails quickly.
			ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			dead = new InetSocketAddress(InetAddress.getLoopbackAddress(), closed.getLocalPort());
			closed.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Matching is by port only, so any host on that port is cut off too.
				return uri.getPort() == port ? Collections.singletonList(new Proxy(Proxy.Type.SOCKS, dead))
						: others.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		};
	}
}
