// Stand-in for the crash reporter's native component (library internals the app's files merged in).
package k8;

public interface a_2 {
}
