/*
 * Shows installed apps in a RecyclerView list where each row has a selection checkbox, and
 * supports filtering by label and sorting. The constructor stores one list in both fields. The
 * filter later points filteredModels at a new matching list, or back at the full list when the
 * query is empty. Binding, counts, selection changes and getItem all read filteredModels, so they
 * act only on the rows now visible. Selection is stored on each AppModel through setSelected and
 * toggleSelection.
 */
package org.codechimp.applinks;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListAdapter extends RecyclerViewAdapter<AppModel, AppViewHolder> implements Filterable {
  private static final String TAG = "AppListAdapter";

  private List<AppModel> appModels;
  /**
   * Is either the same list object as appModels or a new list built by the filter, so a change to
   * one list may or may not show in the other.
   */
  private List<AppModel> filteredModels;
  private AppViewHolder.ItemClickListener itemClickListener;
  private AppFilter appFilter;

  public AppListAdapter(List<AppModel> appModels, @NonNull AppViewHolder.ItemClickListener itemClickListener) {
      this.appModels = appModels;
      this.filteredModels = appModels;
      this.itemClickListener =  itemClickListener;
      // Creates the filter up front, so every later getFilter call returns this same instance.
      getFilter();
  }

  /**
   * Codes: "0" sorts by label, "1" by package name and "2" by target SDK, highest first. For
   * example, 28 sorts before 21 because the comparator gives 21 - 28 = -7. Any other value leaves
   * the order unchanged. Both lists are sorted because they differ once a filter is applied. This
   * method does not notify the view, so the caller must refresh it.
   */
  public void sortOrder(String val) {
    switch (val) {
      case "0":
        Collections.sort(appModels, AppListLoader.LABEL_COMPARATOR);
        Collections.sort(filteredModels, AppListLoader.LABEL_COMPARATOR);
        break;
      case "1":
        Collections.sort(appModels, AppListLoader.PACKAGE_COMPARATOR);
        Collections.sort(filteredModels, AppListLoader.PACKAGE_COMPARATOR);
        break;
      case "2":
        Collections.sort(appModels, AppListLoader.TARGETSDK_COMPARATOR);
        Collections.sort(filteredModels, AppListLoader.TARGETSDK_COMPARATOR);
        break;
    }
  }

  @Override
  public AppViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
    View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_icon_text, parent, false);
    return new AppViewHolder(v);
  }

  @Override
  public void onBindViewHolder(AppViewHolder viewHolder,
                                      int position) {
    super.onBindViewHolder(viewHolder, position);

    // Indexes the filtered list, so positions match getItemCount.
    final AppModel model = filteredModels.get(position);

    viewHolder.txtLabel.setText(model.getLabel());
    viewHolder.txtPackage.setText(model.getPackageName());
    viewHolder.imgIcon.setImageDrawable(model.getIcon());
    viewHolder.txtApi.setText(Integer.toString(model.getApplicationInfo().targetSdkVersion));
    viewHolder.chkSelected.setChecked(model.getSelected());

    viewHolder.chkSelected.setTag(model);

    // Listeners are set again on every bind so that they capture the model now bound to this
    // holder and not one from a recycled row.
    viewHolder.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        model.toggleSelection();
        viewHolder.chkSelected.setChecked(model.getSelected());
        itemClickListener.itemClicked(model);
      }
    });

    // A checkbox click toggles the model in the same way as a row click. Setting the checkbox from
    // the model keeps the widget and the model in step.
    viewHolder.chkSelected.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        model.toggleSelection();
        viewHolder.chkSelected.setChecked(model.getSelected());
        itemClickListener.itemClicked(model);
      }
    });
  }

  /**
   * Returns null for an index outside the visible list instead of throwing.
   */
  public AppModel getItem(int i) {
    if (i >= 0 && i < filteredModels.size())
      return filteredModels.get(i);
    else
      return null;
  }

  @Override
  public int getItemCount() {
    return filteredModels.size();
  }

  /**
   * Counts only visible rows, so selected apps hidden by the current filter are not included.
   */
  @Override
  public int getSelectedItemCount() {
    int count = 0;
    for (int i = 0; i < filteredModels.size(); i++) {
      if (filteredModels.get(i).getSelected())
        count++;
    }

    return count;
  }

  @Override
  public void clearSelections() {
    super.clearSelections();

    // Only visible models are cleared, so apps hidden by the filter keep their selection.
    for (int i = 0; i < filteredModels.size(); i++) {
      filteredModels.get(i).setSelected(false);
      notifyDataSetChanged();
    }
  }

  public void selectAll() {
    // Calls the base clearSelections first, then marks every visible model as selected. Models
    // hidden by the filter are left unchanged.
    super.clearSelections();

    for (int i = 0; i < filteredModels.size(); i++) {
      filteredModels.get(i).setSelected(true);
      notifyDataSetChanged();
    }
  }

  /**
   * Returns the selected visible models in their display order.
   */
  public List<AppModel> getSelectedItems() {
    List<AppModel> selected = new ArrayList<>();

    for (int i = 0; i < filteredModels.size(); i++) {
      if (filteredModels.get(i).getSelected())
        selected.add(filteredModels.get(i));
    }

    return selected;
  }

  @Override
  public Filter getFilter() {
    if (appFilter == null) {
      appFilter = new AppFilter();
    }

    return appFilter;
  }

  /**
   * Filter runs performFiltering on a worker thread and publishResults on the UI thread, so
   * filteredModels is replaced only on the UI thread.
   */
  private class AppFilter extends Filter {

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
      FilterResults results = new FilterResults();

      // The match is a case-insensitive substring of the label. For example, "MAP" matches "Street
      // Map". A null or empty query returns the full list object itself.
      if (constraint != null && constraint.length() > 0) {
        ArrayList<AppModel> tList = new ArrayList<>();

        for (AppModel m : appModels) {
          if (m.getLabel().toLowerCase().contains(constraint.toString().toLowerCase()))
            tList.add(m);
        }

        results.count = tList.size();
        results.values = tList;
      } else {
        results.count = appModels.size();
        results.values = appModels;
      }

      return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
      // Swaps in the result list and redraws every row.
      filteredModels = (ArrayList<AppModel>)results.values;
      notifyDataSetChanged();
    }
  }
}
