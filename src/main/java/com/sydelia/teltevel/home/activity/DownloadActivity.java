/*
 * Starts a worker thread that streams the apk at the given address into one fixed file. The worker
 * posts progress to the UI thread as it goes. When done it opens the installer and closes the
 * screen. On failure it deletes the file and shows a toast. The cancel button and onDestroy both
 * set a volatile flag, which the worker checks between reads; it then stops and deletes the
 * partial file without a toast.
 */
package com.sydelia.teltevel.home.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanravia.utils.ToastUtil;
import com.sydelia.teltevel.R;
import com.sydelia.teltevel.ui.BaseActivity;
import com.sydelia.teltevel.ui.BasePresenter;
import com.sydelia.teltevel.ui.IView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new app version offered by MainActivity's update dialog, showing the progress,
 * then hands the file to the system installer. "取消" stops the download and deletes the partial
 * file. Extras: "url" (the apk address) and "timeout" (connect and read timeout in ms).
 */
public class DownloadActivity extends BaseActivity<BasePresenter<IView>> {

    /**
     * Read back in onCreate; startActivity is the only place in this class that writes these
     * extras.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TIMEOUT = "timeout";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private ProgressBar pbDownload;
    private TextView tvProgress;
    /**
     * Written on the UI thread and read on the worker thread, so volatile makes the worker see a
     * cancel on its next loop check.
     */
    private volatile boolean cancelled;
    private File apkFile;

    /**
     * Callers supply the timeout in milliseconds; the same value is used for both connecting and
     * reading.
     */
    public static void startActivity(Context context, String url, int timeout) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TIMEOUT, timeout);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        pbDownload = findViewById(R.id.pb_download);
        tvProgress = findViewById(R.id.tv_download_progress);
        findViewById(R.id.tv_download_cancel).setOnClickListener(this);

        final String url = getIntent().getStringExtra(EXTRA_URL);
        // Without the extra, a 30000 ms (30 s) timeout is used.
        final int timeout = getIntent().getIntExtra(EXTRA_TIMEOUT, 30000);
        // A null or empty address closes the screen before any file or thread is created.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.shortToast(getString(R.string.download_url_invalid));
            finish();
            return;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files folder is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is fixed, so each download overwrites the apk left by the previous one.
        apkFile = new File(dir, "update.apk");
        // Shows 0% while the connection is still being opened.
        showProgress(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, timeout);
            }
        }, "app-update-download").start();
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; only the cancel view is handled here.
        super.onClick(v);
        if (v.getId() == R.id.tv_download_cancel) {
            cancelled = true;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen stops the download; the worker deletes the partial file.
        cancelled = true;
        super.onDestroy();
    }

    /** Runs on the worker thread. */
    private void download(String url, int timeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // Any status other than 200, such as a 404 or a redirect code, goes to the failure
            // path below.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // getContentLength returns -1 when the server sends no length; the total > 0 check
            // below then skips progress updates, and the bar stays at 0 until the end.
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = -1;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apkFile);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // The flag is checked before each read, so a cancel takes effect once the read in
                // progress returns or times out.
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // The counters are long, so done * 100 cannot overflow on large files. For
                        // example, 4096 of 8192 bytes gives 50.
                        final int percent = (int) (done * 100 / total);
                        // A UI update is posted only when the whole percent changes, which means
                        // at most about 101 posts whatever the file size.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showProgress(percent);
                                }
                            });
                        }
                    }
                }
            } finally {
                // Runs even if a read or write throws, so the file is released before the catch
                // block deletes it.
                out.close();
                in.close();
            }
            // A cancelled download is deleted quietly; the screen is already finishing.
            if (cancelled) {
                apkFile.delete();
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(100);
                    install(apkFile);
                    finish();
                }
            });
        } catch (final IOException e) {
            // Any I/O failure, including a bad status code, removes the partial file.
            apkFile.delete();
            // After a cancel the screen is gone, so no toast is shown.
            if (cancelled) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.shortToast(getString(R.string.download_fail));
                    finish();
                }
            });
        } finally {
            // Runs on every path, including success, cancel and failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void showProgress(int percent) {
        pbDownload.setProgress(percent);
        tvProgress.setText(getString(R.string.download_progress, percent));
    }

    /** Opens the system installer on the downloaded file. */
    private void install(File file) {
        Uri uri;
        try {
            // The authority must match a FileProvider declared in the manifest as package name
            // plus ".fileprovider", with a path that covers the download folder.
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            // The file provider does not cover this folder: fall back to a plain file address.
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME);
        // NEW_TASK starts the installer in its own task. The read grant lets it open the content
        // URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // ActivityNotFoundException is thrown when no installed app handles the apk type; a
            // toast is shown, and the caller then finishes as usual.
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtil.shortToast(getString(R.string.download_no_installer));
        }
    }
}
