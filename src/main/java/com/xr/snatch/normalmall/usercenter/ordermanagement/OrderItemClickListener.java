/*
 * Tapping an order row only shows a short toast with the position value passed by the list;
 * nothing else happens.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class OrderItemClickListener
  implements AdapterView.OnItemClickListener
{
  final MyOrderFragment fragment;

  OrderItemClickListener(MyOrderFragment aFragment)
  {
    this.fragment = aFragment;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
		Toast.makeText(this.fragment.getActivity(), position+"",
				Toast.LENGTH_SHORT).show();
  }
}
