/*
 * Exercises the static helpers of Tools under Robolectric: downloads from a local HTTP server and
 * a temp file, the network check, toast and alert display, string and number parsing, account,
 * telephony and device-id lookups, screen facts, and the Thoat exit flow. Each test sets fake
 * Android state through Robolectric shadows, calls Tools, then reads the outcome back through the
 * same shadows. Calls that end the process go through expectExit, which turns System.exit into an
 * exception so the test JVM keeps running.
 */
package com.example.atools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/**
	 * Robolectric's application for the current test; the shadows below change its system
	 * services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void downloadUrlToStringReadsTheWholeBody() throws Exception {
		// One ASCII byte then 1500 two-byte UTF-8 characters, 3001 bytes in all; the leading a
		// puts each é at odd offsets, so one straddles bytes 1023 and 1024 and a reader that
		// decoded 1024-byte chunks separately would corrupt it.
		String body = "a" + "\u00e9".repeat(1500);
		// Port 0 asks the system for a free port, which is read back below through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length sent is the byte count, 3001, not the 1501 characters of body.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		try {
			assertEquals(body, Tools.downloadUrlToString(
					"http://127.0.0.1:" + server.getAddress().getPort() + "/"));
		} finally {
			server.stop(0);
		}
		// Text that is not a URL is expected to give null rather than an exception.
		assertNull(Tools.downloadUrlToString("no url"));
	}

	@Test
	public void downloadUrlToStringClosesTheStream() throws Exception {
		Path file = Files.writeString(Files.createTempFile("body", ".txt"), "text");
		// A file URI lets the stream be checked without a server.
		assertEquals("text", Tools.downloadUrlToString(file.toUri().toString()));
		// On Linux each entry in /proc/self/fd is a link to what an open descriptor of this
		// process refers to, so a link still naming the temp file means the stream was left open.
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				// A descriptor can close between listing and reading its link, which throws
				// IOException and is skipped.
				try {
					assertFalse(file.equals(Files.readSymbolicLink(fd)));
				} catch (IOException closedMeanwhile) {
				}
			}
		}
		Files.delete(file);
	}

	@Test
	public void isNetworkAvailableNeedsAConnectedActiveNetwork() {
		// Robolectric's default active network is connected, so this holds before any change.
		assertTrue(Tools.isNetworkAvailable(app));
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// The network is marked available but DISCONNECTED, so availability alone must not count.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.DISCONNECTED));
		assertFalse(Tools.isNetworkAvailable(app));
		// With no active network at all the check must also give false rather than throw.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Tools.isNetworkAvailable(app));
	}

	@Test
	public void showPopMsgShowsAShortToast() {
		Tools.showPopMsg(app, "saved");
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void showAlertMsgShowsADialogThatOkCloses() {
		// setup runs create, start and resume so the activity has a window a dialog can attach to.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Tools.showAlertMsg(activity, "Title", "Message");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Message", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The button's dismissal is posted to the main looper, so it must be run before isShowing
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void emptyStringRules() {
		// The two helpers differ on blanks: stringIsNullOrEmpty counts a single space as text,
		// isStrNullOrEmpty treats it as empty.
		assertTrue(Tools.stringIsNullOrEmpty(null));
		assertTrue(Tools.stringIsNullOrEmpty(""));
		assertFalse(Tools.stringIsNullOrEmpty(" "));
		assertTrue(Tools.isStrNullOrEmpty(null));
		assertTrue(Tools.isStrNullOrEmpty(" "));
		assertFalse(Tools.isStrNullOrEmpty("a"));
	}

	@Test
	public void convertIntParsesTrimmedTextOrGivesTheDefault() {
		// Surrounding spaces are trimmed before parsing.
		assertEquals(42, Tools.convertInt(" 42 ", -1));
		assertEquals(-1, Tools.convertInt(null, -1));
		assertEquals(-1, Tools.convertInt(" ", -1));
		assertEquals(-1, Tools.convertInt("4x", -1));
		// 2147483648 is one above Integer.MAX_VALUE, so overflow must give the default, not a
		// wrapped number.
		assertEquals(-1, Tools.convertInt("2147483648", -1));
	}

	@Test
	public void getEmailTakesTheFirstGoogleAccount() {
		assertNull(Tools.getEmail(app));
		AccountManager accounts = AccountManager.get(app);
		// An account of another type, added first, is passed over for the one of type com.google.
		shadowOf(accounts).addAccount(new Account("me@mail.test", "com.other"));
		shadowOf(accounts).addAccount(new Account("me@gmail.test", "com.google"));
		assertEquals("me@gmail.test", Tools.getEmail(app));
	}

	@Test
	public void getImeiGivesTheTelephonyIdOrNullText() {
		// With no device id set the result is the four-letter text null, not a null reference.
		assertEquals("null", Tools.getImei(app));
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		assertEquals("356938035643809", Tools.getImei(app));
	}

	@Test
	public void getDeviceIdJoinsItsParts() {
		// With nothing set the id is the IMEI and ANDROID_ID parts, each the text null, joined by
		// hyphens, then seven digits.
		assertTrue(Tools.getDeviceId(app).matches("null-null-\\d{7}"));
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		// Build.SERIAL is a static final field, so it is overwritten by reflection.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "ABCDEFGH");
		// ABCDEFGH is expected as ABCEFGHs and, below, AB-DEF as ABxDEFs, so the serial is
		// transformed rather than appended as it stands.
		assertTrue(Tools.getDeviceId(app).matches("356938035643809-a1b2-\\d{7}ABCEFGHs"));
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "AB-DEF");
		assertTrue(Tools.getDeviceId(app).matches("356938035643809-a1b2-\\d{7}ABxDEFs"));
	}

	@Test
	public void screenFacts() {
		// Robolectric's default screen is 320 by 470 dp at mdpi, one pixel per dp at 160 dpi; the
		// diagonal is sqrt(320² + 470²) / 160 = 568.6 / 160 ≈ 3.55 inches, under six, hence
		// MobileSize.
		assertEquals("320x470", Tools.getScreenResolution(app));
		assertEquals("3.55", Tools.getScreenSize_Inches(app));
		assertEquals("MobileSize", Tools.getDeviceSizeType(app));
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-mdpi")
	public void aSixInchOrLargerScreenIsATablet() {
		// At mdpi, 1280 by 800 dp gives a diagonal of 1509.4 / 160 ≈ 9.4 inches.
		assertEquals("TabletSize", Tools.getDeviceSizeType(app));
	}

	@Test
	public void getDevicePhoneTypeFollowsTheRadio() {
		// Robolectric's default telephony reports a phone radio; PHONE_TYPE_NONE makes the device
		// a tablet.
		assertEquals("MobileType", Tools.getDevicePhoneType(app));
		shadowOf(app.getSystemService(TelephonyManager.class))
				.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertEquals("TabletType", Tools.getDevicePhoneType(app));
	}

	/** Runs the call with System.exit turned into a SecurityException, and expects exit 0. */
	private static void expectExit(Runnable call) {
		// On Java 18 and later setSecurityManager throws UnsupportedOperationException unless the
		// JVM runs with java.security.manager=allow.
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission keeps the code under test running and lets the finally
			// block remove this manager again.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			call.run();
			// fail throws AssertionError, which the catch below does not take, so a call that
			// returns normally counts as a failure.
			fail("the process did not end");
		} catch (SecurityException e) {
			// An exit with any status other than 0 fails here.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	/**
	 * Passes the same activity for both of Thoat's last two arguments, with a fixed message and
	 * link.
	 */
	private static void thoat(int iD, Activity activity) {
		Tools.Thoat(iD, "Play more?", "https://games.test/more", activity, activity);
	}

	@Test
	public void thoatZeroFinishesAndEnds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With 0 Thoat shows no dialog: it finishes the activity and exits with status 0 during
		// the call itself.
		expectExit(() -> thoat(0, activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void thoatDialogYesOpensTheLinkAndEndsAndNoOnlyEnds() {
		// Each button gets a fresh activity, since the previous one is already finishing.
		for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			thoat(1, activity);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("More Game", shadowOf(dialog).getTitle());
			assertEquals("Play more?", shadowOf(dialog).getMessage());
			// While the dialog waits, the activity is not yet finishing.
			assertFalse(activity.isFinishing());
			dialog.getButton(button).performClick();
			// The click handler runs when the main looper is idled, and it calls System.exit, so
			// the idle goes through expectExit.
			expectExit(() -> shadowOf(Looper.getMainLooper()).idle());
			assertTrue(activity.isFinishing());
			// The yes button must start a VIEW intent for the link; the no button starts nothing,
			// so the next started activity is null.
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (button == DialogInterface.BUTTON_POSITIVE) {
				assertEquals(Intent.ACTION_VIEW, started.getAction());
				assertEquals("https://games.test/more", started.getDataString());
			} else {
				assertNull(started);
			}
		}
	}
}
