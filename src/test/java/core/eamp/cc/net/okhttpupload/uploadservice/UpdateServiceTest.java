/*
 * Checks, under Robolectric and against a local backend started once for the class, that
 * UpdateService, given a version URL, ends by starting an installer activity whose intent carries
 * the apk MIME type, a content URI and the read grant.
 */
package core.eamp.cc.net.okhttpupload.uploadservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velvavo.eamp.BackendProcess;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private static BackendProcess backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    /** The downloaded apk is handed to the installer through the FileProvider, with read permission. */
    @Test
    public void downloadedApkIsHandedToTheInstallerAsContent() {
        // The versionUrl extra is the service's only input here, and its path is served by the
        // local backend.
        Intent intent = new Intent().putExtra("versionUrl", backend.url + "/app/v1/uploads/files/apk-2.1.9");
        // handleIntent runs the service's work on the test thread, so any activity it starts is
        // already queued when the next line reads it.
        UpdateService service = Robolectric.buildIntentService(UpdateService.class, intent).create().handleIntent().get();

        Intent opened = shadowOf(service).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", opened.getType());
        assertEquals("content", opened.getData().getScheme());
        // The mask keeps only the read-grant bit, so the check passes whatever other flags the
        // intent also carries.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
