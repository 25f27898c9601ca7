// Stand-in for the crash reporter's no-op deferred handler (library internals the app's files merged in).
package i8;

import g9.a_2;

public final class x_2 {
    public static final a_2.a_3<Object> c = provider -> {
    };
}
