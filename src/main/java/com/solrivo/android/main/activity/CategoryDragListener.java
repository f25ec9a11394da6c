package com.solrivo.android.main.activity;

import android.view.DragEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listener.ReorderListener;

/**
 * Moves a dragged word-book category (the drag's local state) to the row under the finger. While
 * the drag lasts its own row is hidden; it shows again where the drag ends.
 */
final class CategoryDragListener implements View.OnDragListener {
    private final RecyclerView recyclerView;
    private final ReorderListener listener;

    CategoryDragListener(RecyclerView recyclerView, ReorderListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        Object category = event.getLocalState();
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_LOCATION:
                View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                if (child != null) {
                    int to = recyclerView.getChildAdapterPosition(child);
                    int from = listener.indexOf(category);
                    if (to != RecyclerView.NO_POSITION && to != from) {
                        listener.moveItem(from, to);
                    }
                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                listener.setSelected(listener.indexOf(category), -1);
                break;
            default:
                break;
        }
        return true;
    }
}
