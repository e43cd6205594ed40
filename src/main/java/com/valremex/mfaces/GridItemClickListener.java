/*
 * Opens MainActivity when a grid cell is tapped, passing the tapped position as "Pos" and
 * GridActivity's whole current item list as "_dataForOriginal".
 */
package com.valremex.mfaces;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {
    final GridActivity activity;

    GridItemClickListener(final GridActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("Pos",position);
        intent.putExtra("_dataForOriginal",activity.items);
        activity.startActivity(intent);
    }
}
