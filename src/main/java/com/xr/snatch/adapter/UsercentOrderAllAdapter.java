/*
 * Binds a list of OrderBean orders to rows, and each row nests a non-scrolling list of that
 * order's GoodsBean items through ChildGoodsAdapter. getView fills the order header, attaches the
 * cancel and payoff listeners, then builds a fresh child adapter for the order. As each child row
 * binds, it sets the clickability and background of its parent row's payoff layout from the
 * order's wait state and the item's thFlag, so the last child bound decides the final look. Rows
 * are reused through holder objects stored as view tags.
 */
package com.xr.snatch.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xr.snatch.R;
import com.xr.snatch.bean.GoodsBean;
import com.xr.snatch.bean.OrderBean;
import com.xr.snatch.util.AppUtils;
import com.xr.snatch.util.ImageLoader2;
import com.xr.snatch.widget.NoScrollListView;

import java.util.List;

public class UsercentOrderAllAdapter extends BaseAdapter {

	/**
	 * The gray and yellow drawables are loaded once here, and every row shares these two instances
	 * when it switches the payoff layout's background.
	 */
	public UsercentOrderAllAdapter(List list,LayoutInflater inflater,Context c,int t){
		this.list=list;
		this.inflater=inflater;
		context=c;
		grayBackground=context.getResources().getDrawable(R.drawable.bg_gray_r5);
		yellowBackground = context.getResources().getDrawable(R.drawable.bg_yellow_sideline_white);
	}
	
	/**
	 * Receives left and right order clicks, and stays null until setmICLickCallBack is called.
	 */
	OrderClickCallback clickCallback;
	public interface OrderClickCallback{

		public void rightClick(OrderBean order);

		public void leftClick(OrderBean orderBean);
     }
	
	public OrderClickCallback getmICLickCallBack() {
		return clickCallback;
	}

	public void setmICLickCallBack(OrderClickCallback mICLickCallBack) {
		this.clickCallback = mICLickCallBack;
	}
	
	
	private LayoutInflater inflater;
	private Drawable grayBackground;
	private Drawable yellowBackground;
	private int itemType;
	public List list;
	Context context;
	
	@Override
	public int getCount() {
		// A null list yields zero rows.
		return(list==null)? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int i, View v, ViewGroup vg) {
		OrderItemHolder holder;
		// A recycled row already carries its holder as its tag, so only a freshly inflated row
		// looks up its child views.
		if(v==null){
			v=(View)inflater.inflate(R.layout.item_usercent_orderall_list, null );
            holder =  new OrderItemHolder();
            holder.shopTitle=(TextView)v.findViewById(R.id.orderall_shoptitle);
            holder.orderNo=(TextView)v.findViewById(R.id.orderall_no);
            holder.waitState=(TextView)v.findViewById(R.id.orderall_waitstate);
            holder.saleCount=(TextView)v.findViewById(R.id.orderall_count);
            holder.waitPrice=(TextView)v.findViewById(R.id.orderall_waitprice);
            holder.cancelOrder=(TextView)v.findViewById(R.id.orderall_cancel);
            holder.payoff=(TextView)v.findViewById(R.id.orderall_payoff);
            holder.childListView=(NoScrollListView)v.findViewById(R.id.childListView);
            holder.payoffLayout=(RelativeLayout)v.findViewById(R.id.orderall_payoff_layout);
            v.setTag(holder);

		}else{
            holder =  (OrderItemHolder) v.getTag();
		}
		if(list!=null) {
			OrderBean orderBean=(OrderBean)list.get(i);
			String waitState = 	orderBean.getWaitState() ;
			holder.waitState.setText(waitState);
			holder.orderNo.setText(orderBean.getOrderno());
			holder.cancelOrder.setText(orderBean.getCancelOrder());
			holder.payoff.setText(orderBean.getPayoff());
			holder.shopTitle.setText(orderBean.getShopTitle());
			holder.saleCount.setText(orderBean.getSaleCount()+"");
			holder.waitPrice.setText(orderBean.getRealPrice()+"");
			// The payoff area is hidden when its label is empty or null by AppUtils.isEmptyOrNull,
			// and shown otherwise.
			if(AppUtils.isEmptyOrNull(orderBean.getPayoff())){
				holder.payoffLayout.setVisibility(View.GONE);
			}else{
				holder.payoffLayout.setVisibility(View.VISIBLE);
			}
			
			// A new child adapter is built on every bind and is given this row's payoff layout, so
			// the goods rows can change that layout's state.
			ChildGoodsAdapter childGoodsAdapter = new ChildGoodsAdapter(orderBean.getList(), orderBean, holder.payoffLayout);
			
			holder.childListView.setAdapter(childGoodsAdapter);
			
			// The listeners are rebuilt on every bind, so a recycled row's buttons point at the
			// order now shown and not at the one bound before.
			holder.cancelOrder.setOnClickListener(new OrderLeftClickListener(this, orderBean));
			
			holder.payoffLayout.setOnClickListener(new OrderRightClickListener(this, orderBean));
		}
		return v;
	}

