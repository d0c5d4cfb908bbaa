/*
 * Handles a tap on the odd-indexed entry of a drawer row that shows two classify entries, starting
 * the adapter's shared intent for that entry.
 */
package com.xr.snatch.adapter;

import android.view.View;

import java.util.Map;

class OddClassifyClickListener implements View.OnClickListener {
	
	private final int position;
	final LeftDrawerLayoutListAdapter adapter;//左抽屉列表数据适配器

	OddClassifyClickListener( LeftDrawerLayoutListAdapter adapter,  int p) {
		this.adapter=adapter;
        this.position=p;
    }

    @Override
    public void onClick(View v) {
    	// Row p maps to list entry p*2+1, so row 3 reads entry 7. The callback fires first, and
    	// each tap overwrites the shared intent's CID and TNAME extras.
    	adapter.callback.onCallback();
        adapter.intent.putExtra("CID", ((Map)adapter.ldlllist.get(position*2+1)).get("m_classifyid").toString());
        adapter.intent.putExtra("TNAME", ((Map)adapter.ldlllist.get(position*2+1)).get("m_classifyname").toString());
        adapter.context.startActivity(adapter.intent);
    }
}
