/*
 * Stand-in for TakePhoto 4.x's TakePhotoImpl (not served). Gallery picks go through the system's
 * ACTION_PICK (one image) or ACTION_GET_CONTENT with EXTRA_ALLOW_MULTIPLE (several), photos through
 * MediaStore.ACTION_IMAGE_CAPTURE writing to the caller's file (shared through the app's
 * FileProvider "<package>.fileprovider" on Android 7+, as the real library does). The activity
 * forwards onActivityResult here; the chosen files become TImages, are compressed when a
 * CompressConfig is set (scaled to fit the Luban bounds, JPEG quality lowered until the size bound
 * is met, written under the cache folder "takephoto"), and go to the listener's takeSuccess on the
 * calling thread. A cancelled pick gives takeCancel, a file that can't be read takeFail.
 */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Every pick goes through a system intent. Every result, compressed or not, reaches the listener
 * before onActivityResult returns. The real TakePhotoImpl offers its own gallery and compresses
 * off the calling thread, and this stub does neither.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final String TAG = "TakePhoto";

    /** Request codes of the real library (TConstant). */
    static final int RC_PICK_PICTURE_FROM_CAPTURE = 1005;
    static final int RC_PICK_MULTIPLE = 1008;

    private static final String KEY_CAPTURE_URI = "takephoto_capture_uri";
    private static final String KEY_COMPRESS_CONFIG = "takephoto_compress_config";
    private static final String KEY_LIMIT = "takephoto_limit";

    private final Activity activity;
    private final TakeResultListener listener;

    private CompressConfig compressConfig;
    /** Where the camera writes the photo being taken. */
    private Uri captureUri;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        String uri = savedInstanceState.getString(KEY_CAPTURE_URI);
        captureUri = uri == null ? null : Uri.parse(uri);
        compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS_CONFIG);
        limit = savedInstanceState.getInt(KEY_LIMIT, 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        if (captureUri != null) {
            outState.putString(KEY_CAPTURE_URI, captureUri.toString());
        }
        if (compressConfig != null) {
            outState.putSerializable(KEY_COMPRESS_CONFIG, compressConfig);
        }
        outState.putInt(KEY_LIMIT, limit);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        // No gallery of its own here: picks always use the system's picker.
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored. The real library shows a progress dialog while
        // compressing when it is true, and this stub shows none.
        compressConfig = config;
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = Math.max(1, limit);
        Intent intent;
        if (this.limit == 1) {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, RC_PICK_MULTIPLE);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        Uri shared = shareableUri(outPutUri);
        if (shared == null) {
            listener.takeFail(null, "无法把拍照文件交给相机：" + outPutUri);
            return;
        }
        captureUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shared);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, RC_PICK_PICTURE_FROM_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_PICTURE_FROM_CAPTURE && requestCode != RC_PICK_MULTIPLE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            if (requestCode == RC_PICK_PICTURE_FROM_CAPTURE) {
                if (captureUri == null) {
                    listener.takeFail(null, "没有拍照的保存位置");
                    return;
                }
                images.add(new TImage(toFilePath(captureUri, 0), TImage.FromType.CAMERA));
            } else {
                List<Uri> uris = pickedUris(data);
                if (uris.isEmpty()) {
                    listener.takeFail(null, "没有选到图片");
                    return;
                }
                // The system picker can't be given a limit, so images beyond limit are dropped
                // silently here. The real library's own multi-picker stops the user at limit
                // instead.
                for (int i = 0; i < uris.size() && i < limit; i++) {
                    images.add(new TImage(toFilePath(uris.get(i), i), TImage.FromType.OTHER));
                }
            }
        } catch (IOException e) {
            listener.takeFail(TResult.of(images), "无法读取图片：" + e.getMessage());
            return;
        }
        deliver(images);
    }

    private void deliver(ArrayList<TImage> images) {
        if (compressConfig == null) {
            listener.takeSuccess(TResult.of(images));
            return;
        }
        try {
            for (int i = 0; i < images.size(); i++) {
                TImage image = images.get(i);
                image.setCompressPath(compress(image.getOriginalPath(), compressConfig.getLubanOptions(), i));
            }
        } catch (IOException e) {
            listener.takeFail(TResult.of(images), "图片压缩失败：" + e.getMessage());
            return;
        }
        if (!compressConfig.isEnableReserveRaw()) {
            for (TImage image : images) {
                if (image.getFromType() == TImage.FromType.CAMERA) {
                    new File(image.getOriginalPath()).delete();
                }
            }
        }
        listener.takeSuccess(TResult.of(images));
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(null, "没有可以选取图片的应用");
        }
    }

    /**
     * A file Uri can't be handed to another app on Android 7+: share it through the app's
     * FileProvider "<package>.fileprovider". Null when there is no such provider or the file is
     * outside its paths.
     */
    private Uri shareableUri(Uri uri) {
        if (!ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return uri;
        }
        String authority = activity.getPackageName() + ".fileprovider";
        if (activity.getPackageManager().resolveContentProvider(authority, 0) == null) {
            Log.e(TAG, "no FileProvider " + authority + " to share " + uri);
            return null;
        }
        try {
            return FileProvider.getUriForFile(activity, authority, new File(uri.getPath()));
        } catch (IllegalArgumentException e) {
            Log.e(TAG, uri + " is outside the paths of " + authority, e);
            return null;
        }
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** The file behind uri: a file Uri's path, a media file's DATA column, or else a copy of the content. */
    private String toFilePath(Uri uri, int index) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = column < 0 ? null : cursor.getString(column);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // No DATA column for this provider: fall back to copying the content.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File copy = new File(workDir(), "pick_" + System.currentTimeMillis() + "_" + index);
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("no content for " + uri);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return copy.getAbsolutePath();
    }

    /**
     * Scales the image to fit maxWidth x maxHeight (aspect kept, never enlarged), then writes it as
     * JPEG, lowering the quality from 90 in steps of 10 (down to 10) until it fits maxSize bytes.
     */
    private String compress(String path, LubanOptions options, int index) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no file " + path);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        int maxWidth = options == null || options.getMaxWidth() <= 0 ? bounds.outWidth : options.getMaxWidth();
        int maxHeight = options == null || options.getMaxHeight() <= 0 ? bounds.outHeight : options.getMaxHeight();
        int maxSize = options == null ? 0 : options.getMaxSize();

        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (bounds.outWidth / (decode.inSampleSize * 2) >= maxWidth
                && bounds.outHeight / (decode.inSampleSize * 2) >= maxHeight) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(path, decode);
        if (bitmap == null) {
            throw new IOException("can't decode " + path);
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (maxSize > 0 && bytes.size() > maxSize && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        File out = new File(workDir(), "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out.getAbsolutePath();
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private File workDir() throws IOException {
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        return dir;
    }
}
