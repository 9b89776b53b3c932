/*
 * A custom alert dialog and its builder. The Builder collects text, listeners, image, sizes,
 * colors and a custom view. create() then inflates the alert layout, fills or hides each part, and
 * wires both buttons to one click handler that calls the matching listener and then dismisses.
 * show() on the dialog widens the window to 85% of the display after the framework shows it, and
 * dismiss() runs an optional callback afterward. Builder.show() creates, shows and remembers the
 * dialog for getDialog().
 */
package lanravia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KAlertDialog extends Dialog {

    /**
     * Run after every dismiss; set from the builder in create, or later through
     * setDismissCallBack.
     */
    private OnDialogDismissCallBack dismissCallBack;

    @Override
    public void show() {
        // The window animation and width are changed after super.show, so they apply to the window
        // the framework has just set up.
        super.show();
        getWindow().setWindowAnimations(R.style.AlertAnim);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A display 1080 px wide gives (int)(1080 * 0.85) = 918 px.
        lp.width = (int) (display.getWidth() * 0.85);
        getWindow().setAttributes(lp);
    }

    public KAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public KAlertDialog(Context context) {
        super(context);
    }

    /**
     * Updates the text only if the content has a view with the platform message id; otherwise it
     * does nothing. Messages given to the builder go through its own field instead.
     */
    public void setMessage(CharSequence message) {
        TextView tv = (TextView) this.findViewById(android.R.id.message);
        if (null != tv) {
            tv.setText(message);
        }
    }

    /**
     * Setters only store values and return the builder for chaining; no view is touched until
     * create, so setter order does not matter. The int text setters resolve the resource at once
     * through the context.
     */
    public static class Builder {

        private Context context;

        private CharSequence positiveButtonText;
        private CharSequence negativeButtonText;

        private CharSequence title;
        private CharSequence message;
        private View view;

        private KAlertDialog dialog;

        private OnDialogDismissCallBack m_DismissCallBack;

        private DialogInterface.OnClickListener negativeButtonClickListener;

        private DialogInterface.OnClickListener positiveButtonClickListener;

        /**
         * Passed to the dialog's setCancelable in create; true unless changed.
         */
        private boolean cancelable = true;
        /**
         * title
         * 默认显示title
         */
        private boolean isHaveTitle = true;

        /**
         * Drawable resource id; 0 or less hides the image view.
         */
        private int image;

        /**
         * Message文字大小
         */
        private int messageSize;

        /**
         * Button text sizes are applied only when greater than 0, and colors only when not 0;
         * otherwise the layout values stay.
         */
        private int positivrButtonTextSize;

        private int positiveButtonTextColor;

        private int negativeButtonTextColor;

        private int negativeButtonTextSize;


        /**
         * Drawable applied to the root view only when greater than 0.
         */
        private int backgroundResource;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the dialog from the last Builder.show(); null before any show, or if only create
         * was used.
         */
        public KAlertDialog getDialog() {
            return dialog;
        }

        public void setDialog(KAlertDialog dialog) {
            this.dialog = dialog;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setIsHaveTitle(boolean isHaveTitle) {
            this.isHaveTitle = isHaveTitle;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setImage(int resId) {
            this.image = resId;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setView(View v) {
            this.view = v;
            return this;
        }

        public Builder setBackgroundResource(int backgroundResource) {
            this.backgroundResource = backgroundResource;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(positiveButtonText), listener);
        }

        public Builder setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setMessageSize(int messageSize) {
            this.messageSize = messageSize;
            return this;
        }

        public Builder setPositiveButtonTextColor(int color) {
            this.positiveButtonTextColor = color;
            return this;
        }

        public Builder setPositiveButtonTextSize(int size) {
            this.positivrButtonTextSize = size;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(negativeButtonText), listener);
        }

        public Builder setNegativeButton(CharSequence negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButtonTextColor(int color) {
            this.negativeButtonTextColor = color;
            return this;
        }

        public Builder setNegativeButtonTextSize(int size) {
            this.negativeButtonTextSize = size;
            return this;
        }

        public Builder setDissMissCallBack(OnDialogDismissCallBack callBack){
            m_DismissCallBack = callBack;
            return this;
        }

        /**
         * Each call inflates a new layout and returns a new dialog, so one builder can make
         * several dialogs; only the custom view object is shared between them.
         */
        public KAlertDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final KAlertDialog dialog = new KAlertDialog(context, R.style.KAlertDialogTheme);

            View layout = inflater.inflate(R.layout.k_dialog_alert, null);

            dialog.setContentView(layout);

            View midLine = layout.findViewById(R.id.mid_line);
            View horMIdLine = layout.findViewById(R.id.hor_mid_line);

            View dialog_alert_root = layout.findViewById(R.id.dialog_alert_root);
            ImageView imagView  = (ImageView) layout.findViewById(R.id.k_alert_dialog_image);
            TextView titileView = (TextView) layout.findViewById(R.id.k_alert_dialog_title);
            TextView messageTV  = (TextView) layout.findViewById(R.id.k_alert_dialog_message);
            TextView btnOkTV    = (TextView) layout.findViewById(R.id.button_ok);
            TextView btnCancel = (TextView) layout.findViewById(R.id.button_cancel);
            TextView btnTemp = (TextView)layout.findViewById(R.id.button_temp);
            View background = layout.findViewById(R.id.no_button_dialog_bg_temp);
            LinearLayout contentLL = (LinearLayout) layout.findViewById(R.id.layout_dialog_content);
            FrameLayout frameView = (FrameLayout) layout.findViewById(R.id.frame_view);

            // Lets links inside a spanned message respond to taps.
            messageTV.setMovementMethod(LinkMovementMethod.getInstance());

            // One handler serves both buttons, matched by view id. The listener runs first with
            // the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and then the dialog is dismissed,
            // so a listener cannot keep it open. With no listener, the button just dismisses.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.button_ok) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                    if (id == R.id.button_cancel) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }
            };
            
            if (backgroundResource > 0){
                dialog_alert_root.setBackgroundResource(backgroundResource);
            }

            if (image>0){
                imagView.setImageResource(image);
            }else{
                imagView.setVisibility(View.GONE);
            }
            
            if (title != null) {
                titileView.setText(title);
            }

            // With a positive text, the ok button gets the text, the handler, and any color or
            // size override.
            if (positiveButtonText != null) {
                btnOkTV.setText(positiveButtonText);
                btnOkTV.setOnClickListener(onClickListener);
                if (positiveButtonTextColor != 0){
                    btnOkTV.setTextColor(positiveButtonTextColor);
                }
                if (positivrButtonTextSize > 0){
                    btnOkTV.setTextSize(positivrButtonTextSize);
                }
            } else {
                // No positive button. If there is no negative one either, the horizontal divider
                // goes and the content area takes the no-button background from a template view.
                // Otherwise the cancel button, now alone, takes the template button background.
                if (negativeButtonText==null){
                    horMIdLine.setVisibility(View.GONE);
                    contentLL.setBackgroundDrawable(background.getBackground());
                }
                midLine.setVisibility(View.GONE);
                btnOkTV.setVisibility(View.GONE);
                btnOkTV.getPaint().setFakeBoldText(false);
                btnCancel.setBackgroundDrawable(btnTemp.getBackground());
            }
            
            if (negativeButtonText != null) {
                btnCancel.setText(negativeButtonText);
                btnCancel.setOnClickListener(onClickListener);
                if (negativeButtonTextColor != 0){
                    btnCancel.setTextColor(negativeButtonTextColor);
                }
                if (negativeButtonTextSize > 0){
                    btnCancel.setTextSize(negativeButtonTextSize);
                }
            } else {
                // No negative button: the divider between the buttons and the cancel button go,
                // and the ok button takes the template background. With neither text set, both
                // buttons end up hidden.
                midLine.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnOkTV.getPaint().setFakeBoldText(false);
                btnOkTV.setBackgroundDrawable(btnTemp.getBackground());
            }
            
            if (message != null) {
                messageTV.setText(message);
                // The size starts at 15 sp on every create. A positive messageSize replaces it,
                // and the int setTextSize is also in sp, so messageSize 18 gives 18 sp.
                messageTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                if (messageSize > 0){
                    messageTV.setTextSize(messageSize);
                }
            } else {
                // A null message hides the message view; an empty string still shows it.
                messageTV.setVisibility(View.GONE);
            }

            // frame_view is made visible only when a custom view is given. A view shown by an
            // earlier create() leaves that dialog first.
            if (view!=null) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                frameView.setVisibility(View.VISIBLE);
                frameView.addView(view);
            }

            // Hiding happens after setText, so a title set together with isHaveTitle false is
            // stored but not shown.
            if (!isHaveTitle){
                titileView.setVisibility(View.GONE);
            }

            // Passes the builder's callback, possibly null, so the dialog's dismiss knows what to
            // run.
            dialog.setDismissCallBack(m_DismissCallBack);
            dialog.setContentView(layout);
            // The back key follows the builder flag; closing by touch outside is not changed here.
            dialog.setCancelable(cancelable);

            return dialog;
        }

        public KAlertDialog show() {
            // Showing runs KAlertDialog.show, which applies the animation and the 85% width before
            // the dialog is stored.
            KAlertDialog dialog = create();
            dialog.show();
            setDialog(dialog);
            return dialog;
        }


    }

    /**
     * Replaces any callback set by the builder; null turns it off.
     */
    public void setDismissCallBack(OnDialogDismissCallBack call) {
        this.dismissCallBack = call;
    }

    /**
     * Notified after the dialog has been dismissed, with no arguments.
     */
    public interface OnDialogDismissCallBack{
        void dismiss();    }

    @Override
    public void dismiss() {
        // The callback runs after super.dismiss on every dismiss, including those from the button
        // handler.
        super.dismiss();
        if (null != dismissCallBack){
            dismissCallBack.dismiss();
        }
    }
}
