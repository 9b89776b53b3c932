/*
 * Callback interface receiving a single Object on dismissal.
 */
package lanravia.wheelview;

/**
 * 消失接口
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
