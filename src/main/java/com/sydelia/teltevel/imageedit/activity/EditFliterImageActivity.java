/*
 * The start helper gathers the picked media paths and the output path into the intent. onCreate
 * decodes the first path scaled down, builds one clickable label per filter name and selects 原图.
 * Selecting a filter stores its index and only sets a colour filter on the ImageView, so the
 * decoded bitmap is never changed while previewing. On "完成", save rebuilds the matrix for the
 * stored index and hands the bitmap to write on a worker thread. The saving flag blocks a second
 * save until the result comes back on the UI thread.
 */
package com.sydelia.teltevel.imageedit.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravia.utils.ToastUtil;
import com.pelvatec.camera.MediumEntity;
import com.sydelia.teltevel.R;
import com.sydelia.teltevel.ui.BaseActivity;
import com.sydelia.teltevel.ui.BasePresenter;
import com.sydelia.teltevel.ui.IView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import lanravia.dialog.CarUtils;

/**
 * Colour-filter editor for a picked photo. Shows the first image of the list, offers a row of
 * filters (原图, 黑白, 怀旧, 暖色, 冷色, 鲜艳) previewed live, and on "完成" writes the filtered
 * image to the output path (PNG, or JPEG for a .jpg/.jpeg path) and returns RESULT_OK with that
 * path in the String extra "extra_output".
 */
public class EditFliterImageActivity extends BaseActivity<BasePresenter<IView>> {

    public static final String EXTRA_OUTPUT = "extra_output";
    /**
     * Only read back in onCreate, where path 0 is the image edited.
     */
    private static final String EXTRA_PATHS = "extra_paths";
    /** Longest side of the decoded image, which is also the size written out. */
    private static final int MAX_SIDE = 1920;

    /**
     * The index of each name matches a case of filterMatrix and the order of the labels in
     * llFilters, so the three must change together.
     */
    private static final String[] FILTER_NAMES = {"原图", "黑白", "怀旧", "暖色", "冷色", "鲜艳"};

    private ImageView ivEditImage;
    private LinearLayout llFilters;
    private Bitmap source;
    private String outputPath;
    private int selectedFilter;
    /**
     * Set while a save is running, to ignore repeated taps on the menu.
     */
    private boolean saving;

