/*
 * Runs FileDownService's work on a file the test backend serves, then checks the saved bytes and
 * the viewing intent the service starts.
 */
package eamp.cc.com.eamp.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velvavo.eamp.BackendProcess;

import core.eamp.cc.base.utils.StorageEngine;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileDownServiceTest {
    private static BackendProcess backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendProcess.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    /** A link handed to the service is saved under the app's external folder by its last segment, then opened. */
    @Test
    public void downloadsTheFileAndOpensIt() throws Exception {
        Intent intent = new Intent().putExtra("url", backend.url + "/app/v1/uploads/files/apk-2.1.9");
        // create() does not deliver the intent, so onHandleIntent is called directly and the
        // download finishes on the test thread before the checks.
        FileDownService service = Robolectric.buildIntentService(FileDownService.class, intent).create().get();

        service.onHandleIntent(intent);

        // The saved name is the URL's last segment, apk-2.1.9, inside StorageEngine's external
        // path.
        File saved = new File(StorageEngine.getExternalPath(), "apk-2.1.9");
        assertEquals("teach 2.1.9", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        Intent opened = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
    }
}
