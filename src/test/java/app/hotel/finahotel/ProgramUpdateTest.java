/*
 * Checks the settings screen's program update entry against a second HotelService. That service
 * serves, as downloads/hotel.apk, a file not signed with the app's certificate. The file must be
 * fetched and then deleted, and no activity may be started.
 */
package app.hotel.finahotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import hotel.HotelService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ProgramUpdateTest extends HotelTestBase {

	@Test
	public void unsignedUpdateIsDownloadedThenDeleted() throws Exception {
		File apk = File.createTempFile("hotel", ".apk");
		apk.deleteOnExit();
		Files.write(apk.toPath(), "not signed with the app's certificate".getBytes());
		// This second service runs on its own free port, and only it has an apk to serve.
		HotelService updates = new HotelService(0, new File("stubs/hotel-data.json"), apk);
		File folder = new File(Environment.getExternalStorageDirectory(), "HotelApp");
		folder.mkdirs();
		// the update's fixed address goes to the stand-in through the JVM's proxy settings
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(updates.getPort()));
		try {
			clickPreference(openSettings(startApp()), 2);

			// downloads() counts each request for downloads/hotel.apk, so the entry fetched the
			// file twice.
			assertEquals(2, updates.downloads());
			assertFalse(new File(folder, "hotel.apk").exists());
			assertNull(shadowOf(app).getNextStartedActivity());
		} finally {
			// These are cleared in finally so that a failed assertion does not leave later tests'
			// HTTP going through this proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			updates.stop();
		}
	}
}
