/*
 * Callback interface receiving three option indices together with a View.
 */
package lanravia.wheelview;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3, View v);
}
