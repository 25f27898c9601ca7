package app.news;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class RecyclerUtils {

    /**
     * Sets the layoutManager for the recyclerView and creates the ArrayList for the Adapter.
     *
     * @param recycler the recyclerView within the UI that is referenced by the Java code.
     * @return a new ArrayList for the Adapter.
     */
    public static ArrayList setupRecycler(RecyclerView recycler, LinearLayoutManager layoutManager) {
        // Throws if layoutManager is already attached to another RecyclerView. The returned raw
        // list is empty, and the caller owns it.
        recycler.setLayoutManager(layoutManager);
        return new ArrayList();
    }
}
