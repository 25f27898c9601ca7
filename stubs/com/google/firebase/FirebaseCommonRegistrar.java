// Stand-in for the push messaging library's registrar helper that makes a name safe for a header.
package com.google.firebase;

public class FirebaseCommonRegistrar {
    /** The name with every '/' turned into '_'. */
    public static String a(String name) {
        return name.replace('/', '_');
    }
}
