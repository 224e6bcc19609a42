// Stand-in for the obfuscated protobuf runtime's ExtensionRegistryLite (com.google.b.h0_2): the
// generated classes declare no extensions.
package com.google.b;

public class h0_2 {
}
