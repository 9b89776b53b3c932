/*
 * Callback interface receiving the int index of a selected item.
 */
package lanravia.wheelview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
