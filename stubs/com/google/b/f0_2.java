// Stand-in for the obfuscated protobuf runtime's ExtensionRegistry (com.google.b.f0_2).
package com.google.b;

public class f0_2 extends h0_2 {
}
