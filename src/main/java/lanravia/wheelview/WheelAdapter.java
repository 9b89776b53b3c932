package lanravia.wheelview;

/**
 * Supplies the wheel's items by position; indexOf maps an item back to its position.
 */
public interface WheelAdapter<T> {
    
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * 
     * @param index the item index
     * @return the wheel item
     */
    T getItem(int index);
    
    /**
     * Gets the index of the given item.
     * 
     * @param o the item to look up
     * @return the item index
     */
    int indexOf(T o);
}
