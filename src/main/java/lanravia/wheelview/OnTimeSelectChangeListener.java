/*
 * Callback interface receiving a Date when the time selection changes.
 */
package lanravia.wheelview;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
