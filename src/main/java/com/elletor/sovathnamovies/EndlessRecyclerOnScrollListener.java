package com.elletor.sovathnamovies;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once the last cell of the grid comes into view, at most once for each number
 * of items, so a page that adds nothing asks no further.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final GridLayoutManager layoutManager;
    private int current_page = 1;
    private int askedAtCount = 0;

    public EndlessRecyclerOnScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = layoutManager.getItemCount();
        if (count > askedAtCount && layoutManager.findLastVisibleItemPosition() == count - 1) {
            askedAtCount = count;
            current_page++;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int current_page);
}
