/*
 * Checks that DownloadService, started for a picture question, fetches each URL in the question
 * JSON into a folder named by class id and then question id, and stores a TitleDetails row with
 * its URL and saved path. The test puts two byte arrays on the local file server and starts the
 * service with an intent from start. It polls the TitleDetails table through recorded, then checks
 * each saved file's folder and bytes.
 */
package com.xh.ztktstudent;

import android.content.Intent;
import android.content.pm.ServiceInfo;

import com.xh.common.db.DbUtil;
import com.xh.common.db.FileUtil;
import com.xh.ztktstudent.bean.daobean.TitleDetails;
import com.xh.ztktstudent.other.ui.impl.MainActivity;
import com.xh.ztktstudent.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Section 3: DownloadService fetches a question's assets into the question's folder and records them (TitleDetails). */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * Question id 500002 and class id 10000004005121 are fixed here and reappear as the expected
     * folder path below.
     */
    static Intent start(String questDetail, int questType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        intent.putExtra("questDetail", questDetail);
        intent.putExtra("questId", 500002L);
        intent.putExtra("classid", 10000004005121L);
        intent.putExtra("questType", questType);
        return intent;
    }

    /**
     * Polls for up to 10000 ms for a row with this URL; a row with a null URL does not match,
     * because the comparison is url.equals.
     */
    static boolean recorded(final String url) throws Exception {
        return AppRun.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (TitleDetails t : DbUtil.getTitleDetailsFunction().queryAll()) {
                    if (url.equals(t.getUrl())) {
                        return true;
                    }
                }
                return false;
            }
        }, 10000);
    }

    @Test
    public void startedWithAPictureQuestionItDownloadsAndRecordsEachPicture() throws Exception {
        AppRun.startTo(MainActivity.class);
        // getServiceInfo throws NameNotFoundException when the service is not declared in the
        // manifest, so an undeclared service fails the test.
        ServiceInfo declared = RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), 0);
        assertNotNull(declared);
        // The two arrays differ in content and length, so each saved file can be matched to its
        // URL.
        byte[] moon = {1, 2, 3, 4, 5};
        byte[] hill = {6, 7, 8};
        String moonUrl = AppRun.servers().files().put("moon.png", moon);
        String hillUrl = AppRun.servers().files().put("hill.png", hill);
        // startCommand(0, 1) delivers the intent through onStartCommand with flags 0 and start id
        // 1.
        Robolectric.buildService(DownloadService.class,
                start("{\"data\":[{\"url\":\"" + moonUrl + "\"},{\"url\":\"" + hillUrl + "\"}]}", DownloadService.TYPE_IMAGE))
                .create().startCommand(0, 1);
        // && short-circuits: hill is polled only once moon is found, and each poll gets its own
        // 10000 ms.
        assertTrue(recorded(moonUrl) && recorded(hillUrl));
        // For example, base path/10000004005121/500002.
        File folder = new File(FileUtil.getBaseFilePath() + File.separator + "10000004005121" + File.separator + "500002");
        for (TitleDetails t : DbUtil.getTitleDetailsFunction().queryAll()) {
            File saved = new File(t.getPath());
            assertEquals(folder, saved.getParentFile());
            // Any row whose URL is not moonUrl is compared against hill's bytes.
            assertArrayEquals(t.getUrl().equals(moonUrl) ? moon : hill, Files.readAllBytes(saved.toPath()));
        }
    }
}
