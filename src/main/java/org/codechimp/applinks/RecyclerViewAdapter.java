package org.codechimp.applinks;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

/**
 * RecyclerView adapter base that keeps which positions are selected and marks their rows activated.
 */
public abstract class RecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
  private final SparseBooleanArray selectedItems = new SparseBooleanArray();

  @Override
  public void onBindViewHolder(VH viewHolder, int position) {
    // A position that was never stored reads as unselected.
    viewHolder.itemView.setActivated(selectedItems.get(position, false));
  }

  public int getSelectedItemCount() {
    // Counts stored keys, so a deselected position must be removed, not stored as false.
    return selectedItems.size();
  }

  public void clearSelections() {
    selectedItems.clear();
    // Redraws every row so that none stays activated.
    notifyDataSetChanged();
  }
}
