// Stand-in for the task library's continuation (library internals the app's files merged in).
package t6;

public interface a_2 {
    Object m(i_2 task);
}
