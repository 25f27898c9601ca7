// Stand-in for the crash reporter's analytics event receiver (library internals the app's files merged in).
package l8;

import android.os.Bundle;

public interface a_2 {
    void b(String name, Bundle params);
}
