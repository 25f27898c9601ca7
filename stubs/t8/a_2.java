// Stand-in for the crash reporter's report serializer (library internals the app's files merged in).
package t8;

public final class a_2 {
    public static final b9.d_2 b = new b9.d_2();
}
