/*
 * Calls start on a new g20 built from each string given to q; the constructor ignores its
 * argument.
 */
package app.news2;

import y5.g20;
import y5.h20;

public class BackgroundTaskLauncher implements h20 {

    public BackgroundTaskLauncher(int variant) {
    }

    @Override
    public void q(String str) {
        new g20(str).start();
    }
}
