/*
 * Declares one callback that receives a selected index, its item text, and any number of wheel
 * views.
 */
package lanravia.wheelview;

public interface WheelViewListener {
    void onSelectionChanged(int selectedIndex, String item, WheelView... views);
}
