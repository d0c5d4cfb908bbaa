/*
 * Confirm handler of the refund dialog: it shows a progress message, posts a SHOP-UPDATESTATE
 * request for the order held in bean, then closes the dialog, and OrderHandler handles the reply
 * under what codes 19 and 20.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.DialogInterface;

import com.xr.snatch.bean.OrderBean;
import com.xr.snatch.server.ServerDaoRequestListener;

import java.util.HashMap;
import java.util.Map;

class ApplyRefundListener
  implements DialogInterface.OnClickListener
{
  private final OrderBean bean;
  private final String coinAmount;
  final MyOrderFragment fragment;
  
  ApplyRefundListener(MyOrderFragment aFragment, OrderBean Bean, String coinAmount2)
  {
    this.fragment = aFragment;
    
    this.bean = Bean;
    
    this.coinAmount = coinAmount2;
  }

  public void onClick(DialogInterface dialog, int which)
  {
        this.fragment.loadingDialog.showProgress("正在提交...");
		
		Map xxx = new HashMap();
		
		xxx.put("JUDGEMETHOD", "SHOP-UPDATESTATE");
		
		xxx.put("m_name", this.fragment.userInfo.get("m_userid"));
		
		xxx.put("m_session",this.fragment.userInfo.get("m_session"));
		
		xxx.put("m_orderno", this.bean.getOrderno());
		
		// State "6" is the value OrderHandler shows as "退款中" in the order list.
		xxx.put("m_state", "6");
		
		xxx.put("m_sign", "0");
		
		// For a coinAmount of "100" this sends "宝币： 100".
		xxx.put("m_account", "宝币： " + this.coinAmount);
		
		this.fragment.serverDao.ServerRequestCallback(xxx, new ServerDaoRequestListener(this.fragment.orderHandler, 19, 20));
		
		this.fragment.messageDialog.dismiss();
  }
  }
