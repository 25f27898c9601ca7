// Stand-in for the crash reporter's analytics event logger (library internals the app's files merged in).
package j8;

public final class b_2 {
    public final l8.a_2 b;

    public b_2(l8.a_2 receiver) {
        this.b = receiver;
    }
}
