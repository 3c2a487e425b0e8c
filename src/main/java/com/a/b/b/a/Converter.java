/*
 * Turns a data object into another object, chosen by an integer type code.
 */
package com.a.b.b.a;

public interface Converter {
    Object convert(int type, Object data);
}
