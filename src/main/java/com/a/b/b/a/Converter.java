package com.a.b.b.a;

public interface Converter {
    Object convert(int Value, Object otherCase);
}
