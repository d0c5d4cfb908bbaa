/*
 * Starts ClassifyDetailActivity2 with the tapped hot word as the "content" extra. The word is read
 * by list position from the hotWords list that the handler filled.
 */
package com.xr.snatch.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchHandler handler;

    SearchItemClickListener(SearchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(handler.activity,ClassifyDetailActivity2.class);
        intent.putExtra("content",handler.activity.hotWords.get(position));
        handler.activity.startActivity(intent);
    }
}
