/*
 * Uploads images and videos to Qiniu storage through one shared UploadManager, keying each object
 * by media type, the logged-in user's uid and a chosen folder. The private constructor sets up a
 * file recorder in the temp directory so chunked uploads can resume, and getInstance hands out the
 * single instance. Each uploadFile call stores its callback in a shared field that the progress
 * handler reads, while its completion handler reports to the callback passed to that same call.
 * All uploads share one cancellation flag that the SDK polls.
 */
package com.caltenor.qiniu;

import android.util.Log;

import com.sydelia.core.utils.PreferUserUtils;
import com.sydelia.core.net.ModuleCoreProxy;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.lanravia.utils.MediaFileUtil;
import com.lanravia.utils.SHA1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class QiNiuUploadManager {
    private final String IMG = "/img/";
    private final String VIDEO = "/video/";
    private final String JPG = ".jpg";
    private final String MP4 = ".mp4";
    private final String DYNAMIC = "/dynamic/";
    private final String PORTRAIT = "/portrait/";
    private final String CERTIFIED = "/certified/";
    private final String COVER = "/cover/";
    /**
     * Shared by every upload; read through upCancellationSignal and set only by cancell.
     */
    private boolean isCancelled;


    public enum QiniuFilePath {
        DYNAMIC, PORTRAIT, CERTIFIED, COVER
    }
    private final UploadManager uploadManager;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static QiNiuUploadManager instance = null;

    /**
     * Overwritten by each uploadFile call and read only by the progress handler, so with
     * overlapping uploads all progress goes to the latest caller.
     */
    private QiNiuUploadCallBack callBack;

    /**
     * Fallback directory, replaced by the temp file's parent when createTempFile succeeds.
     */
    String dirPath = "/storage/emulated/0/Download";
    Recorder recorder = null;


    private QiNiuUploadManager() {
        try {
            // The temp file is created only to learn a writable temp directory, and deleted at
            // once; on failure the recorder stays null.
            File file = File.createTempFile("qiniu_xxxx", ".tmp");
            Log.d("qiniu", file.getAbsolutePath());
            dirPath = file.getParent();
            file.delete();
            // Stores chunk progress records under dirPath so that an interrupted upload above the
            // put threshold can resume.
            recorder = new FileRecorder(dirPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Effectively-final copy so that the anonymous KeyGenerator can capture the directory.
        final String dirPath_ = dirPath;

        KeyGenerator keyGen = new KeyGenerator() {
            public String gen(String key, File file) {

                // Record names join the upload key and the reversed absolute path, e.g. key "k"
                // and file "/a/b.mp4" give "k_._4pm.b/a/", so the same key from different files
                // keeps separate records.
                String keyStr = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                File file_ = new File(dirPath_, keyStr);

                // Opens any existing record only to log its lines; a missing record on a first
                // attempt just logs the FileNotFoundException, and the name is returned either
                // way.
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(file_));

                    try {
                        String line;
                        int index = 1;

                        while ((line = reader.readLine()) != null) {
                            Log.d("qiniu", "line " + index++ + ": " + line);
                        }
                    } catch (IOException e) {
                        Log.d("QiNiuUploadManager", e.getMessage());
                    } finally {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            Log.d("QiNiuUploadManager", e.getMessage());
                        }
                    }

                } catch (FileNotFoundException e) {
                    Log.d("QiNiuUploadManager", e.getMessage());
                }
                return keyStr;
            }
        };
        // Files up to 512 KB go up in one request, and larger ones in 256 KB chunks tracked by the
        // recorder; the single upload host comes from ModuleCoreProxy.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(512 * 1024)    // 启用分片上传阀值
                .connectTimeout(10)           // 连接超时（秒）
                .responseTimeout(60)          // 服务器响应超时（秒）
                .recorder(recorder, keyGen)   // recorder分片上传时，已上传片记录器
                .zone(new FixedZone(new String[]{ModuleCoreProxy.getInstance().getDomanName()}))  // 选择机房
                .useHttps(true)
                .build();
        uploadManager = new UploadManager(config);
    }

    public static QiNiuUploadManager getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads from both constructing it.
        if (instance == null) {
            synchronized (QiNiuUploadManager.class) {
                if (instance == null) {
                    instance = new QiNiuUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The key is type + SHA1.encode of uid + folder + millis + uid + extension, e.g. an image for
     * uid 42 in PORTRAIT becomes "/img/" + SHA1.encode("42") + "/portrait/" + millis + "42.jpg".
     * Anything not recognised as an image is keyed as video with .mp4. The upload token comes from
     * the stored login.
     */
    public void uploadFile(final String file, QiniuFilePath filePath, final QiNiuUploadCallBack callBack) {
        this.callBack = callBack;
        String type, fileType;
        if (MediaFileUtil.isImageFileType(file)) {
            type = IMG;
            fileType = JPG;
        } else {
            type = VIDEO;
            fileType = MP4;
        }
        uploadManager.put(file, new StringBuilder()
                .append(type)
                .append(SHA1.encode("" + PreferUserUtils.getInstance().getLogin().getUid()))
                .append(getQiniuFilePath(filePath))
                .append(System.currentTimeMillis())
                .append(PreferUserUtils.getInstance().getLogin().getUid())
                .append(fileType)
                .toString(),
                PreferUserUtils.getInstance().getLogin().getQiniutoken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // callBack here is the final parameter, not the field, so each upload
                        // reports completion to its own caller.
                        if (info.isOK()) {
                            Log.e("QiNiuUploadManager", info.toString());
                            Log.e("QiNiuUploadManager", response.toString());
                            QiNiuInfo qiNiuInfo = null;
                            // qiNiuInfo is created before parsing, so if key or hash is missing
                            // the callback still gets a non-null, partly filled object.
                            try {
                                qiNiuInfo = new QiNiuInfo();
                                qiNiuInfo.setKey(response.getString("key"));
                                qiNiuInfo.setHash(response.getString("hash"));
                                qiNiuInfo.setFileAbsolutePath(file);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (callBack != null) {
                                callBack.onUpFileSuccess(key, qiNiuInfo, response);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onUpFileError(info.error);
                            }
                        }
                    }
                }, new UploadOptions(null, null, false, upProgressHandler, upCancellationSignal)
        );

    }

    // 上传文件
    public void uploadFile(final File file, QiniuFilePath filePath, final QiNiuUploadCallBack callBack) {
        // Works like the path overload: the File's getPath decides between image and video, and
        // its absolute path goes into QiNiuInfo.
        this.callBack = callBack;
        String type, fileType;
        if (MediaFileUtil.isImageFileType(file.getPath())) {
            type = IMG;
            fileType = JPG;
        } else {
            type = VIDEO;
            fileType = MP4;
        }
        uploadManager.put(file, new StringBuilder()
                .append(type)
                .append(SHA1.encode("" + PreferUserUtils.getInstance().getLogin().getUid()))
                .append(getQiniuFilePath(filePath))
                .append("" + System.currentTimeMillis() + PreferUserUtils.getInstance().getLogin().getUid() + fileType)
                .toString(),
                PreferUserUtils.getInstance().getLogin().getQiniutoken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        Log.e("QiNiuUploadManager", info.toString());
                        // String.valueOf lets a null response be logged as "null".
                        Log.e("QiNiuUploadManager", String.valueOf(response));
                        if (info.isOK()) {
                            QiNiuInfo qiNiuInfo = null;
                            try {
                                qiNiuInfo = new QiNiuInfo();
                                qiNiuInfo.setKey(response.getString("key"));
                                qiNiuInfo.setHash(response.getString("hash"));
                                qiNiuInfo.setFileAbsolutePath(file.getAbsolutePath());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (callBack != null) {
                                callBack.onUpFileSuccess(key, qiNiuInfo, response);
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onUpFileError(info.error);
                            }
                        }
                    }
                }, new UploadOptions(null, null, false, upProgressHandler, upCancellationSignal)
        );

    }

    /**
     * Passes the progress on to the callback of the latest uploadFile call.
     */
    UpProgressHandler upProgressHandler = new UpProgressHandler() {
        public void progress(String key, double percent) {
            Log.i("qiniu", key + ": " + percent);
            if (callBack != null) {
                callBack.progress(key, percent);
            }
        }
    };

    /**
     * The SDK polls this during an upload and stops it once it returns true; the flag belongs to
     * the singleton, so it applies to whichever uploads are running.
     */
    UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {
        public boolean isCancelled() {
            return isCancelled;
        }
    };

    /**
     * Sets the flag that upCancellationSignal reports to the SDK.
     */
    private void cancell() {
        isCancelled = true;
    }

    /**
     * Maps the enum to its folder segment with surrounding slashes, e.g. PORTRAIT to "/portrait/";
     * a null argument makes the switch throw NullPointerException.
     */
    private String getQiniuFilePath(QiniuFilePath filePath) {
        String path = null;
        switch (filePath) {
            case DYNAMIC:
                path = DYNAMIC;
                break;
            case PORTRAIT:
                path = PORTRAIT;
                break;
            case CERTIFIED:
                path = CERTIFIED;
                break;
            case COVER:
                path = COVER;
                break;
        }

        return path;
    }

    /**
     * Progress reports reach the callback of the latest uploadFile call, while success or error go
     * to the callback given to that particular upload.
     */
    public interface QiNiuUploadCallBack {
        /**
         * 上传成功
         *
         * @param key      文件key
         * @param response 上传成功后返回的HTTP报文响应
         */
        void onUpFileSuccess(String key, QiNiuInfo info, JSONObject response);

        /**
         * 上传失败
         *
         * @param errorInfo 上传失败后错误信息
         */
        void onUpFileError(String errorInfo);

        /**
         * 上传进度
         *
         * @param key     文件key
         * @param percent 进度
         */
        void progress(String key, double percent);
    }

}
