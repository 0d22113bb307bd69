/*
 * Binds a stored link record to a row showing its label and package. It stores the record's id as
 * the row tag and styles the label by whether the link has been viewed. Click, long-click and
 * selected state all apply to the whole row view.
 */
package org.codechimp.applinks;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

public class AppViewHolderSimple extends BaseViewHolder {
    public TextView txtLabel;
    public TextView txtPackage;
    private View parent;

    public Context getContext() {
            return parent.getContext();
        }

    public AppViewHolderSimple(View view) {
            super(view);
            this.parent = view;
            txtLabel = view.findViewById(R.id.appLabel);
            txtPackage = view.findViewById(R.id.packageName);
        }

        public void setSelected(boolean selected) {
            // Sets the row's selected view state, which state-list backgrounds on the row can
            // reflect.
            parent.setSelected(selected);
        }

        public void bindView(AppModelSimple appModel) {
            // The tag is the database id boxed as a Long, so handlers can find the row from the
            // view.
            this.parent.setTag(appModel.id);
            this.txtLabel.setText(appModel.label);
            this.txtPackage.setText(appModel.packageName);
            markItemAsViewed(this.parent, appModel.viewed);
        }

        public void setOnClickListener(View.OnClickListener listener) {
            parent.setOnClickListener(listener);
        }

        public void setOnLongClickListener(View.OnLongClickListener listener) {
            parent.setOnLongClickListener(listener);
        }

        /**
         * Only viewed == 1 gets the viewed style, and any other value gets the unviewed style. The
         * setTextAppearance(int) overload exists only from API 23, so older devices use the
         * overload that takes a Context.
         */
        private void markItemAsViewed(View row, Integer viewed) {
            if (viewed == 1) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    txtLabel.setTextAppearance(getContext(), R.style.NearbyLabelViewed);
                } else {
                    txtLabel.setTextAppearance(R.style.NearbyLabelViewed);
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    txtLabel.setTextAppearance(getContext(), R.style.NearbyLabelUnviewed);
                } else {
                    txtLabel.setTextAppearance(R.style.NearbyLabelUnviewed);
                }
            }
        }


}
