package app.hotel.finahotel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import hotel.HotelService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import utils.Utils;

/**
 * Starts the stand-in HotelService on a free loopback port and points the app's ip_address
 * setting at it; background tasks run in place so that each test reads their outcome after idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HotelTestBase {

	protected HotelService service;
	protected Application app;

	@Before
	public void startService() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		service = new HotelService(0, new File("stubs/hotel-data.json"), null);
		app = RuntimeEnvironment.getApplication();
		Utils.getSettings(app).edit().putString("ip_address", "127.0.0.1:" + service.getPort())
				.putInt("staff", 7).commit();
	}

	@After
	public void stopService() {
		service.stop();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER intent. */
	protected MainActivity startApp() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return (MainActivity) Robolectric.buildActivity(main, launch).setup().get();
	}

	/** Taps the main menu's entry at position and runs what it starts, if anything. */
	protected static void tapMenu(MainActivity main, int position) {
		shadowOf((ListView) main.findViewById(R.id.lvMain)).performItemClick(position);
		idle();
	}

	/** Builds the activity that the last startActivity asked for, checking that it is cls. */
	protected <T extends Activity> T started(Class<T> cls) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** Hands the result of the finished activity back to the one that started it for a result. */
	protected static void returnResult(Activity from, Intent request, Activity to) {
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	/** Taps the main menu's settings entry and returns the settings screen's preferences. */
	protected PreferenceFragment openSettings(MainActivity main) {
		tapMenu(main, 5);
		return (PreferenceFragment) started(SettingsActivity.class).getFragmentManager().findFragmentById(R.id.settings);
	}

	/** Taps the preference at position on the settings screen. */
	protected static void clickPreference(PreferenceFragment settings, int position) {
		shadowOf((ListView) settings.getView().findViewById(android.R.id.list)).performItemClick(position);
		idle();
	}

	/** Starts the app and runs the main menu's sync, which fills hotel.db from the stand-in. */
	protected MainActivity startAndSync() throws Exception {
		MainActivity main = startApp();
		tapMenu(main, 4);
		return main;
	}
}
