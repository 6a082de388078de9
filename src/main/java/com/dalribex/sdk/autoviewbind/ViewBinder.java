/*
 * Implemented by generated classes that look up target's views through finder on source.
 */
package com.dalribex.sdk.autoviewbind;

public interface ViewBinder<T> {
    void bind(Finder finder, T target, Object source);
}
