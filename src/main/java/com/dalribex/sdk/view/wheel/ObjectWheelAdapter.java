package com.dalribex.sdk.view.wheel;

/**
 * The simple Array wheel adapter
 * 
 */
public class ObjectWheelAdapter<T> implements WheelAdapter {

    /**
     * The default items length
     */
    public static final int DEFAULT_LENGTH = -1;

    // items
    private T[] items;
    // length
    private int length;

    /**
     * Constructor
     * @param items the items
     * @param length the max items length
     */
    public ObjectWheelAdapter(T[] items, int length) {
        // The array is kept as given; a length of -1 (DEFAULT_LENGTH) means the wheel uses its
        // default width.
        this.items = items;
        this.length = length;
    }

    /**
     * Contructor
     * @param items the items
     */
    public ObjectWheelAdapter(T[] items) {
        this(items, DEFAULT_LENGTH);
    }
    
    @Override
    public String getItem(int index) {
        // An index outside the array gives null rather than throwing; a null element inside the
        // range still throws on toString.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
