// Stand-in for the component library's value provider (library internals the app's files merged in).
package g9;

public interface b_2<T> {
    T get();
}
