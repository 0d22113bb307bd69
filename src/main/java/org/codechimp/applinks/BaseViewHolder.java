/*
 * A RecyclerView view holder that adds nothing of its own. AppViewHolderSimple extends it.
 */
package org.codechimp.applinks;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);

    }
}
