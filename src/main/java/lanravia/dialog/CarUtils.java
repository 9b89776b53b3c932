/*
 * Static helpers that show one shared loading spinner and build alert dialogs. The spinner lives
 * in a static field, so only one is shown at a time, and dismissLoading clears it; the context is
 * held weakly. Each showDialog overload turns resource ids or strings into KAlertDialog.Builder
 * calls, then shows the result and returns it. If anything throws, it logs the exception and
 * returns null instead. Overloads with fewer arguments forward to a fuller one, passing 0 or null
 * for the parts they leave out.
 */
package lanravia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;

public class CarUtils {

    /**
     * Held weakly so the static field does not keep the context alive; it is replaced on every
     * showLoading call.
     */
    private static WeakReference<Context> mContext;// 防止内存泄露

    /**
     * The one loading dialog tracked across calls; null before the first show and after
     * dismissLoading.
     */
    private static Dialog dialogLoading;
    private static Dialog dialogLoadingWithMsg;

    public static void showLoading(Context context) {
        showLoading(context, true);
    }

    /**
     * If a spinner is already showing, the call returns early, so the new cancelable value is
     * ignored until that spinner is dismissed.
     */
    public static void showLoading(Context context, boolean cancelable) {
        mContext = new WeakReference<>(context);
        if (dialogLoading != null && dialogLoading.isShowing()) {
            return;
        }
        // A fresh dialog is built each time; the cancelable flag only takes effect when the
        // dialog's onCreate runs during show.
        dialogLoading = new LoadingDialog(mContext.get())
                .setWatchOutsideTouch(false)
                .setDimBehindEnabled(false).setCanCancelable(cancelable);
        dialogLoading.show();
    }

    /**
     * Only a showing dialog is dismissed and cleared; one that is not showing stays referenced.
     */
    public static void dismissLoading() {
        if (dialogLoading != null && dialogLoading.isShowing()) {
            dialogLoading.dismiss();
            dialogLoading = null;
        }
    }

    /**
     * Each int is a resource id, and 0 or less skips that part. For example, buttonRight 0 adds no
     * negative button, and the builder then hides it. Both buttons share one listener, which tells
     * them apart by the which argument. The dialog cannot be cancelled with back.
     */
    public static KAlertDialog showDialog(Context context, DialogInterface.OnClickListener listener, int title, int content, int buttonLeft,
                                          int buttonRight) {
        KAlertDialog.Builder builder = null;
        try {
            builder = new KAlertDialog.Builder(context);
            if (title > 0)
                builder.setTitle(context.getResources().getText(title));
            if (content > 0)
                builder.setMessage(context.getResources().getText(content));
            if (buttonLeft > 0)
                builder.setPositiveButton(context.getResources().getText(buttonLeft), listener);
            if (buttonRight > 0)
                builder.setNegativeButton(context.getResources().getText(buttonRight), listener);
            builder.setCancelable(false);
            return builder.show();
        } catch (Exception e) {
            Log.e("CarUtils", e.getMessage());
            return null;
        }
    }

    public static KAlertDialog showDialog(Context context, DialogInterface.OnClickListener listener, int content, int buttonLeft,
                                          int buttonRight) {
        // Title 0 only skips setTitle; the title view is not hidden, because isHaveTitle stays
        // true.
        return showDialog(context, listener, 0, content, buttonLeft, buttonRight);
    }

    public static KAlertDialog showDialog(Context context, int title, int content, int buttonLeft,
                                          DialogInterface.OnClickListener listener) {
        // Passing 0 for the right button leaves a single positive button.
        return showDialog(context, listener, title, content, buttonLeft, 0);
    }

    public static KAlertDialog showDialog(Context context, DialogInterface.OnClickListener listener, String content, String buttonLeft,
                                          String buttonRight) {
        return showDialog(context, listener, null, content, buttonLeft, buttonRight);
    }

    public static KAlertDialog showDialog(Context context, String title, String content, String buttonLeft,
                                          DialogInterface.OnClickListener listener) {
        return showDialog(context, listener, title, content, buttonLeft, null);
    }

    /**
     * A null title hides the title view. A null buttonLeft leaves the positive button hidden by
     * the builder, and a null or empty buttonRight adds no negative button.
     */
    public static KAlertDialog showDialog(Context context, DialogInterface.OnClickListener listener, String title, String message, String buttonLeft, String buttonRight) {
        KAlertDialog.Builder builder = null;
        try {
            builder = new KAlertDialog.Builder(context);
            if (title != null)
                builder.setTitle(title);
            else
                builder.setIsHaveTitle(false);
            builder.setMessage(message);
            builder.setPositiveButton(buttonLeft, listener);
            if (!TextUtils.isEmpty(buttonRight))
                builder.setNegativeButton(buttonRight, listener);
            builder.setCancelable(false);
            return builder.show();
        } catch (Exception e) {
            Log.e("CarUtils", e.getMessage());
            return null;
        }
    }

    /**
     * Single-button dialog with no title. buttonLeft is looked up without a check, so a bad id
     * ends in the catch and returns null.
     */
    public static KAlertDialog showDialog(Context context, DialogInterface.OnClickListener listener, CharSequence message,
                                          int buttonLeft) {
        KAlertDialog.Builder builder = null;
        try {
            builder = new KAlertDialog.Builder(context);
            builder.setIsHaveTitle(false);
            builder.setMessage(message);
            builder.setPositiveButton(context.getResources().getText(buttonLeft), listener);
            builder.setCancelable(false);
            return builder.show();
        } catch (Exception e) {
            Log.e("CarUtils", e.getMessage());
            return null;
        }
    }

    public interface EditDialogListener {
        void getText(String text);
    }

    /**
     * Image 0 or less hides the image view. A null message or button text hides that part, while a
     * null title just keeps the layout's text. Unlike the other overloads, cancelable is left
     * alone, so the builder default of true holds.
     */
    public static KAlertDialog showDialog(Context context, DialogInterface.OnClickListener listener, CharSequence title, CharSequence message,
                                          int image, CharSequence buttonLeft,
                                          CharSequence buttonRight) {
        KAlertDialog.Builder builder = null;
        try {
            builder = new KAlertDialog.Builder(context);
            builder
                    .setImage(image)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(buttonLeft,listener)
                    .setNegativeButton(buttonRight, listener);
            return builder.show();
        } catch (Exception e) {
            Log.e("CarUtils", e.getMessage());
            return null;
        }
    }

}
