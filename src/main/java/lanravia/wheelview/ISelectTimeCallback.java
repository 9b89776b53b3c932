/*
 * No-argument callback interface declaring a single time-selection-changed hook.
 */
package lanravia.wheelview;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
