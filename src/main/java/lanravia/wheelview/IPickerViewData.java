/*
 * Single-method interface whose implementers return a String of text.
 */
package lanravia.wheelview;

public interface IPickerViewData {
    String getPickerViewText();
}
