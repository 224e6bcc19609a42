// Stand-in for the obfuscated protobuf runtime's MessageOrBuilder (com.google.b.f_2).
package com.google.b;

public interface f_2 {
}
