/*
 * A generic hook that converts a raw byte array into a result of type T.
 */
package com.dalribex.util.carconnector.bluebox;

public interface IBoxResultHandler<T> {
    T getResult(byte[] array);
}
