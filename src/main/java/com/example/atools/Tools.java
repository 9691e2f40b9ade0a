/*
 * Static helpers for an Android app: fetching a URL's body as text, checking connectivity, showing
 * toasts and alert dialogs, reading the first Google account name, building device identifier
 * strings from telephony, settings and build fields, describing the screen in pixels and inches,
 * and closing the app. The methods share no state and can be called in any order. Many of them
 * swallow exceptions and return a fallback such as null, false, an empty string, "unknown" or the
 * text "null", so callers must check for those values.
 */
package com.example.atools;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class Tools {

	/**
	 * Reads the whole response into memory and decodes it with the platform default charset
	 * through ByteArrayOutputStream.toString(). A malformed URL or any I/O failure returns null,
	 * including a timeout after 15 seconds on connect or on read.
	 */
	public static String downloadUrlToString(String sUrl) {
		try {
			URL address = new URL(sUrl);
			URLConnection conn = address.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			try (InputStream is = conn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is)) {
				// Reads in 1024-byte chunks and copies only bytesRead bytes of each, so a short
				// final read adds no stale bytes from the previous chunk.
				byte[] contents = new byte[1024];
				ByteArrayOutputStream s = new ByteArrayOutputStream();
				int bytesRead = 0;
				while ((bytesRead = bis.read(contents)) != -1) {
					s.write(contents, 0, bytesRead);
				}
				return s.toString();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns true only when an active network exists and is both available and connected. A
	 * missing service or any exception gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean connected = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when no network is active, and the null check
			// below turns that into false.
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			connected = networkInfo != null
					&& networkInfo.isAvailable()
					&& networkInfo.isConnected();
		} catch (Exception e) {
			System.out
					.println("CheckConnectivity Exception: " + e.getMessage());
		}
		return connected;
	}

	public static void showPopMsg(Context ctx, String sMsg) {
		Toast.makeText(ctx, sMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The OK button has an empty listener, so clicking it only dismisses the dialog.
	 */
	public static void showAlertMsg(Context ctx, String sTitle, String sMsg) {
		AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
		alertDialog.setTitle(sTitle);
		alertDialog.setMessage(sMsg);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	/**
	 * Unlike isStrNullOrEmpty, whitespace counts as content here, so " " returns false.
	 */
	public static boolean stringIsNullOrEmpty(String s) {
		if (s == null || s.length() == 0)
			return true;
		return false;
	}

	/**
	 * Returns the name of the first account of type com.google found by getAccount, or null when
	 * the device has none.
	 */
	@SuppressWarnings("deprecation")
	public static String getEmail(Context context) {
		AccountManager accountManager = AccountManager.get(context);
		Account account = getAccount(accountManager);

		if (account == null) {
			return null;
		} else {
			return account.name;
		}
	}

	private static Account getAccount(AccountManager accountManager) {
		// Only the first element is used, in the order AccountManager returns them.
		Account[] accounts = accountManager.getAccountsByType("com.google");
		Account account;
		if (accounts.length > 0) {
			account = accounts[0];
		} else {
			account = null;
		}
		return account;
	}

	/**
	 * Parses the trimmed text, so " 42 " gives 42. Null, blank, non-numeric or out-of-int-range
	 * input returns nDefault.
	 */
	public static int convertInt(String strNumber, int nDefault) {
		// Blank input skips parseInt through isStrNullOrEmpty, and any parse failure leaves the
		// default in place through the empty catch.
		int number = nDefault;
		try {
			if (!Tools.isStrNullOrEmpty(strNumber))
				number = Integer.parseInt(strNumber.trim());
		} catch (Exception e) {
		}
		return number;
	}

	/**
	 * On a lookup failure, a thrown exception or a null id, this returns the literal text "null",
	 * so callers never receive a Java null.
	 */
	public static String getImei(Context ctx) {
		// needs permission
		// <uses-permission
		// android:name="android.permission.READ_PHONE_STATE"/>
		String deviceid = null;
		try {
			TelephonyManager tManager = (TelephonyManager) ctx.getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceid = tManager.getDeviceId();

		} catch (Exception e) {
		}
		if (deviceid == null)
			deviceid = "null";
		return deviceid;
	}

	/**
	 * Builds "telephonyId-androidId-hardwarePart". Each piece that cannot be read becomes the text
	 * "null", and any exception while building the hardware part gives
	 * "telephonyId-androidId-null".
	 */
	@SuppressLint("NewApi")
	public static String getDeviceId(Context ctx) {
		// needs permission
		// <uses-permission
		// android:name="android.permission.READ_PHONE_STATE"/>
		String deviceid = null;
		String androidid = "null";
		try {
			androidid = Settings.Secure.getString(ctx
					.getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		try {
			TelephonyManager tManager = (TelephonyManager) ctx.getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceid = tManager.getDeviceId();

		} catch (Exception e) {
		}
		if (deviceid == null)
			deviceid = "null";
		deviceid += "-" + androidid;

		try {
			// Seven digits, one for each Build field, each being that field's length modulo 10.
			// For example, a BOARD of 7 characters and a BRAND of 12 start the string with "72".
			String sHard = "" + Build.BOARD.length() % 10
					+ Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
					+ Build.DEVICE.length() % 10
					+ Build.MANUFACTURER.length() % 10
					+ Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;

            // Build.SERIAL is read only above FROYO, and a null or "unknown" serial adds nothing.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                String serial = Build.SERIAL;
                if (serial != null && !serial.equals("unknown")) {
                    // A serial longer than 6 characters contributes its first 3 and last 4. For
                    // example, "ABCDEFGH12" adds "ABCGH12s", while "A1B2" is added whole as
                    // "A1B2s".
                    if (serial.length() > 6) {
                        sHard += serial.substring(0, 3)
                                + serial.substring(serial.length() - 4) + "s";
                    } else {
                        sHard += serial + "s";
                    }
                }
            }
			// Dashes from the serial are replaced so that the hardware part adds no extra
			// separators to the dash-joined id.
			sHard = sHard.replace("-", "x");
			return deviceid + "-" + sHard;
		} catch (Exception e) {
			return deviceid + "-" + "null";
		}
	}

	/**
	 * Returns the default display's size in pixels as "widthxheight", for example "1080x1920", or
	 * an empty string on failure.
	 */
	@SuppressWarnings("deprecation")
	public static String getScreenResolution(Context ctx) {
		String sScreenSize = "";
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) ctx.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(displayMetrics);

			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;

			sScreenSize = screenWidth + "x" + screenHeight;
		} catch (Exception e) {
		}

		return sScreenSize;
	}

	public static String getDevicePhoneType(Context ctx) {
		String sPhoneType = "unknown";
		try {
			TelephonyManager manager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A device with no phone radio (PHONE_TYPE_NONE) is classed as a tablet. A failure
			// leaves "unknown".
			if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
				sPhoneType = "TabletType";// Tablet
			else
				sPhoneType = "MobileType";// Mobile phone
		} catch (Exception e) {
		}
		return sPhoneType;
	}

	public static String getDeviceSizeType(Context ctx) {
		String deviceSizeType = "unknown";
		try {
			// Define device based on its physical size
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			// Pixels divided by dots per inch give inches per side, and the diagonal is their
			// Pythagorean length. For example, 1080/400 = 2.7 and 1920/400 = 4.8 give about 5.51,
			// under the 6-inch tablet cutoff.
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			double size = Math.sqrt(Math.pow(screenWidth, 2)
					+ Math.pow(screenHeight, 2));
			if (size >= 6) {
				deviceSizeType = "TabletSize";// Tablet
			} else {
				deviceSizeType = "MobileSize";// Mobile phone
			}
		} catch (Exception e) {
		}
		return deviceSizeType;
	}

	public static String getScreenSize_Inches(Context ctx) {
		String sDiagonalInches = "";
		try {
			// Define device based on its physical size
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			float screenWidth = dm.widthPixels / dm.xdpi;
			float screenHeight = dm.heightPixels / dm.ydpi;
			double size = Math.sqrt(Math.pow(screenWidth, 2)
					+ Math.pow(screenHeight, 2));
			// Formats to two decimals in the default locale, so 5.507 becomes "5.51", and some
			// locales use a comma as the separator.
			sDiagonalInches = String.format("%.2f", size);
		} catch (Exception e) {
		}
		return sDiagonalInches;
	}

	/**
	 * Because of trim(), whitespace-only strings count as empty.
	 */
	public static boolean isStrNullOrEmpty(String str) {
		if (str == null || str.trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An iD of 0 finishes the activity and ends the process at once. Any other value first shows a
	 * two-button dialog titled "More Game", and both buttons also end the process.
	 */
	public static void Thoat(int iD, String message, String url,
			final Context myContext, final Activity myActivity) {
		if (iD == 0) {
			myActivity.finish();
			// killProcess followed by System.exit ends the whole process, not just the activity.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} else {
			AlertDialog alertDialog = new AlertDialog.Builder(myContext)
					.create();
			alertDialog.setTitle("More Game");
			alertDialog.setMessage(message);
			alertDialog.setButton("yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The view intent is dispatched before finish and killProcess end this app.
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					myActivity.startActivity(it);
					dialog.cancel();
					myActivity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			});
			alertDialog.setButton2("no", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					myActivity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			});
			alertDialog.show();
		}
	}

}