	class OrderItemHolder{
		private TextView shopTitle;
		private TextView orderNo;
		private TextView waitState;
		private TextView saleCount;
		private TextView waitPrice;
		
		private TextView cancelOrder;
		private TextView payoff;
		
		private RelativeLayout payoffLayout;
		
		private NoScrollListView childListView;
	}
	
	
	
	/**
	 * Adapter for the goods inside one order. It holds the parent row's payoff layout and adjusts
	 * it as each goods row binds.
	 */
	class ChildGoodsAdapter extends BaseAdapter{
		private List childList;
		private final RelativeLayout payoffLayout;
		OrderBean order;
		final UsercentOrderAllAdapter adapter = UsercentOrderAllAdapter.this;

		public ChildGoodsAdapter( List childList2,  OrderBean order,RelativeLayout payoffLayout) {
				this.childList=childList2;
				this.order=order;
				this.payoffLayout=payoffLayout;
		}

		@Override
		public int getCount() {
			return(childList==null)? 0:childList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int i, View v, ViewGroup vg) {
			ChildItemHolder holder;
			if(v==null){
				holder = new ChildItemHolder();
				v=(View)inflater.inflate(R.layout.item_usercent_orderall_childlist, null );
				holder.container=(LinearLayout)v.findViewById(R.id.childlistlinear);
				holder.image=(ImageView)v.findViewById(R.id.childlistview_image);
				holder.title=(TextView)v.findViewById(R.id.childlistview_title);
				holder.price=(TextView)v.findViewById(R.id.childlistview_price);
				holder.count=(TextView)v.findViewById(R.id.childlistview_count);
				holder.returnButton=(TextView)v.findViewById(R.id.childlistview_return);
				holder.moneyType=(TextView)v.findViewById(R.id.childlistview_moneytype);
				v.setTag(holder);
			}else{
				holder = (ChildItemHolder) v.getTag();
			}
				if(childList!=null) {
				GoodsBean goodsBean=(GoodsBean)	childList.get(i);
					// Payways "A" shows the 宝币 unit, and any other value shows the ¥ sign.
					if(order.getPayways().equals("A")) {
						holder.moneyType.setText("宝币");
					}else {
						holder.moneyType.setText("¥");
					}
				ImageLoader2.getInstance(context).displayImage(holder.image, goodsBean.getmImage());
				holder.title.setText(goodsBean.getmTitle());
				holder.price.setText(goodsBean.getmPrice());
				holder.count.setText(goodsBean.getMsalecount());
				
				String thFlag = goodsBean.getThFlag();
				
				
					// Only when the wait state equals "待评价" does the return button become visible
					// and get a listener. In other states the payoff layout is set to clickable
					// yellow, but the thFlag branch below always overwrites it.
					if(order.getWaitState()!=null && !order.getWaitState().isEmpty() && order.getWaitState().equals("待评价")){
						holder.returnButton.setVisibility(View.VISIBLE);
						holder.returnButton.setOnClickListener(new ReturnGoodsClickListener( this,thFlag, goodsBean));
					}else{
						payoffLayout.setClickable(true);
						payoffLayout.setBackground(yellowBackground);
					}
				
				String text = "";
				// A null or empty flag gives "申请退货" with a clickable yellow layout. "6" and "9"
				// give "退货完成", "8" gives "退货取消" with clickable yellow, and any other value gives
				// "退货中" with a gray, unclickable layout.
				if(thFlag!=null && !thFlag.isEmpty()){
					if(thFlag.equals("6")){
						text = "退货完成";
						// The layout turns gray and unclickable only when order.count equals the
						// number of goods. A count of 2 with 2 goods disables it, and a count of 1
						// with 2 goods leaves it yellow.
						if(order.count==childList.size()){
							payoffLayout.setClickable(false);
							payoffLayout.setBackground(grayBackground);
						}else{
							payoffLayout.setClickable(true);
							payoffLayout.setBackground(yellowBackground);
						}
					}else if(thFlag.equals("9")){
						text = "退货完成";
						if(order.count==childList.size()){
							payoffLayout.setClickable(false);
							payoffLayout.setBackground(grayBackground);
						}else{
							payoffLayout.setClickable(true);
							payoffLayout.setBackground(yellowBackground);
						}
					}else if(thFlag.equals("8")){
						text = "退货取消";
						payoffLayout.setClickable(true);
						payoffLayout.setBackground(yellowBackground);
					}else{
						text = "退货中";
						payoffLayout.setClickable(false);
						payoffLayout.setBackground(grayBackground);
					}
				}else{
					text = "申请退货";
					payoffLayout.setClickable(true);
					payoffLayout.setBackground(yellowBackground);
				}
				holder.returnButton.setText(text);
				
				// Each goods row gets its own listener tied to this GoodsBean, rebuilt on every
				// bind so a recycled row does not keep an earlier item.
				holder.container.setOnClickListener(new GoodsDetailClickListener( this,goodsBean));
			}
			
			return v;
		}
		
	}
	
	class ChildItemHolder{
		private ImageView image;
		private TextView title;
		private TextView price;
		private TextView count;
		private TextView returnButton;
		private LinearLayout container;
		private TextView moneyType;
	}
	
}
