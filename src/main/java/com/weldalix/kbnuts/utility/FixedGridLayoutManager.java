/*
 * RecyclerView layout manager for a table that scrolls both ways. onLayoutChildren measures item 0
 * to get the cell size and clamps the offsets. The scroll methods move offsetX and offsetY within
 * the range from 0 to their maximum. fill rebuilds the attached views from those offsets on every
 * call. setTotalColumnCount needs a positive count, since the row and column arithmetic divides by
 * it.
 */
package com.weldalix.kbnuts.utility;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Lays items out in rows of totalColumnCount cells, each as wide and as tall as the first item
 * measures at its own width, and scrolls both ways: rows wider than the list scroll sideways and
 * the rows scroll down. Only the cells in view are attached.
 */
public class FixedGridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Defaults to a single column until setTotalColumnCount is called.
     */
    private int totalColumnCount = 1;
    private int cellWidth;
    private int cellHeight;
    private int offsetX;
    private int offsetY;

    public void setTotalColumnCount(int count) {
        totalColumnCount = count;
        // requestLayout reruns onLayoutChildren, which clamps the offsets again for the new width.
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        // Math.max(1, ...) keeps the divisions in fill from dividing by zero when the first item
        // measures 0.
        cellWidth = Math.max(1, getDecoratedMeasuredWidth(first));
        cellHeight = Math.max(1, getDecoratedMeasuredHeight(first));
        // The first view is only scrapped here; fill attaches it again if cell 0 is in view.
        detachAndScrapView(first, recycler);
        // Re-clamping after a data or size change stops a shrunken grid from staying scrolled past
        // its end.
        offsetX = Math.min(offsetX, maxOffsetX());
        offsetY = Math.min(offsetY, maxOffsetY());
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        // Example with offsetX 100 and maximum 300: dx 250 gives min(250, 200) = 200, leaving
        // offsetX at 300, while dx -150 gives max(-100, -150) = -100. Returning less than dx tells
        // RecyclerView the edge was reached.
        int consumed = Math.max(-offsetX, Math.min(dx, maxOffsetX() - offsetX));
        offsetX += consumed;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int consumed = Math.max(-offsetY, Math.min(dy, maxOffsetY() - offsetY));
        offsetY += consumed;
        fill(recycler);
        return consumed;
    }

    private int maxOffsetX() {
        // Content width minus the inner visible width: 5 columns of 200 px in a 720 px list with
        // no padding give 1000 - 720 = 280.
        return Math.max(0, totalColumnCount * cellWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int maxOffsetY() {
        // Ceiling division: 10 items in 3 columns give (10 + 2) / 3 = 4 rows.
        int rows = (getItemCount() + totalColumnCount - 1) / totalColumnCount;
        return Math.max(0, rows * cellHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    /**
     * Attaches the cells that the offsets bring into view and recycles the rest.
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        // Uses the full height, padding included, so one extra row may be attached past the edge.
        // With offsetY 250, cellHeight 100 and height 640, rows 2 to 8 are laid out.
        int lastRow = (offsetY + getHeight()) / cellHeight;
        // Capped at the last column so that cells never wrap into the next row.
        int lastColumn = Math.min(totalColumnCount - 1, (offsetX + getWidth()) / cellWidth);
        for (int row = offsetY / cellHeight; row <= lastRow; row++) {
            for (int column = offsetX / cellWidth; column <= lastColumn; column++) {
                int position = row * totalColumnCount + column;
                if (position >= getItemCount()) {
                    // break ends only this row; later rows hold higher positions, so each of them
                    // breaks at once.
                    break;
                }
                View view = recycler.getViewForPosition(position);
                addView(view);
                measureChildWithMargins(view, 0, 0);
                // Every cell gets the same grid size whatever it measured, shifted by the scroll
                // offsets.
                int left = getPaddingLeft() + column * cellWidth - offsetX;
                int top = getPaddingTop() + row * cellHeight - offsetY;
                layoutDecoratedWithMargins(view, left, top, left + cellWidth, top + cellHeight);
            }
        }
        // recycleView takes each holder out of the scrap list, so the loop runs over a copy; what
        // remains in scrap are the cells now out of view.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
