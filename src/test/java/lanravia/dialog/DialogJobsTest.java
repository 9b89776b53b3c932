/*
 * Exercises the library's dialogs on a Robolectric activity: the alert dialog built through
 * CarUtils and through KAlertDialog.Builder, the loading dialog, and the birthday date wheel. Each
 * test shows a dialog, reads its views by resource id, taps a button with performClick and checks
 * the callback and that the dialog closed. Robolectric's ShadowDialog finds dialogs that the calls
 * under test do not return.
 */
package lanravia.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import lanravia.wheelview.PayTypeWheelDialog;
import lanravia.wheelview.WheelView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The dialog jobs of the lanravia library layer: alert dialog, loading dialog, date wheel. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {

    /**
     * setup() takes the activity through create, start and resume, so each dialog has a live
     * activity to attach to; JUnit builds a new test object, and so a new activity, for every
     * test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void alertDialogShowsTitleMessageButtonsAndCallsBack() {
        // Records each which value the listener gets, so the test can check that the ok button
        // reports BUTTON_POSITIVE.
        final List<Integer> clicks = new ArrayList<>();
        KAlertDialog dialog = CarUtils.showDialog(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicks.add(which);
            }
        }, "退出", "确定要退出吗？", "确定", "取消");
        assertTrue(dialog.isShowing());
        assertEquals("退出", text(dialog, R.id.k_alert_dialog_title));
        assertEquals("确定要退出吗？", text(dialog, R.id.k_alert_dialog_message));
        assertEquals("确定", text(dialog, R.id.button_ok));
        assertEquals("取消", text(dialog, R.id.button_cancel));

        // One click must both call the listener and close the dialog; the assertions below check
        // each in turn.
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertDialogWithOneButtonHidesTheOther() {
        // The listener is null here, so the ok click must still close the dialog without any
        // callback to call.
        KAlertDialog dialog = CarUtils.showDialog(activity, null, "已发送", com.sydelia.teltevel.R.string.btn_ok);
        assertEquals(View.GONE, dialog.findViewById(R.id.button_cancel).getVisibility());
        dialog.findViewById(R.id.button_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertDialogTakesOpaqueColoursAndMessageSizeAndShowsItsViewAgain() {
        TextView custom = new TextView(activity);
        KAlertDialog.Builder builder = new KAlertDialog.Builder(activity).setMessage("内容").setView(custom)
                .setPositiveButton("确定", null).setPositiveButtonTextColor(0xFF3366CC)
                .setNegativeButton("取消", null).setNegativeButtonTextColor(0xFF222222).setMessageSize(20);
        KAlertDialog first = builder.show();
        assertEquals(0xFF3366CC, ((TextView) first.findViewById(R.id.button_ok)).getCurrentTextColor());
        assertEquals(0xFF222222, ((TextView) first.findViewById(R.id.button_cancel)).getCurrentTextColor());
        // setMessageSize is read as sp, so the expected pixel size is 20 times scaledDensity, for
        // example 30 px at a scaledDensity of 1.5; the 0.01 delta allows for float rounding.
        assertEquals(20 * activity.getResources().getDisplayMetrics().scaledDensity,
                ((TextView) first.findViewById(R.id.k_alert_dialog_message)).getTextSize(), 0.01);
        first.dismiss();
        // Showing the same builder again must move the one custom view into the new dialog's
        // frame_view, since a view can have only one parent.
        KAlertDialog second = builder.show();
        assertSame(second.findViewById(R.id.frame_view), custom.getParent());
    }

    @Test
    public void loadingDialogAnimatesUntilDismissed() {
        CarUtils.showLoading(activity);
        // showLoading returns no dialog, so the test takes the one most recently shown from
        // Robolectric's record.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof LoadingDialog && shown.isShowing());
        ImageView loading = (ImageView) shown.findViewById(R.id.iv_loading);
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());
        CarUtils.dismissLoading();
        assertFalse(shown.isShowing());
    }

    @Test
    public void dateWheelReportsTheChosenBirthday() {
        final String[] picked = new String[1];
        PayTypeWheelDialog wheel = new PayTypeWheelDialog();
        wheel.setSelectType(PayTypeWheelDialog.SelectType.BIRTHDAY);
        wheel.getWheel(activity, 1990, 5, 20, 0, 0, new lanravia.wheelview.WheelViewListener() {
            @Override
            public void onSelectionChanged(int selectedIndex, String item, WheelView... views) {
                picked[0] = item;
            }
        });
        wheel.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Runs the work already posted to the main looper, so the wheel is set up before the
        // confirm button is tapped.
        ShadowLooper.idleMainLooper();
        shown.findViewById(lanravia.wheelview.R.id.dialog_yes).performClick();
        // The listener gets the picked date as one string made from the year, month and day passed
        // to getWheel.
        assertEquals("1990年5月20日", picked[0]);
        assertFalse(shown.isShowing());
        // The wheel shows the same dialog again, so the shown reference still points at its views.
        wheel.show(); // after a confirm the left button clears
        assertEquals("清空", text(shown, lanravia.wheelview.R.id.dialog_no));
    }

    /**
     * Reads a TextView's text by id; it throws if the id is absent or is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
