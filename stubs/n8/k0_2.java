// Stand-in for the crash reporter's report sender (library internals the app's files merged in).
package n8;

public final class k0_2 {
}
