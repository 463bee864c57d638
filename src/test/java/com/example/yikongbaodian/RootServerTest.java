/*
 * Exercises the main screen against a live MySQL database reached through RemoteDatabase.jdbcUrl.
 * The tests cover privacy consent and device registration, the trial check and its cached answer,
 * notices, feedback, update download and install, device info, and the double-back exit. Each test
 * uses a fresh random android_id, so its rows in yikong and jianyi can be found and deleted in
 * tearDown. start records every activity so tearDown can stop its scheduler, and waitFor awaits
 * background results by advancing the main looper and sleeping. State files in the app's files
 * directory are seeded with write and checked with read.
 */
package com.example.yikongbaodian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.Permission;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.RemoteDatabase;

@RunWith(RobolectricTestRunner.class)
public class RootServerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds every activity built by start, so tearDown can stop each one's scheduler before rows
     * are deleted.
     */
    private final List<RootActivity> started = new ArrayList<>();
    /**
     * Saved before any test changes the static jdbcUrl; sql always connects with this saved value,
     * even while a test points the screen at a dead port.
     */
    private final String url = RemoteDatabase.jdbcUrl;
    /**
     * A unique id per test instance keeps each test's rows apart, so tearDown deletes only its
     * own.
     */
    private final String id = "rst-" + UUID.randomUUID();

    @Before
    public void setUp() {
        // The screen is expected to read this setting as its androidId, as
        // privacyConsentRegistersDevice asserts.
        Settings.System.putString(app.getContentResolver(), "android_id", id);
        // noUpdate is static and outlives a test, so it is cleared before each one.
        RootActivity.noUpdate = false;
    }

    @After
    public void tearDown() throws Exception {
        for (RootActivity a : started) {
            // Schedulers are stopped and awaited first, so no background task writes a row after
            // the deletes below.
            if (a.scheduler != null) {
                a.scheduler.shutdownNow();
                a.scheduler.awaitTermination(10, TimeUnit.SECONDS);
            }
        }
        // Restores the static URL that offline tests replaced, so later tests reach the database
        // again.
        RemoteDatabase.jdbcUrl = url;
        sql("delete from yikong where android_id=?", id);
        sql("delete from jianyi where android_id=?", id);
    }

    /** Job 1: privacy dialog; 拒绝 ends the app, 同意 records consent and registers; the next start asks no more. */
    @Test
    public void privacyConsentRegistersDevice() throws Exception {
        // start(null) writes no setup file, so the privacy dialog appears.
        RootActivity refused = start(null);
        assertTrue(refused.privacyDialog.isShowing());
        // Refusing calls System.exit(0), which exits traps so the test can go on.
        exits(() -> click(refused.privacyDialog, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(refused.isFinishing());
        assertFalse(new File(app.getFilesDir(), "setup").exists());

        RootActivity a = start(null);
        AlertDialog d = a.privacyDialog;
        assertTrue(d.isShowing());
        assertEquals("温馨提示", ((TextView) d.findViewById(R.id.alertTitle)).getText().toString().trim());
        TextView message = d.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("感谢您使用仪控宝典"));
        assertTrue(message.getText().toString().contains("\n1.软件设备信息。\n2.位置信息"));
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals("http://handbook-app.example/privacy/index.html", links[0].getURL());
        // No row exists before consent, so registration must wait for 同意.
        assertNull(sql("select uuid from yikong where android_id=?", id));
        click(d, DialogInterface.BUTTON_POSITIVE);
        assertFalse(d.isShowing());
        assertEquals("1", read("setup"));
        // Registration happens in the background, so the row is polled for rather than read at
        // once.
        waitFor(() -> sql("select uuid from yikong where android_id=?", id) != null);
        assertEquals(read("deviceid"), sql("select uuid from yikong where android_id=?", id));
        assertEquals(a.uuid, sql("select serial from yikong where android_id=?", id));
        assertEquals("1", sql("select version from yikong where android_id=?", id));
        waitFor(() -> "true".equals(a.trialStatus));

        // The setup file now holds "1", so a new start shows no dialog but still runs the trial
        // check.
        RootActivity next = start(null);
        assertNull(next.privacyDialog);
        assertEquals(id, next.androidId);
        waitFor(() -> "true".equals(next.trialStatus));
    }

    /** Job 2: with the server's default answer every feature stays closed; with no server it asks to go online. */
    @Test
    public void trialCheckKeepsFeaturesClosed() throws Exception {
        // start("1") marks consent as given, so the screen goes straight to its trial check.
        RootActivity a = start("1");
        waitFor(() -> "true".equals(a.trialStatus));
        assertFalse(a.activated);
        // The trial answer is cached in file use as "date:flag", here today's date with false.
        assertEquals(LocalDate.now() + ":false", read("use"));
        int[] features = {R.id.tc, R.id.rtd, R.id.io, R.id.water, R.id.pressure, R.id.flow, R.id.maintain,
                R.id.flowmeter, R.id.anti_ex, R.id.controlvalve, R.id.laboratory, R.id.flange, R.id.shigong,
                R.id.wuwei, R.id.jizu, R.id.tool, R.id.analyse, R.id.controlsystem};
        // Each feature must answer with the expiry toast and start no activity.
        for (int f : features) {
            ShadowToast.reset();
            a.findViewById(f).performClick();
            assertEquals("软件试用到期", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());

        // Port 1 on localhost is not the database, so the check is expected to fail and
        // trialStatus becomes "false".
        RemoteDatabase.jdbcUrl = "jdbc:mysql://127.0.0.1:1/appdb";
        RootActivity offline = start("1");
        waitFor(() -> "false".equals(offline.trialStatus));
        offline.findViewById(R.id.flange).performClick();
        assertEquals("联网后稍等可激活", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    /** Job 2: a cached "use" answer counts for two days after its date; older or future ones are deleted. */
    @Test
    public void cachedUseAnswerLastsTwoDays() throws Exception {
        RemoteDatabase.jdbcUrl = "jdbc:mysql://127.0.0.1:1/appdb";
        // An answer dated two days ago is still valid without any server, and the file is kept.
        write("use", LocalDate.now().minusDays(2) + ":true");
        assertTrue(start("1").activated);
        assertTrue(new File(app.getFilesDir(), "use").exists());

        // Three days old is one day past the window, and tomorrow lies in the future. Both files
        // are deleted and ignored, so with no server the features ask to go online.
        for (LocalDate day : new LocalDate[] {LocalDate.now().minusDays(3), LocalDate.now().plusDays(1)}) {
            write("use", day + ":true");
            RootActivity a = start("1");
            assertFalse(day.toString(), a.activated);
            assertFalse(day.toString(), new File(app.getFilesDir(), "use").exists());
            waitFor(() -> "false".equals(a.trialStatus));
            a.findViewById(R.id.tc).performClick();
            assertEquals("联网后稍等可激活", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    /** Job 3: a known device's start updates its row's version and lasttime instead of inserting another. */
    @Test
    public void secondStartUpdatesRow() throws Exception {
        // Seeds a row for this id with version 0 and known uuid and installtime, so the test can
        // see what the next start changes.
        sql("insert into yikong(android_id,uuid,serial,version,installtime) values(?,'u0','s0','0','2020-01-02 03:04:05')", id);
        start("1");
        waitFor(() -> "1".equals(sql("select version from yikong where android_id=?", id)));
        assertEquals("1", sql("select count(*) from yikong where android_id=?", id));
        // MySQL returns 1 for a true comparison, which sql reads as "1". lasttime must fall within
        // the last minute, and installtime and uuid must stay as seeded.
        assertEquals("1", sql("select lasttime > now() - interval 1 minute from yikong where android_id=?", id));
        assertEquals("1", sql("select installtime='2020-01-02 03:04:05' from yikong where android_id=?", id));
        assertEquals("u0", sql("select uuid from yikong where android_id=?", id));
    }

    /** Job 4: the device's notice shows in the marquee in colour -noticecolor; displaynotice false hides it. */
    @Test
    public void noticeShowsInMarquee() throws Exception {
        // The screen negates noticecolor, so 65536 becomes -65536, the int value of Color.RED.
        sql("insert into yikong(android_id,version,displaynotice,noticecontent,noticecolor) values(?,'1',true,'明日停机检修','65536')", id);
        RootActivity a = start("1");
        TextView marquee = a.findViewById(R.id.slide_text);
        waitFor(() -> marquee.getVisibility() == View.VISIBLE);
        assertEquals("明日停机检修", marquee.getText().toString());
        assertEquals(Color.RED, marquee.getCurrentTextColor());

        sql("update yikong set displaynotice=false where android_id=?", id);
        // Stopping the old scheduler and calling startPolling forces a fresh poll, which reads
        // displaynotice false.
        a.scheduler.shutdownNow();
        a.startPolling();
        waitFor(() -> marquee.getVisibility() == View.GONE);
    }

    /** Job 5: the feedback dialog sends the text with the ids to table jianyi; an empty text sends nothing. */
    @Test
    public void feedbackIsSent() throws Exception {
        RootActivity a = start("1");
        // An empty text shows no toast, and the count of 1 asserted at the end also proves nothing
        // was sent.
        feedback(a, "");
        assertNull(ShadowToast.getTextOfLatestToast());
        feedback(a, "希望增加热电偶分度表");
        assertEquals("我们会持续改进，感谢支持！", ShadowToast.getTextOfLatestToast());
        waitFor(() -> sql("select jianyi from jianyi where android_id=?", id) != null);
        assertEquals("希望增加热电偶分度表", sql("select jianyi from jianyi where android_id=?", id));
        assertEquals(read("deviceid"), sql("select username from jianyi where android_id=?", id));
        assertEquals(a.uuid, sql("select serial from jianyi where android_id=?", id));
        assertEquals("1", sql("select time > now() - interval 1 minute from jianyi where android_id=?", id));
        // The daily counter file jianyi holds "date:count".
        assertEquals(LocalDate.now() + ":1", read("jianyi"));
        assertEquals("1", sql("select count(*) from jianyi where android_id=?", id));
    }

    /** Job 5: ten messages a day are sent, the eleventh is not; a new day starts the count again. */
    @Test
    public void feedbackLimitedToTenADay() throws Exception {
        RootActivity a = start("1");
        // Yesterday's count of 10 is discarded on a new day, so this message goes out and the
        // counter restarts at 1.
        write("jianyi", LocalDate.now().minusDays(1) + ":10");
        feedback(a, "a");
        waitFor(() -> "1".equals(sql("select count(*) from jianyi where android_id=?", id)));
        assertEquals(LocalDate.now() + ":1", read("jianyi"));

        // A count of 9 allows the tenth message, which makes 10. The next one raises the file to
        // 11 but must not reach the table.
        write("jianyi", LocalDate.now() + ":9");
        feedback(a, "b");
        waitFor(() -> "2".equals(sql("select count(*) from jianyi where android_id=?", id)));
        feedback(a, "c");
        waitFor(() -> (LocalDate.now() + ":11").equals(read("jianyi")));
        // The pause gives a wrongly sent insert time to land before the count is checked.
        Thread.sleep(300);
        assertEquals("2", sql("select count(*) from jianyi where android_id=?", id));
    }

    /** Job 6: a newer version offers the update; 更新 downloads it and 安装 hands it to the installer. */
    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        // These bytes must come back unchanged through the database, the downloaded file and the
        // content provider.
        byte[] apk = {80, 75, 3, 4, 1, 2, 3};
        RootActivity a;
        try {
            // Version 42 is meant to be newer than the installed one; finally deletes the row even
            // on failure, so no other test is offered it.
            sql("insert into newsoft(version,content) values('42',?)", apk);
            a = start("1");
            waitFor(() -> a.updateDialog != null && a.updateDialog.isShowing());
            TextView message = a.updateDialog.findViewById(android.R.id.message);
            assertEquals("发现新版本V42.0", message.getText().toString());
            click(a.updateDialog, DialogInterface.BUTTON_POSITIVE);
            waitFor(() -> a.installDialog != null && a.installDialog.isShowing());
            // The download column reads 1 once the screen has fetched the content.
            assertEquals("1", sql("select download from newsoft where version='42'"));
        } finally {
            sql("delete from newsoft where version='42'");
        }
        // The download lands in the files directory as yikong.apk, and the download dialog must be
        // closed by the time the install dialog shows.
        File file = new File(app.getFilesDir(), "yikong.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertFalse(a.downloadDialog.isShowing());
        click(a.installDialog, DialogInterface.BUTTON_POSITIVE);
        // Installing sends an ACTION_VIEW intent with the package archive type and a FileProvider
        // content URI, and grants read permission so the installer can open it.
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.example.yikongbaodian.fileProvider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/yikong.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(apk, app.getContentResolver().openInputStream(uri).readAllBytes());
    }

    /** Job 6: 暂不更新 writes noupdate, and the next start does not offer the update again. */
    @Test
    public void declinedUpdateIsNotOfferedAgain() throws Exception {
        try {
            sql("insert into newsoft(version,content) values('42',?)", new byte[] {1});
            RootActivity a = start("1");
            waitFor(() -> a.updateDialog != null && a.updateDialog.isShowing());
            click(a.updateDialog, DialogInterface.BUTTON_NEGATIVE);
            assertTrue(new File(app.getFilesDir(), "noupdate").exists());
            // Clearing the static flag shows that the noupdate file, not in-memory state,
            // suppresses the next offer.
            RootActivity.noUpdate = false;
            RootActivity next = start("1");
            waitFor(() -> "true".equals(next.trialStatus));
            // remoteVersion 42 proves the newer version was seen, so the absent dialog comes from
            // the decline.
            assertEquals(42, next.remoteVersion);
            // The real sleep plus a simulated second give a late dialog time to appear before
            // asserting that none did.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(next.updateDialog);
        } finally {
            sql("delete from newsoft where version='42'");
        }
    }

    /** Job 7: long press on control shows androidId|deviceId|uuid; contact shows the mail dialog. */
    @Test
    public void deviceInfoAndContact() throws Exception {
        RootActivity a = start("1");
        a.findViewById(R.id.control).performLongClick();
        TextView info = a.infoDialog.findViewById(android.R.id.message);
        // The info text joins androidId, deviceId and uuid with '|'.
        assertEquals(id + "|" + read("deviceid") + "|" + a.uuid, info.getText().toString());
        // deviceid holds a lowercase hex UUID in 8-4-4-4-12 form, and a second start reads the
        // same id back instead of making a new one.
        assertTrue(read("deviceid").matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        assertEquals(read("deviceid"), start("1").deviceId);

        a.findViewById(R.id.contact).performClick();
        assertTrue(a.contactDialog.isShowing());
        assertEquals("contact@handbook-app.example",
                ((TextView) a.contactDialog.findViewById(R.id.alertTitle)).getText().toString());
    }

    /** Job 8: one back press warns, a second within 2 s exits; after 2 s it warns again. */
    @Test
    public void backTwiceExits() throws Exception {
        RootActivity a = start("1");
        a.onBackPressed();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Shifting lastBackTime back 2001 ms puts the first press just outside the 2 s window, so
        // the next press warns again.
        a.lastBackTime -= 2001;
        ShadowToast.reset();
        a.onBackPressed();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // This third press follows the second at once, inside the window, so it exits.
        exits(a::onBackPressed);
        assertTrue(a.isFinishing());
    }

    /**
     * A null setup leaves any existing setup file in place; otherwise it is overwritten before the
     * activity is built and resumed.
     */
    private RootActivity start(String setup) throws Exception {
        if (setup != null) write("setup", setup);
        RootActivity a = Robolectric.buildActivity(RootActivity.class).setup().get();
        started.add(a);
        return a;
    }

    /**
     * Idling after the click runs anything the button posted, such as dismissal or further
     * dialogs.
     */
    private void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The EditText is reached by following first children down from the dialog's custom frame, so
     * it must stay on that first-child chain.
     */
    private void feedback(RootActivity a, String text) {
        ShadowToast.reset();
        a.findViewById(R.id.jianyi).performClick();
        View v = a.feedbackDialog.findViewById(androidx.appcompat.R.id.custom);
        while (!(v instanceof EditText)) v = ((ViewGroup) v).getChildAt(0);
        ((EditText) v).setText(text);
        click(a.feedbackDialog, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Up to 200 rounds, each advancing the looper clock by 400 ms and sleeping 50 ms of real time
     * so background threads progress; that is about 10 s of real waiting. The final assert reports
     * a timeout.
     */
    private void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Traps System.exit with a SecurityManager that allows every other permission but throws on
     * checkExit. The throw may arrive wrapped, so the cause chain is walked to the
     * SecurityException, and the status must be 0. The old manager is restored in finally.
     */
    private void exits(Runnable r) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) {}
            @Override public void checkPermission(Permission p, Object c) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            r.run();
            // fail throws an AssertionError, which is not a RuntimeException, so it passes the
            // catch below.
            fail("did not exit");
        } catch (RuntimeException e) {
            Throwable t = e;
            while (!(t instanceof SecurityException) && t.getCause() != null) t = t.getCause();
            assertEquals("exit 0", t.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
    }

    /**
     * MODE_PRIVATE replaces any earlier content of the file.
     */
    private void write(String name, String text) throws Exception {
        try (FileOutputStream out = app.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes());
        }
    }

    /**
     * Returns null when the file is missing or unreadable, which lets tests assert absence.
     */
    private String read(String name) {
        try {
            return new String(Files.readAllBytes(new File(app.getFilesDir(), name).toPath()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs one statement on a new connection, binding args in order. It returns the first column
     * of the first row as a string, or null for a statement without rows. Any failure becomes an
     * AssertionError.
     */
    private String sql(String q, Object... args) {
        try {
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        try (Connection c = DriverManager.getConnection(url, "DB_USER", "DB_PASSWORD");
             PreparedStatement s = c.prepareStatement(q)) {
            for (int i = 0; i < args.length; i++) s.setObject(i + 1, args[i]);
            // execute returns false for updates, inserts and deletes, which have no result set.
            if (!s.execute()) return null;
            try (ResultSet r = s.getResultSet()) {
                return r.next() ? r.getString(1) : null;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
