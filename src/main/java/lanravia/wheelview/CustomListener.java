/*
 * Single-method callback interface that is handed a View.
 */
package lanravia.wheelview;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
