/*
 * Stores the apps that arrive in the KEY_APPS extra as rows of the links table, then shows every
 * stored row in a RecyclerView, newest first. onCreate inserts before the first showLinks query,
 * so new rows appear at once. A tap goes through the adapter's click listener to openLink.
 * openLink marks the row viewed, re-queries through showLinks, then starts an ACTION_VIEW intent
 * for the package's store link. The one DatabaseHelper is created in onCreate and closed in
 * onDestroy.
 */
package org.codechimp.applinks;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the apps handed on by MainActivity as links in applinks.db, lists every stored link newest
 * first, and opens a tapped one in the store, marking it viewed.
 */
public class LinksActivity extends Activity {
  /**
   * Created in onCreate and closed in onDestroy; every query and update in this activity goes
   * through it.
   */
  private DatabaseHelper databaseHelper;
  private LinkAdapter linkAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    databaseHelper = new DatabaseHelper(this);

    // A re-created screen has stored its apps already.
    ArrayList<AppModelSimple> apps = getIntent().getParcelableArrayListExtra(Constants.KEY_APPS);
    // With no extra, as when the screen is opened directly, nothing is inserted and only the
    // stored links are shown.
    if (savedInstanceState == null && apps != null) {
      SQLiteDatabase database = databaseHelper.getWritableDatabase();
      for (AppModelSimple app : apps) {
        ContentValues values = new ContentValues();
        values.put(LinkTable.COLUMN_NAME, app.label);
        values.put(LinkTable.COLUMN_PACKAGE, app.packageName);
        // Each insert reads the clock on its own, so apps handed on together get equal or rising
        // times in list order.
        values.put(LinkTable.COLUMN_CREATED, System.currentTimeMillis());
        database.insert(LinkTable.TABLE_LINKS, null, values);
      }
    }

    RecyclerView recyclerView = new RecyclerView(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    linkAdapter = new LinkAdapter();
    recyclerView.setAdapter(linkAdapter);
    setContentView(recyclerView);
    showLinks();
  }

  @Override
  protected void onDestroy() {
    databaseHelper.close();
    super.onDestroy();
  }

  private void showLinks() {
    List<AppModelSimple> links = new ArrayList<>();
    // Links stored together share a time, so the later row id comes first among them.
    Cursor cursor = databaseHelper.getReadableDatabase().query(LinkTable.TABLE_LINKS, null, null, null, null, null,
            LinkTable.COLUMN_CREATED + " DESC, " + LinkTable.COLUMN_ID + " DESC");
    while (cursor.moveToNext())
      links.add(AppModelSimple.fromCursor(cursor));
    cursor.close();

    // The whole list is replaced on every call, so rows added or changed since the last query show
    // up after the refresh.
    linkAdapter.links = links;
    linkAdapter.notifyDataSetChanged();
  }

  private void openLink(long id, String packageName) {
    ContentValues values = new ContentValues();
    values.put(LinkTable.COLUMN_VIEWED, 1);
    databaseHelper.getWritableDatabase().update(LinkTable.TABLE_LINKS, values, LinkTable.COLUMN_ID + " = ?",
            new String[] {String.valueOf(id)});
    // Re-querying before leaving lets the tapped row be redrawn from its updated viewed column.
    showLinks();

    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Common.getPlayStoreLink(this, packageName))));
  }

  private class LinkAdapter extends RecyclerViewAdapter<AppModelSimple, AppViewHolderSimple> {
    private List<AppModelSimple> links = new ArrayList<>();

    @Override
    public AppViewHolderSimple onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.list_item_link, parent, false);
      return new AppViewHolderSimple(v);
    }

    @Override
    public void onBindViewHolder(AppViewHolderSimple viewHolder, int position) {
      // Keeps the base class's activated-row handling before the row is filled in.
      super.onBindViewHolder(viewHolder, position);

      final AppModelSimple link = links.get(position);
      viewHolder.bindView(link);
      viewHolder.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // bindView tags the row with the link's database id.
          openLink((Long) v.getTag(), link.packageName);
        }
      });
    }

    @Override
    public int getItemCount() {
      return links.size();
    }
  }
}