    /**
     * @param mediums     the picked media; the first one is edited
     * @param outputPath  where the edited image is written
     * @param requestCode passed to startActivityForResult
     */
    public static void start(Activity activity, List<? extends MediumEntity> mediums, String outputPath, int requestCode) {
        // Null media and media without a path are skipped, so the image edited is the first medium
        // that has a path. An empty list makes onCreate cancel.
        ArrayList<String> paths = new ArrayList<>();
        if (mediums != null) {
            for (MediumEntity medium : mediums) {
                if (medium != null && !TextUtils.isEmpty(medium.getMediumPath())) {
                    paths.add(medium.getMediumPath());
                }
            }
        }
        Intent intent = new Intent(activity, EditFliterImageActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra(EXTRA_OUTPUT, outputPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_fliter_image);
        setToolBar(findViewById(R.id.toolbar));
        setTitle(getString(R.string.edit_image_title), true);
        setMenu(getString(R.string.edit_image_done));
        setMenuOnClickListener(v -> save());
        ivEditImage = findViewById(R.id.iv_edit_image);
        llFilters = findViewById(R.id.ll_edit_filters);

        outputPath = getIntent().getStringExtra(EXTRA_OUTPUT);
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths != null && !paths.isEmpty()) {
            source = decode(paths.get(0));
        }
        // An unreadable image or a missing output path ends the screen with RESULT_CANCELED and no
        // extra.
        if (source == null || TextUtils.isEmpty(outputPath)) {
            ToastUtil.shortToast(getString(R.string.edit_image_format_error));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ivEditImage.setImageBitmap(source);
        addFilterViews();
        // Starts with no filter and the first label marked as selected.
        selectFilter(0);
    }

    private void addFilterViews() {
        // 12 dp converted to pixels; at density 3 this is 36 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < FILTER_NAMES.length; i++) {
            // Final copy so the click lambda gets this label's own index.
            final int index = i;
            TextView tv = new TextView(this);
            tv.setText(FILTER_NAMES[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(15);
            tv.setPadding(padding, padding, padding, padding);
            tv.setOnClickListener(v -> selectFilter(index));
            llFilters.addView(tv, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void selectFilter(int index) {
        selectedFilter = index;
        ColorMatrix matrix = filterMatrix(index);
        if (matrix == null) {
            ivEditImage.clearColorFilter();
        } else {
            ivEditImage.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        // Assumes every child of llFilters is one of the labels added above, in the same order.
        for (int i = 0; i < llFilters.getChildCount(); i++) {
            TextView tv = (TextView) llFilters.getChildAt(i);
            tv.setSelected(i == index);
            tv.setTextColor(getResources().getColor(i == index ? R.color.edit_image_filter_selected : R.color.edit_image_filter_normal));
        }
    }

    /** The colour matrix of filter {@code index}; null for 原图. */
    static ColorMatrix filterMatrix(int index) {
        ColorMatrix matrix = new ColorMatrix();
        switch (index) {
            case 1: // 黑白
                // Saturation 0 maps each pixel to its grey value.
                matrix.setSaturation(0f);
                return matrix;
            case 2: // 怀旧 (sepia)
                // The rows give output R, G, B and A as weighted sums of input R, G, B; alpha is
                // kept. For white, red's weights add up to 1.351, so the result is clamped at 255.
                matrix.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                return matrix;
            case 3: // 暖色
                // Per-channel scale. For example, grey (200, 200, 200) becomes (220, 200, 170):
                // more red, less blue.
                matrix.setScale(1.1f, 1.0f, 0.85f, 1.0f);
                return matrix;
            case 4: // 冷色
                // The mirror of 暖色: (200, 200, 200) becomes (170, 200, 220).
                matrix.setScale(0.85f, 1.0f, 1.1f, 1.0f);
                return matrix;
            case 5: // 鲜艳
                // Saturation above 1 pushes colours further from their grey value.
                matrix.setSaturation(1.6f);
                return matrix;
            default: // 原图
                return null;
        }
    }

    private void save() {
        if (saving) {
            return;
        }
        // Cleared only in the UI-thread callback below, so a failed save can be tried again.
        saving = true;
        CarUtils.showLoading(this);
        // Values are captured at tap time, so the worker uses the filter that was selected when 完成
        // was pressed.
        final Bitmap src = source;
        final ColorMatrix matrix = filterMatrix(selectedFilter);
        final String path = outputPath;
        new Thread(() -> {
            final boolean ok = write(src, matrix, path);
            runOnUiThread(() -> {
                CarUtils.dismissLoading();
                saving = false;
                if (ok) {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_OUTPUT, path));
                    finish();
                } else {
                    ToastUtil.shortToast(getString(R.string.edit_image_save_fail));
                }
            });
        }, "edit-image-save").start();
    }

    /** Draws src through the filter and writes it to path. */
    static boolean write(Bitmap src, ColorMatrix matrix, String path) {
        // The output is the same size as the decoded source, so its longest side is also at most
        // MAX_SIDE.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Bitmap filtering is requested; at the 1:1 scale used here it has little effect.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (matrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        // Drawing at (0, 0) with the colour filter bakes the preview's matrix into the output
        // pixels.
        canvas.drawBitmap(src, 0, 0, paint);
        File file = new File(path);
        File parent = file.getParentFile();
        // Creates missing parent folders; if that fails, the FileOutputStream below throws and the
        // result is false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        String lower = path.toLowerCase();
        // The check ignores case, so "photo.JPG" is written as JPEG. Any other name, even without
        // an extension, is written as PNG, which ignores the quality of 90.
        boolean jpeg = lower.endsWith(".jpg") || lower.endsWith(".jpeg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            return out.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, os);
        } catch (IOException e) {
            return false;
        } finally {
            // Only the filtered copy is recycled; source is still on screen.
            out.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Decodes path scaled down so its longest side is at most MAX_SIDE; null if it is no image. */
    private static Bitmap decode(String path) {
        // Read through our own streams: BitmapFactory.decodeFile closes its stream through
        // libcore, which the JVM host does not allow to touch the file descriptor.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        decodeStream(path, bounds);
        // A file that is not an image, or cannot be opened, leaves the sizes at 0 or -1.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample size doubles until the longest side fits. For 4000x3000, sample 2 gives 2000
        // (still above 1920) and sample 4 gives 1000, which is decoded as 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The second pass decodes the pixels at that reduced size; it returns null if decoding
        // fails.
        return decodeStream(path, options);
    }

    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            // Returns null when the data cannot be decoded; a missing file ends in the catch
            // block, which also returns null.
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
