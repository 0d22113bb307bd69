/*
 * Holds the views of one row in the installed-app list and exposes a click hook for the whole row.
 * It also declares the callback the adapter uses to report a toggled model.
 */
package org.codechimp.applinks;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgIcon;
        public TextView txtLabel;
        public TextView txtPackage;
        public CheckBox chkSelected;
        public TextView txtApi;
        /**
         * The row's root view. Listeners attached to it fire when the user taps anywhere on the
         * row.
         */
        private final View parent;

        public AppViewHolder(View view) {
            super(view);
            this.parent = view;
            imgIcon = view.findViewById(R.id.appIcon);
            txtLabel = view.findViewById(R.id.appLabel);
            txtPackage = view.findViewById(R.id.packageName);
            chkSelected = view.findViewById(R.id.chkSelected);
            txtApi = view.findViewById(R.id.api);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            parent.setOnClickListener(listener);
        }
        /**
         * The adapter calls this after toggling the model's selection, so the model passed in
         * already holds the new state.
         */
        public interface ItemClickListener {
            void itemClicked(AppModel model);
        }
    }
