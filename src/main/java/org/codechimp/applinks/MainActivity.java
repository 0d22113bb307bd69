/*
 * Loads the installed apps through an AppListLoader and shows them in a RecyclerView whose adapter
 * is rebuilt on each finished load. Each rebuild reapplies the stored sort option and the current
 * search text, so a reload after a package or locale change keeps the user's view. Menu items
 * sort, select all, clear, or pack the selected apps into AppModelSimple parcels for
 * LinksActivity. The action bar subtitle shows the adapter's selected count and is refreshed after
 * each change that can alter it.
 */
package org.codechimp.applinks;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Filter;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps to filter, sort and select, and hands the selected ones on to the links
 * screen.
 */
public class MainActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<List<AppModel>>,
        AppViewHolder.ItemClickListener, SearchView.OnQueryTextListener {
  private RecyclerView recyclerView;
  private AppListAdapter adapter;
  private SearchView searchView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    recyclerView = new RecyclerView(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    setContentView(recyclerView);

    // Loader id 0 is the only loader here; reloads started through the loader's onContentChanged
    // come back through onLoadFinished.
    getSupportLoaderManager().initLoader(0, null, this);
  }

  @Override
  public Loader<List<AppModel>> onCreateLoader(int id, Bundle args) {
    return new AppListLoader(this);
  }

  @Override
  public void onLoadFinished(Loader<List<AppModel>> loader, List<AppModel> apps) {
    // The adapter takes its list in its constructor, so each load gets a new one.
    adapter = new AppListAdapter(apps, this);
    adapter.sortOrder(PreferenceManager.getDefaultSharedPreferences(this)
            .getString(Constants.PREF_SORT_OPTION, "0"));
    recyclerView.setAdapter(adapter);
    // searchView is null until the options menu has been created, so the first load may arrive
    // with no filter to apply.
    if (searchView != null)
      filter(searchView.getQuery());
    updateSelectedCount();
  }

  @Override
  public void onLoaderReset(Loader<List<AppModel>> loader) {
    adapter = null;
    recyclerView.setAdapter(null);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    searchView = (SearchView) menu.findItem(R.id.search).getActionView();
    searchView.setOnQueryTextListener(this);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Until the first load finishes there is no adapter, so no item here is handled.
    if (adapter == null)
      return super.onOptionsItemSelected(item);

    switch (item.getItemId()) {
      case R.id.sort_label:
        sort("0");
        return true;
      case R.id.sort_package:
        sort("1");
        return true;
      case R.id.sort_sdk:
        sort("2");
        return true;
      case R.id.select_all:
        adapter.selectAll();
        updateSelectedCount();
        return true;
      case R.id.clear:
        adapter.clearSelections();
        updateSelectedCount();
        return true;
      case R.id.links:
        ArrayList<AppModelSimple> apps = new ArrayList<>();
        for (AppModel model : adapter.getSelectedItems())
          apps.add(new AppModelSimple(model));
        startActivity(new Intent(this, LinksActivity.class).putParcelableArrayListExtra(Constants.KEY_APPS, apps));
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    if (adapter != null)
      filter(newText);
    return true;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Returning false leaves submitting to the SearchView's default handling; filtering already
    // happened as the text changed.
    return false;
  }

  @Override
  public void itemClicked(AppModel model) {
    updateSelectedCount();
  }

  private void filter(CharSequence text) {
    // Filtering completes asynchronously, so the count is refreshed in the listener rather than
    // right after this call.
    adapter.getFilter().filter(text, new Filter.FilterListener() {
      @Override
      public void onFilterComplete(int count) {
        updateSelectedCount();
      }
    });
  }

  private void sort(String order) {
    // apply writes the preference in the background; the new order is used at once here and by
    // later loads.
    PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putString(Constants.PREF_SORT_OPTION, order).apply();
    adapter.sortOrder(order);
    adapter.notifyDataSetChanged();
  }

  private void updateSelectedCount() {
    // Needs a non-null adapter; onOptionsItemSelected and onQueryTextChange check for one before
    // getting here.
    getActionBar().setSubtitle(getString(R.string.selected_count, adapter.getSelectedItemCount()));
  }
}
