/*
 * Drives AppActivity from text lines as the game engine and the player would. launch prepares the
 * Robolectric device and builds the activity. play(String) turns a line into a network switch, a
 * dialog button, a back press, or a reflective call run on a single engine thread. report then
 * prints whatever appeared since the previous report, tracked by three counters. main runs the
 * play test through JUnit so the Robolectric runner builds the environment first, while GameTest
 * reuses launch and play(String) directly.
 */
package com.dornelin.flappyxmas;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The start: launches AppActivity under Robolectric as the launcher would, with the engine stand-in,
 * then plays each line of standard input as the engine's call or the player's hand and prints what
 * appeared.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	AppActivity activity;
	NetworkInfo network;
	/**
	 * Counts of the dialogs, toasts and log lines already printed, so each report prints only new
	 * ones.
	 */
	int dialogs, toasts, logs;
	/**
	 * One worker thread, so engine calls run in order and off the main thread, as the engine's
	 * would.
	 */
	ExecutorService engine = Executors.newSingleThreadExecutor();

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void play() throws Exception {
		launch();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Reads until the end of input; a failing line is printed and the next one still runs.
		for (String line; (line = in.readLine()) != null;) {
			try {
				play(line.trim());
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			Thread.sleep(1000); // the analytics hit is logged on a background thread
			report();
		}
	}

	/** Launches the game on a device that grants the manifest's permissions and has a Facebook app. */
	void launch() {
		// Keeps the libraries' own connections on this machine.
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", "9");
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
		// Dry-run mode keeps analytics hits local, and report picks out the lines they log.
		GoogleAnalytics.getInstance(app).setDryRun(true);
		ShadowBuild.setBrand("generic");
		app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		// Lets the Facebook share intents resolve to an installed activity.
		install("com.facebook.katana", new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY"));
		// setup runs create, start and resume, so onCreate has already set getInstance.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Kept so the online line can restore the network that offline replaced with null.
		network = connectivity().getActiveNetworkInfo();
		report();
	}

	/** Installs a stand-in app whose activity answers the filter. */
	static void install(String app, IntentFilter filter) {
		ComponentName activity = new ComponentName(app, app + ".Main");
		// Implicit intents passed to startActivity match only filters with the default category,
		// so it is added here.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
	}

	ConnectivityManager connectivity() {
		return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** Plays one line: offline, online, ok, cancel, back, or an engine call "Class.method arg1,arg2". */
	void play(String line) throws Exception {
		// Taken before acting, so ok, cancel and back act on the dialog shown by earlier lines.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (line.equals("offline") || line.equals("online")) {
			shadowOf(connectivity()).setActiveNetworkInfo(line.equals("online") ? network : null);
		} else if (line.equals("ok") || line.equals("cancel")) {
			((AlertDialog) dialog).getButton(line.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		} else if (line.equals("back")) {
			// An open dialog takes the back press; otherwise the activity's override passes it to
			// the engine.
			if (dialog != null && dialog.isShowing()) {
				dialog.onBackPressed();
			} else {
				activity.onBackPressed();
			}
		} else if (!line.isEmpty()) {
			// For "AlertUtility.dialogshowMessage Buy?,a", the class becomes AlertUtility under
			// the Social package, the method becomes dialogshowMessage, and the arguments become
			// "Buy?" and "a".
			String[] call = line.split(" ", 2);
			int dot = call[0].lastIndexOf('.');
			Class<?> type = Class.forName("com.dornelin.flappyxmas.Social." + call[0].substring(0, dot));
			// The -1 limit keeps trailing empty arguments, so "x," gives two arguments; no text
			// after the name gives none.
			String[] args = call.length > 1 ? call[1].split(",", -1) : new String[0];
			Method method = Arrays.stream(type.getMethods())
					.filter(m -> m.getName().equals(call[0].substring(dot + 1)) && m.getParameterCount() == args.length).findFirst().get();
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				// Only int parameters are parsed, after trimming; every other argument is passed
				// as the raw string.
				values[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.valueOf(args[i].trim()) : args[i];
			}
			// The engine calls from its own thread.
			Object result = engine.submit(() -> method.invoke(Modifier.isStatic(method.getModifiers()) ? null : instance(type), values)).get();
			if (method.getReturnType() != void.class) {
				System.out.println("returned " + result);
			}
		}
		// Runs what the call posted to the main thread, such as setAdVisibility's runnable, before
		// returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Object instance(Class<?> type) throws Exception {
		try {
			// Classes with a getInstance method are called on that object; others are called on a
			// new no-argument instance.
			return type.getMethod("getInstance").invoke(null);
		} catch (NoSuchMethodException e) {
			return type.newInstance();
		}
	}

	/** Prints the dialogs, toasts, started activities and engine or analytics log lines that appeared. */
	void report() {
		shadowOf(Looper.getMainLooper()).idle();
		for (; dialogs < ShadowDialog.getShownDialogs().size(); dialogs++) {
			Dialog dialog = ShadowDialog.getShownDialogs().get(dialogs);
			View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
			if (dialog instanceof AlertDialog) {
				System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " | " + shadowOf((AlertDialog) dialog).getMessage());
			} else if (content instanceof WebView) {
				System.out.println("dialog: web page " + shadowOf((WebView) content).getLastLoadedUrl());
			}
		}
		// Only the latest toast is printed, even if several appeared since the last report.
		if (toasts < ShadowToast.shownToastCount()) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		// Drains the started activities, so each is printed once.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.print("activity: " + intent.getAction() + " " + intent.getData() + " package " + intent.getPackage());
			Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
			for (String key : extras.keySet()) {
				if (extras.get(key) instanceof CharSequence) {
					System.out.print(" | " + key + ": " + extras.get(key));
				}
			}
			System.out.println();
		}
		for (; logs < ShadowLog.getLogs().size(); logs++) {
			ShadowLog.LogItem item = ShadowLog.getLogs().get(logs);
			// Only engine callbacks and analytics dry-run hits are printed; other log lines are
			// skipped.
			if (item.tag.equals("JavaToCPP") || item.msg.contains("Would have sent hit")) {
				System.out.println("log " + item.tag + ": " + item.msg);
			}
		}
	}
}
