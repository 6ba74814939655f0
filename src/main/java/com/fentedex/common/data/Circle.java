package com.fentedex.common.data;

/**
 * Result code of a circle backend answer, read before the body is handed on.
 */
public class Circle {
    public int result;
}
