/*
 * Callback interface receiving three int option indices on each change.
 */
package lanravia.wheelview;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3);
}
