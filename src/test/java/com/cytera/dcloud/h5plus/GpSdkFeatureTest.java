/*
 * Checks the GpSdk plug-in through the GpSdkExample page helpers: a full print round trip against
 * a local socket, the answers of plug-in instances that never ran onStart, and the manifest
 * entries for WeChat and MiPush. JUnit builds a new test instance per test, so each test gets its
 * own page, and service registration and script state do not carry over.
 */
package com.cytera.dcloud.h5plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.cytera.bap.Manifest;
import com.cytera.bap.wxapi.WXEntryActivity;
import com.cytera.bap.wxapi.WXPayEntryActivity;

import io.dcloud.common.DHInterface.StandardFeature;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GpSdkFeatureTest {
    private final GpSdkExample page = new GpSdkExample();

    /**
     * Expected success answer with status 1, keep false and a JSON-quoted msg, e.g. ok("3") gives
     * callback("cb",1,"3",false);.
     */
    private static String ok(String msg) {
        return "callback(\"cb\",1,\"" + msg + "\",false);";
    }

    @Test
    public void printsALabelOnTheConnectedPrinter() throws Exception {
        try (ServerSocket printer = new ServerSocket(0)) {
            StandardFeature feature = page.startFeature();
            assertEquals(ok("3"), page.call(feature, "connect", 3, "127.0.0.1", printer.getLocalPort()));
            Socket received = printer.accept();
            assertEquals(ok("0"), page.call(feature, "printLabel", "UFJJTlQgMQ=="));
            assertEquals(ok(""), page.call(feature, "disconnect"));
            assertEquals("PRINT 1", new String(received.getInputStream().readNBytes(7)));
            // After disconnect the state answers 0, matching the stub's status when no socket is
            // open.
            assertEquals(ok("0"), page.call(feature, "getConnectState"));
        }
    }

    @Test
    public void answersWithoutAnOpenPort() throws Exception {
        // Called only so the print service is registered for binding; the features below are fresh
        // instances that skipped onStart.
        page.startFeature();
        // An error answer has status 2 and carries a JSON object with code and msg instead of a
        // quoted string.
        assertEquals("callback(\"cb\",2,{\"code\":\"1\",\"msg\":\"Port closed or write failed\"},false);",
                page.call(new GpSdkFeature(), "printLabel", "UFJJTlQgMQ=="));
        try (ServerSocket printer = new ServerSocket(0)) {
            GpSdkFeature notStarted = new GpSdkFeature();
            assertEquals(ok("0"), page.call(notStarted, "connect", 3, "127.0.0.1", printer.getLocalPort()));
            // The first connect answers 0; only after the main looper runs its pending work does a
            // second connect answer 3.
            ShadowLooper.idleMainLooper();
            assertEquals(ok("3"), page.call(notStarted, "connect", 3, "127.0.0.1", printer.getLocalPort()));
        }
    }

    @Test
    public void weChatEntriesAreExportedAndCloseAndMiPushPermissionIsSignature() throws Exception {
        PackageManager pm = page.getContext().getPackageManager();
        for (Class<? extends Activity> entry : List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
            assertTrue(pm.getActivityInfo(new ComponentName("com.cytera.bap", entry.getName()), 0).exported);
            assertTrue(Robolectric.setupActivity(entry).isFinishing());
        }
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, pm.getPermissionInfo(Manifest.permission.MIPUSH_RECEIVE, 0).protectionLevel);
    }
}
