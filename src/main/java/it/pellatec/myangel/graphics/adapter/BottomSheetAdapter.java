/*
 * Base RecyclerView adapter that holds an item list for subclasses, which create and bind the view
 * holders. The array constructor copies the array into an ArraySetList. The list constructor keeps
 * the caller's list, so later changes to that list show in getItems and getItemCount.
 */
package it.pellatec.myangel.graphics.adapter;

import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.utilities.java.ArraySetList;

import java.util.List;

public abstract class BottomSheetAdapter<T, VH extends RecyclerView
        .ViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> items;

    public BottomSheetAdapter(List<T> items) {
        this.items = items;
    }

    public BottomSheetAdapter(T[] objects) {
        this.items = new ArraySetList<>(objects);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int index) {
        return items.get(index);
    }

}
