/*
 * Takes server replies for the order-management fragment and updates the fragment's shared pageNo,
 * goodsList, orders and adapter. What 17 turns the raw order maps into OrderBean objects and
 * redraws the list, and 18 handles a failed page load. Codes 19, 22 and 23 fetch page one again,
 * with 23 first toasting the error text and 22 also opening the review screen, while 20 only
 * toasts the error text. pageNo is shared with OrderRefreshListener, which changes it before each
 * request.
 */
package com.xr.snatch.normalmall.usercenter.ordermanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.bean.OrderBean;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class OrderHandler extends XRHandler {
	final MyOrderFragment fragment;

	OrderHandler(MyOrderFragment aFragment, Context context) {
		super(context);
		this.fragment = aFragment;
	}

	public void handleMessage(Message m) {

		// Every reply, success or error, ends the progress dialog and the pull-to-refresh
		// animation before the switch runs.
		this.fragment.loadingDialog.dismissProgress();
		
		super.handleMessage(m);

		if (this.fragment.orderListView.isRefreshing()) {
			this.fragment.orderListView.onRefreshComplete();
		}
		
		switch (m.what) {
		case 17:// 订单列表数据返回
			
			List orderInfo = (List)resultMap.get("ORDERINFO");
			
			// Pages after the first append to the rows already held, and page one replaces them:
			// 10 rows on page 1 plus 10 on page 2 gives 20 rows, while a pull-down goes back to
			// the first 10. A null page-1 result leaves goodsList null and the list empty.
			if(this.fragment.pageNo > 1){
			
				if (this.fragment.goodsList == null) {
					this.fragment.goodsList = orderInfo;
				} else if (orderInfo != null) {
					this.fragment.goodsList.addAll(orderInfo);
				}
			}
			else
			{
				this.fragment.goodsList = orderInfo;
			}
			
			Log.i("INFO", "___resultList: " + this.fragment.goodsList);		
					
			// orders is rebuilt from every row in goodsList on each reply, not only from the newly
			// received page.
			this.fragment.orders = new ArrayList();
				
			if(this.fragment.goodsList != null && !this.fragment.goodsList.isEmpty() && this.fragment.goodsList.size() > 0){
	
				for(Iterator iter1 = this.fragment.goodsList.iterator(); iter1.hasNext();){
					
					Map map = (Map)iter1.next();
					
					// Any failure while reading one order, such as a missing m_state, a
					// non-numeric m_realprice or a missing m_goodsinfo, is logged, and only that
					// order is dropped while the rest still load.
					try {
						
						OrderBean orderBean = new OrderBean();					
						
						orderBean.setPayways((String)map.get("m_onlinepayway"));
					
						orderBean.setOrderno((String)map.get("m_orderno"));
					
						orderBean.setAllPrice(Float.valueOf((String)map.get("m_realprice")));
						
						orderBean.setShopTitle((String)map.get("m_shopname"));
						
						orderBean.setRealPrice(Float.valueOf((String)map.get("m_realprice")));
						
						orderBean.setShopid((String)map.get("m_shopid"));
						
						orderBean.setOrderTime((String)map.get("m_datetime"));
						
						orderBean.setShopPhone((String)map.get("m_shopphone"));
						
						List goodsInfo = (List)map.get("m_goodsinfo");
								
						List goodsBeans =  new ArrayList();
						
						for(Iterator iter2 = goodsInfo.iterator(); iter2.hasNext();){
							
							Map goodsInfoMap = (Map)iter2.next();
						
							GoodsBean goodsBean = new GoodsBean();
														
							goodsBean.setmId((String)goodsInfoMap.get("m_id"));
							
							//实际是商品图片
							goodsBean.setmImage((String)goodsInfoMap.get("m_picturelist"));
							
							goodsBean.setmTitle((String)goodsInfoMap.get("m_name"));
							
							goodsBean.setmPrice((String)goodsInfoMap.get("m_price"));	
							
							//实际是实指的购买数量
							goodsBean.setMsalecount((String)goodsInfoMap.get("m_num"));
							
							//维权状态
							String flag = (String)goodsInfoMap.get("m_flag");
							
							goodsBean.setThFlag(flag);
							
							// count tallies goods whose m_flag is "6" or "9"; three goods flagged
							// "6", "0" and "9" give count 2.
							if(flag != null &&  !flag.isEmpty() && (flag.equals("6") || flag.equals("9"))){
								
								orderBean.count ++;
							}
							
							goodsBeans.add(goodsBean);
						}
						
						orderBean.setList(goodsBeans);
						
						// saleCount is the number of goods lines, not the sum of their m_num
						// quantities.
						orderBean.setSaleCount(goodsInfo.size());				
						
						String waitState = (String)map.get("m_state");
						
						Log.i("INFO", "waitState" + waitState);
						
						// Each known state code from "0" to "9" selects the label passed to
						// updateStateButtons; an unknown code skips that call, but the order is
						// still added.
						if (waitState.equals("0")) {//待支付
							
							this.fragment.updateStateButtons(orderBean, "待支付");
						
						}else if (waitState.equals("1")) {//待发货
							
							this.fragment.updateStateButtons(orderBean, "待发货");
							
						}else if(waitState.equals("2")){//待收货
						
							this.fragment.updateStateButtons(orderBean, "待收货");
							
						}else if(waitState.equals("3")){//待评价
							
							this.fragment.updateStateButtons(orderBean, "待评价");
						
						}else if(waitState.equals("4")){//已取消
							
							this.fragment.updateStateButtons(orderBean, "已取消");
						
						}else if(waitState.equals("5")){//已完成
							
							this.fragment.updateStateButtons(orderBean, "已完成");
						
						}else if(waitState.equals("6")){//退款
							
							this.fragment.updateStateButtons(orderBean, "退款中");
						
						}else if(waitState.equals("7")){//同意退款
							
							this.fragment.updateStateButtons(orderBean, "同意退款");
						
						} else if(waitState.equals("8")){//拒绝退款
							
							this.fragment.updateStateButtons(orderBean, "拒绝退款");
						
						}else if(waitState.equals("9")){//退款完成
							
							this.fragment.updateStateButtons(orderBean, "退款完成");
						
						}
								
						this.fragment.orders.add(orderBean);
					
					} catch (Exception e) {
											
						Log.e("INFO", "返回数据不完全或者数据解析出错~");
					}
					
				}
							
			}
			
			this.fragment.adapter.list = this.fragment.orders;
			
			this.fragment.adapter.notifyDataSetChanged();
			
			this.fragment.showMainView();
			
			
			break;
		case 18:// 请求出错
					
			String errorString1 = (String)this.resultMap.get("ERRORDESTRIPTION");
			
			// An error on a later page undoes the increment made by OrderRefreshListener: a
			// pull-up that moved pageNo from 2 to 3 puts it back to 2, so the next pull-up asks
			// for page 3 again. On page one the error text replaces the list instead.
			if(this.fragment.pageNo != 1){
				
				this.fragment.pageNo--;
			}
			else{
						
				String message1 = errorString1;
				
				fragment.showEmptyMessage(message1);
				
				this.fragment.adapter.list = null;
				
				this.fragment.adapter.notifyDataSetChanged();
			}
			
			break;
			
		// Code 19 is the first code ApplyRefundListener passes with its refund request; the list
		// is fetched again from page one.
		case 19:// 重新加载第一页
			this.fragment.pageNo = 1;
			
			this.fragment.requestParams.put("m_page", String.valueOf(this.fragment.pageNo));
			
			this.fragment.serverDao.ServerRequestCallback(this.fragment.requestParams, this.fragment.requestListener);
		
			break;
		case 20:
			
			String errorString2 = (String)this.resultMap.get("ERRORDESTRIPTION");
			
			AppUtils.showToast(this.fragment.getActivity(), errorString2);
			
			break;
		case 23:
			
			String errorString22 = (String)this.resultMap.get("ERRORDESTRIPTION");
			
			AppUtils.showToast(this.fragment.getActivity(), errorString22);
			
			this.fragment.pageNo = 1;
			
			this.fragment.requestParams.put("m_page", String.valueOf(this.fragment.pageNo));
			
			this.fragment.serverDao.ServerRequestCallback(this.fragment.requestParams, this.fragment.requestListener);
		
			break;
		// Besides the page-one reload, the review screen receives currentOrder, so currentOrder
		// must be set before this message arrives.
		case 22:
			
			this.fragment.pageNo = 1;
			
			this.fragment.requestParams.put("m_page", String.valueOf(this.fragment.pageNo));
			
			this.fragment.serverDao.ServerRequestCallback(this.fragment.requestParams, this.fragment.requestListener);
		
			Intent intent = new Intent(this.fragment.getContext(), GoodsEvaluateActivity.class);
			
			intent.putExtra("OB", this.fragment.currentOrder);
			
			this.fragment.startActivity(intent);
			
			break;
			
		default:
			break;
		}
	}
}
