/*
 * Pull-to-refresh callbacks that drive paging of the order list through the fragment's shared
 * pageNo and requestParams. Pulling down asks for page one and pulling up for the next page, and
 * OrderHandler decides whether the reply replaces or extends the list.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderRefreshListener
  implements PullToRefreshBase.OnRefreshListener2
{
  final MyOrderFragment fragment;

  OrderRefreshListener(MyOrderFragment aFragment)
  {
    this.fragment = aFragment;
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView)
  {
	  // Nothing is requested until requestParams exists.
	  if(this.fragment.requestParams != null){
		  
		  this.fragment.pageNo = 1;
		  
		  this.fragment.requestParams.put("m_page", String.valueOf(this.fragment.pageNo));
		   
		  this.fragment.serverDao.ServerRequestCallback(this.fragment.requestParams, this.fragment.requestListener);
	  }
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView)
  {
	  if(this.fragment.requestParams != null){
		  
		  this.fragment.pageNo++;
			  
		  this.fragment.requestParams.put("m_page", String.valueOf(this.fragment.pageNo));
			   
		  this.fragment.serverDao.ServerRequestCallback(this.fragment.requestParams, this.fragment.requestListener);	
	  }    
  }
}
