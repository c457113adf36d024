/*
 * Declares an empty public class with no fields or methods.
 */
package com.drarebex.blue3.util;

public class bitmapRecycle {
}
