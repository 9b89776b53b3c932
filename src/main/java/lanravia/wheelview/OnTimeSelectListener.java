/*
 * Callback interface receiving a selected Date together with a View.
 */
package lanravia.wheelview;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
