/*
 * Builds a bottom-anchored Dialog with five WheelViews and passes them, with selectType and the
 * starting values, to WheelViewUtils. Call setSelectType (and set isData if needed) before
 * getWheel, because getWheel reads both. show does nothing until getWheel has created the dialog.
 * Confirm reads each wheel's current item as a String and joins them for the listener. It also
 * sets isData, which turns the negative button from cancel into clear. Clear resets the year and
 * month results and sends the listener an empty string.
 */
package lanravia.wheelview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class PayTypeWheelDialog {
    private Dialog dialog;
    private View layout;
    /**
     * Read only inside getWheel, so changing it later does not affect a dialog that is already
     * built.
     */
    private SelectType selectType;

    public SelectType getSelectType() {
        return selectType;
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
    }

    public enum SelectType {
        BIRTHDAY, TIME
    }

    String yearResult;
    String monthResult;
    String dayResult;
    /**
     * Hour and minute start empty, so they add nothing to the joined result while wheels 4 and 5
     * have no adapter.
     */
    String hourResult = "";
    String minuteResult = "";

    /**
     * Becomes true after a confirm and false after a clear. It chooses between the labels 清空
     * (clear) and 取消 (cancel).
     */
    boolean isData;

    WheelViewListener wheelViewListener;

    public void setWheelViewListener(WheelViewListener wheelViewListener) {
        this.wheelViewListener = wheelViewListener;
    }

    public void getWheel(Activity activity, int year, int month,
                         int day, int hour, int minute, final WheelViewListener wheelViewListener) {
        // The click handlers capture the final parameter, which shadows this field, so a later
        // setWheelViewListener does not reach them.
        this.setWheelViewListener(wheelViewListener);

        layout = activity.getLayoutInflater().inflate(R.layout.layout_select_date_dialog, null);
        final WheelView wheel1 = (WheelView) layout.findViewById(R.id.wheel_1);
        final WheelView wheel2 = (WheelView) layout.findViewById(R.id.wheel_2);
        final WheelView wheel3 = (WheelView) layout.findViewById(R.id.wheel_3);
        final WheelView wheel4 = (WheelView) layout.findViewById(R.id.wheel_4);
        final WheelView wheel5 = (WheelView) layout.findViewById(R.id.wheel_5);
        TextView placeholder = (TextView) layout.findViewById(R.id.placeholder);
        final TextView dialogNo = (TextView) layout.findViewById(R.id.dialog_no);
        // The label follows isData: set here, and again on each confirm or clear.
        if (isData) {
            dialogNo.setText("清空");
        } else {
            dialogNo.setText("取消");
        }
        TextView dialogYes = (TextView) layout.findViewById(R.id.dialog_yes);
        // The instance is not kept; only the wheels handed to it stay in the layout.
        new WheelViewUtils(selectType, year, month, day, hour, minute, wheel1, wheel2, wheel3, wheel4, wheel5);
        // Each getWheel call builds a new dialog, which replaces the one show would open.
        dialog = new Dialog(activity, R.style.sa_WheelDialog);
        //点击半透明的地方消失
        placeholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only year and month are reset here; day, hour and minute keep their last values.
                if (isData) {
                    yearResult = "0";
                    monthResult = "0";
                    isData = false;
                    dialogNo.setText("取消");
                    if (wheelViewListener != null) {
                        // Uses the two-argument form with code 2 and an empty string; the confirm
                        // path below also passes the wheels.
                        wheelViewListener.onSelectionChanged(2, "");
                    }
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }

            }
        });
        dialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The casts expect String items, as NumericWheelAdapter returns for in-range
                // indices. A month of 3 and a day of 15 add "3月15日" to the result.
                yearResult = (String) wheel1.getAdapter().getItem(wheel1.getCurrentItem());
                monthResult = (String) wheel2.getAdapter().getItem(wheel2.getCurrentItem());
                dayResult = (String) wheel3.getAdapter().getItem(wheel3.getCurrentItem());
                if (wheel4.getAdapter() != null) {
                    hourResult = (String) wheel4.getAdapter().getItem(wheel4.getCurrentItem());
                }
                if (wheel5.getAdapter() != null) {
                    minuteResult = (String) wheel5.getAdapter().getItem(wheel5.getCurrentItem());
                }
                if (wheelViewListener != null) {
                    wheelViewListener.onSelectionChanged(2, yearResult + monthResult + dayResult + hourResult + minuteResult, wheel1, wheel2, wheel3, wheel4, wheel5);
                }
                // The label flips here so the button offers clear now and on the next getWheel.
                isData = true;
                dialogNo.setText("清空");
                dialog.dismiss();
            }
        });
        Window mWindow = dialog.getWindow();
        // The window animation and Gravity.BOTTOM anchor the dialog to the bottom of the screen.
        mWindow.setWindowAnimations(R.style.sa_bottomWindowAnim);
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(mLayoutParams);
        dialog.setContentView(layout);
    }

    public void show() {
        // The null check makes show a no-op before getWheel has run.
        if (dialog != null) {
            dialog.show();
        }
    }
}
