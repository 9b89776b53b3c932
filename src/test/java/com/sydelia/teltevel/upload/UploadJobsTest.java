/*
 * Robolectric tests drive the app's photo and video upload screens end to end against a local
 * StubServer that one class-level setup starts and one teardown stops. Before each test a new
 * account is signed up and its login stored, so every screen starts signed in with its own upload
 * token. The helpers make JPEG files, answer the gallery and camera intents a screen starts for a
 * result, and pass results back from child screens. assertStored then checks that a returned URL
 * maps to the exact bytes the server received. The branch tests cover a forged token, a cancelled
 * pick, missing inputs, a stopped server and upload progress.
 */
package com.sydelia.teltevel.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;
import com.caltenor.qiniu.QiNiuInfo;
import com.caltenor.qiniu.QiNiuUploadManager;
import com.lanravia.utils.PreferDefaultUtils;
import com.sydelia.core.module.login.RxLoginAPI;
import com.sydelia.core.module.login.request.TokenParam;
import com.sydelia.core.module.login.response.LoginInfo;
import com.sydelia.core.net.KJJSubscriber;
import com.sydelia.core.net.ModuleCoreProxy;
import com.sydelia.core.utils.PreferUserUtils;
import com.sydelia.teltevel.AppDriver;
import com.sydelia.teltevel.R;
import com.sydelia.teltevel.home.activity.MainActivity;
import com.sydelia.teltevel.home.activity.SettingHomePictureActivity;
import com.sydelia.teltevel.home.activity.SettingUserInfoActivity;
import com.sydelia.teltevel.imageedit.activity.EditFliterImageActivity;
import com.sydelia.teltevel.me.activity.AuthCarOrVipOrRealPersonPayActivity;
import com.sydelia.teltevel.me.activity.AuthRealPersonActivity;
import com.sydelia.teltevel.me.activity.AuthSelectTypeActivity;
import com.sydelia.teltevel.me.activity.CameraActivity;
import com.sydelia.teltevel.me.activity.UpHeaderActivity;
import com.sydelia.teltevel.ui.PictureActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import lanravia.wheelview.WheelView;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * Photos picked or taken through TakePhoto (the test answers the system's pick/capture intent
 * with a file it made), edited, recorded, uploaded by the real Qiniu SDK to the stand-in, and saved
 * through the backend stand-in. Conscrypt is off: the stand-in's JDK TLS can't set up its named groups
 * once Conscrypt is the first security provider (alone in a JVM, the first handshake would fail).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UploadJobsTest {

    /**
     * Shared by every test and helper; missingInputsTakeTheCodesOwnMessages stops it and puts a
     * new instance here, on the same port.
     */
    private static StubServer server;
    /**
     * Counts sign-ups across the whole class run, so each test registers a different phone number.
     */
    private static int phones;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants these permissions up front, so runtime permission checks pass without any system
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PreferDefaultUtils.getInstance().setIsWelcome(true);
        // The counter is incremented before it is formatted to four digits, so the first test
        // signs up with suffix 0001 and the second with 0002. A count above 9999 would only make
        // the number longer.
        LoginInfo login = AppDriver.signUp(server, "1370000" + String.format("%04d", ++phones), "secret12");
        // Stores the new login where the screens read it; tests later read it back for tokens and
        // saved fields.
        PreferUserUtils.getInstance().setLogin(login);
    }

    @Test
    public void homePictureIsPickedEditedUploadedAndSavedThenTheProfileStepOpens() throws Exception {
        Activity select = Robolectric.buildActivity(AuthSelectTypeActivity.class).setup().get();
        // The select screen fills in cert info asynchronously, so the test waits for it before
        // tapping ensure.
        AppDriver.waitFor(() -> PreferUserUtils.getInstance().getLogin().getCertinfos() != null);
        select.findViewById(R.id.btnEnsure).performClick();
        SettingHomePictureActivity home = (SettingHomePictureActivity) AppDriver.follow(select);
        assertEquals("下一步", ((TextView) home.findViewById(R.id.btnNext)).getText().toString());

        home.findViewById(R.id.selectPicture).performClick();
        pickFromGallery(home, jpeg(640, 480, Color.rgb(200, 60, 40)));
        EditFliterImageActivity edit = (EditFliterImageActivity) AppDriver.follow(home);
        edit.findViewById(R.id.tv_default_menu).performClick();
        // Tapping the menu item makes the editor finish by itself; returnResult then passes its
        // result code and intent to the screen that started it.
        AppDriver.waitFor(edit::isFinishing);
        returnResult(home, edit);
        String edited = home.getFilePath();
        // The edited image must exist as a .png file, not as the picked .jpg.
        assertTrue(edited, edited.endsWith(".png") && new File(edited).isFile());

        home.findViewById(R.id.btnNext).performClick();
        Activity next = AppDriver.follow(home);
        assertTrue(next instanceof SettingUserInfoActivity);
        // Moving on also finishes the home-picture screen, so back navigation cannot return to it.
        assertTrue(home.isFinishing());
        String url = PreferUserUtils.getInstance().getLogin().getMainPhoto();
        // The saved main photo URL must point at exactly the bytes of the edited file.
        assertStored(url, new File(edited));
        String screen = AppDriver.show(next, "profile-step");
        assertTrue(screen, screen.contains("跳过") && screen.contains("去认证"));
    }

    @Test
    public void userInfoSavesBirthdayFieldsHeaderAndHomePicture() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_tab_me).performClick();
        AppDriver.waitFor(() -> main.findViewById(R.id.rl_modify_person));
        main.findViewById(R.id.rl_modify_person).performClick();
        SettingUserInfoActivity info = (SettingUserInfoActivity) AppDriver.follow(main);

        info.findViewById(R.id.rlUpHeader).performClick();
        takePhoto(info, jpeg(480, 480, Color.rgb(40, 120, 200)));
        info.findViewById(R.id.ivHomePicture).performClick();
        pickFromGallery(info, jpeg(720, 1280, Color.rgb(30, 160, 90)));

        info.findViewById(R.id.tvBirthDay).performClick();
        // The birthday tap opens the wheel dialog, so the most recent dialog is the date picker.
        android.app.Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheel_1)).setCurrentItem(1990 - 1900);
        ((WheelView) wheel.findViewById(R.id.wheel_2)).setCurrentItem(4);
        ((WheelView) wheel.findViewById(R.id.wheel_3)).setCurrentItem(2);
        wheel.findViewById(R.id.dialog_yes).performClick();
        // The wheel indexes start at 1900, at the first month and at the first day. Index 90 gives
        // year 1990, index 4 gives month 05 and index 2 gives day 03.
        assertEquals("1990-05-03", ((TextView) info.findViewById(R.id.tvBirthDay)).getText().toString());
        ((EditText) info.findViewById(R.id.etNickName)).setText("小林");
        ((EditText) info.findViewById(R.id.etHeight)).setText("178");
        ((EditText) info.findViewById(R.id.etWeight)).setText("65");
        ((EditText) info.findViewById(R.id.etSinger)).setText("周末去海边");
        info.findViewById(R.id.rbOneSex).performClick();

        ((EditText) info.findViewById(R.id.etNickName)).setText(" "); // the server refuses this save
        info.findViewById(R.id.tv_default_menu).performClick();
        // A blank nickname must show this toast, and the screen must stay open so it can be
        // corrected.
        AppDriver.waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) info.findViewById(R.id.etNickName)).setText("小林");
        info.findViewById(R.id.tv_default_menu).performClick();
        AppDriver.waitFor(info::isFinishing);
        LoginInfo login = PreferUserUtils.getInstance().getLogin();
        assertEquals("小林", login.getNickname());
        assertEquals("1990-05-03", login.getBirthday());
        assertEquals("178", login.getHeight());
        assertEquals("65", login.getWeight());
        assertEquals("周末去海边", login.getSignature());
        // Header and home photos must each match the file the screen recorded for them, byte for
        // byte.
        assertStored(login.getPhoto(), new File(info.getHeaderFilePath()));
        assertStored(login.getMainPhoto(), new File(info.getHomeFilePath()));
        LoginInfo stored = onServer();
        // The server's copy must carry "1" after rbOneSex was chosen, and the same photo URLs as
        // the local login.
        assertEquals("1", stored.getLike());
        assertEquals(login.getPhoto(), stored.getPhoto());
        assertEquals(login.getMainPhoto(), stored.getMainPhoto());
    }

    @Test
    public void realPersonHeaderAndRecordedVideoAreUploadedAndSubmitted() throws Exception {
        Activity realPerson = Robolectric.buildActivity(AuthRealPersonActivity.class,
                new Intent().putExtra("list", new ArrayList<>())).setup().get();
        realPerson.findViewById(R.id.btnVideoStart).performClick();
        UpHeaderActivity upHeader = (UpHeaderActivity) AppDriver.follow(realPerson);

        upHeader.findViewById(R.id.ivHeader).performClick();
        pickFromGallery(upHeader, jpeg(600, 800, Color.rgb(220, 180, 150)));
        CameraActivity camera = (CameraActivity) AppDriver.follow(upHeader);
        // The picked header is uploaded before the camera opens. A null file means any stored
        // bytes pass.
        assertStored(upHeader.getUrl(), null);

        camera.findViewById(R.id.mCapture).performClick();
        // Moves the main looper's clock forward 16 seconds, so timed work started by the capture
        // tap runs before confirm is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        camera.findViewById(R.id.iv_camera_confirm).performClick();
        assertTrue(camera.isFinishing());
        returnResult(upHeader, camera);
        AppDriver.waitFor(() -> upHeader.getVideoUrl());
        assertEquals("视频上传成功,请提交", ShadowToast.getTextOfLatestToast());
        File video = new File(upHeader.getVideoPath());
        // The recording must be larger than 524288 bytes, the case the message labels as a chunked
        // upload.
        assertTrue("chunked upload: " + video.length(), video.length() > 512 * 1024);
        assertStored(upHeader.getVideoUrl(), video);

        upHeader.findViewById(R.id.tv_default_menu).performClick();
        AppDriver.waitFor(upHeader::isFinishing);
        // Submitting must finish the screen with result code 2, which the parent then receives.
        assertEquals(2, shadowOf(upHeader).getResultCode());
        returnResult(realPerson, upHeader);
        Intent next = shadowOf(realPerson).getNextStartedActivity();
        assertEquals(AuthCarOrVipOrRealPersonPayActivity.class.getName(), next.getComponent().getClassName());
        // The server's record must now hold the header URL uploaded earlier.
        assertEquals(upHeader.getUrl(), onServer().getPhoto());
    }

    // ------------------------------------------------------------------ branches

    @Test
    public void failedUploadShowsTheErrorAndGoesNoFurther() throws Exception {
        LoginInfo login = PreferUserUtils.getInstance().getLogin();
        // The stored token has three colon-separated parts. Only the middle part is replaced, so
        // the upload is rejected and not malformed.
        String[] token = login.getQiniutoken().split(":");
        login.setQiniutoken(token[0] + ":forged-signature:" + token[2]);
        UpHeaderActivity upHeader = Robolectric.buildActivity(UpHeaderActivity.class).setup().get();
        upHeader.findViewById(R.id.ivHeader).performClick();
        pickFromGallery(upHeader, jpeg(300, 300, Color.BLUE));
        String error = AppDriver.waitFor(ShadowToast::getTextOfLatestToast);
        System.out.println("UPLOAD ERROR " + error);
        // The upload's error text must reach the user as a toast. No header URL may be kept and no
        // next screen started.
        assertEquals("bad token", error);
        assertNull(upHeader.getUrl());
        assertNull(shadowOf(upHeader).getNextStartedActivity());
    }

    @Test
    public void cancelledPickLeavesNothingToUpload() throws Exception {
        // Opened from FROM_PUBLIC, the screen labels its button differently, as the next assertion
        // checks.
        SettingHomePictureActivity home = Robolectric.buildActivity(SettingHomePictureActivity.class,
                new Intent().putExtra("from", SettingHomePictureActivity.Companion.getFROM_PUBLIC())).setup().get();
        assertEquals("提交", ((TextView) home.findViewById(R.id.btnNext)).getText().toString());
        home.findViewById(R.id.selectPicture).performClick();
        home.getPictureDialog().findViewById(R.id.tv_select_picture).performClick();
        ShadowActivity.IntentForResult pick = started(home);
        // A cancelled pick carries no data, so nothing may be opened for editing.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertFalse(home.getPictureDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.btnNext).performClick();
        // With no picture chosen, the next tap shows this toast and the screen stays open.
        assertEquals("文件格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void missingInputsTakeTheCodesOwnMessages() throws Exception {
        UpHeaderActivity upHeader = Robolectric.buildActivity(UpHeaderActivity.class).setup().get();
        upHeader.findViewById(R.id.tv_default_menu).performClick();
        // Submitting with no header shows this message before any request is made.
        assertEquals("请上传真实头像", ShadowToast.getTextOfLatestToast());

        SettingUserInfoActivity info = Robolectric.buildActivity(SettingUserInfoActivity.class,
                new Intent().putExtra("from", SettingUserInfoActivity.Companion.getFROM_TAB_ME())).setup().get();
        ((EditText) info.findViewById(R.id.etNickName)).setText("");
        info.findViewById(R.id.tv_default_menu).performClick();
        AppDriver.waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());

        // With the server gone, each request fails in transport and its loading goes away.
        upHeader.setUrl("https://localhost/a.jpg");
        upHeader.setVideoUrl("https://localhost/a.mp4");
        // Stops the server, so each request below fails in transport.
        server.stop();
        try {
            for (Activity screen : new Activity[]{info, upHeader}) {
                screen.findViewById(R.id.tv_default_menu).performClick();
                // The submit tap shows a loading dialog, which must close once the request fails.
                Dialog loading = ShadowDialog.getLatestDialog();
                assertTrue(loading.isShowing());
                AppDriver.waitFor(() -> !loading.isShowing());
            }
        } finally {
            // Restarts on the same port, even if an assertion failed, so later tests and
            // stopServer find a live server.
            server = StubServer.start(StubServer.DEFAULT_PORT);
        }
    }

    @Test
    public void uploadProgressReachesTheCaller() throws Exception {
        List<Double> progress = new ArrayList<>();
        AtomicReference<String> done = new AtomicReference<>();
        // Calls the upload manager directly, with no screen, to watch its callbacks.
        QiNiuUploadManager.getInstance().uploadFile(jpeg(64, 64, Color.RED).getPath(), QiNiuUploadManager.QiniuFilePath.DYNAMIC,
                new QiNiuUploadManager.QiNiuUploadCallBack() {
                    @Override
                    public void onUpFileSuccess(String key, QiNiuInfo info, JSONObject response) {
                        done.set(key);
                    }

                    @Override
                    public void onUpFileError(String errorInfo) {
                        done.set(errorInfo);
                    }

                    @Override
                    public void progress(String key, double percent) {
                        progress.add(percent);
                    }
                });
        // The key from the success callback is appended to qiniuUrl unchanged, so assertStored
        // accepts it only if it begins with a slash.
        assertStored(ModuleCoreProxy.getInstance().getQiniuUrl() + AppDriver.waitFor(done::get), null);
        // The last progress report must be exactly 1.0, since the delta is zero.
        assertEquals(1.0, progress.get(progress.size() - 1), 0);
    }

    // ------------------------------------------------------------------ helpers

    /** A photo file as a camera or gallery would hold it. */
    private static File jpeg(int w, int h, int color) throws Exception {
        // Fills the bitmap with the colour and draws a white circle at its centre with a radius of
        // a quarter of the shorter side. For 640x480 that is radius 120 at (320, 240).
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 4f, paint);
        // Each call makes a new temp file in the app's cache directory, so photos from earlier
        // calls stay as they were.
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps 从相册选择 in the open PictureDialog and answers the gallery's pick with photo. */
    private static void pickFromGallery(PictureActivity<?> host, File photo) {
        host.getPictureDialog().findViewById(R.id.tv_select_picture).performClick();
        ShadowActivity.IntentForResult pick = started(host);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the pick with a file URI, as a gallery would return a chosen image.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Runs the work the result posted, so the screen's next step has started when this helper
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps 拍照 in the open PictureDialog; the "camera" writes shot where it was told to. */
    private static void takePhoto(PictureActivity<?> host, File shot) throws Exception {
        host.getPictureDialog().findViewById(R.id.tv_take_picture).performClick();
        ShadowActivity.IntentForResult capture = started(host);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture result has no data, so the shot is written to the path the screen gave the
        // camera. Files.copy fails if that file already exists.
        File target = new File(host.getImageUri().getPath());
        Files.copy(shot.toPath(), target.toPath());
        shadowOf(host).receiveResult(capture.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login as the backend stand-in now holds it (the app's own token call). */
    private static LoginInfo onServer() {
        AtomicReference<LoginInfo> got = new AtomicReference<>();
        // Asks for a token with the app's own API; the reply holds the server's current record of
        // this account.
        RxLoginAPI.requestToken(1, new TokenParam(), new KJJSubscriber<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                got.set(info);
            }
        });
        // Blocks until the callback has set a value. Only onSuccess is overridden, so a failed
        // request leaves it unset.
        return AppDriver.waitFor(got::get);
    }

    /** The system screen host just started for a result (taken off both of Robolectric's lists). */
    private static ShadowActivity.IntentForResult started(Activity host) {
        // Also removes the start from Robolectric's plain list, so a later getNextStartedActivity
        // sees only newer starts.
        shadowOf(host).getNextStartedActivity();
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    private static void returnResult(Activity parent, Activity child) {
        // The child's own starting intent identifies the request the parent is waiting on.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** url is qiniuUrl + key, and the stand-in holds file's bytes under key (any bytes when file is null). */
    private static void assertStored(String url, File file) throws Exception {
        // The URL is split at the length of base, so the key keeps its leading slash. For example,
        // base plus "/k1" looks up "/k1".
        String base = ModuleCoreProxy.getInstance().getQiniuUrl();
        assertNotNull(url);
        assertTrue(url, url.startsWith(base + "/"));
        byte[] stored = server.uploaded(url.substring(base.length()));
        assertNotNull("nothing stored for " + url, stored);
        System.out.println("UPLOADED " + url + " (" + stored.length + " bytes)");
        if (file != null) {
            // Only checked when a file is given; the stored bytes must equal the file exactly.
            assertArrayEquals(Files.readAllBytes(file.toPath()), stored);
        }
    }
}
