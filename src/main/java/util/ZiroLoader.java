package util;

import android.os.Handler;

import common.StartRunnable;

import app.obbefen.news.ZiroActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * First run only: puts the shipped database (asset bookmark.db, tables "main" and "event") in
 * place of the app's bookmark.db, then posts the splash's next step on the handler.
 */
public final class ZiroLoader implements Runnable {
    public final ZiroActivity activity;
    public final Handler handler;

    public ZiroLoader(ZiroActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // A failed copy is only logged; the app then goes on with the database it has.
        try {
            File database = activity.getDatabasePath("bookmark.db");
            database.getParentFile().mkdirs();
            InputStream in = activity.getAssets().open("bookmark.db");
            OutputStream out = new FileOutputStream(database);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        handler.post(new StartRunnable(activity));
    }
}
