// Stand-in for the crash reporter's report with its session and file (library internals the app's files merged in).
package n8;

import java.io.File;

public final class z_2 {
    private final String sessionId;
    private final File file;

    public z_2(String sessionId, File file) {
        this.sessionId = sessionId;
        this.file = file;
    }

    public File b() {
        return file;
    }

    public String c() {
        return sessionId;
    }
}
