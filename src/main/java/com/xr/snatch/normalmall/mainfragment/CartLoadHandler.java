/*
 * Turns replies for NMShoppingCartFragment2's cart screen into UI state. Every message first ends
 * any pull-to-refresh, dismisses the loading dialog and shows the main view, then branches on
 * what. 17 carries cart data in m_myshopcartlist, 18 clears the list or rolls back the page, 19
 * only redraws, 20 follows a successful delete and 21 a failed one. The inherited resultMap is
 * read after super.handleMessage has run.
 */
package com.xr.snatch.normalmall.mainfragment;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.xr.snatch.bean.NMGoodsBean;
import com.xr.snatch.bean.ShopBean;
import com.xr.snatch.server.XRHandler;
import com.xr.snatch.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class CartLoadHandler extends XRHandler {
    final NMShoppingCartFragment2 fragment;

    CartLoadHandler(NMShoppingCartFragment2 fragment1, Context  context1) {
        super(context1);
        fragment = fragment1;
    }

    @Override
    public void handleMessage(Message arg0) {
        super.handleMessage(arg0);
        // Ending the refresh before the switch stops the pull spinner for every reply kind, errors
        // included.
        if (fragment.refreshScrollView.isRefreshing()) {
            fragment.refreshScrollView.onRefreshComplete();
        }
        fragment.loadingDialog.dismissProgress();
        fragment.showMainView();
        switch (arg0.what) {
            case 17:
                Log.i("JSMITH", resultMap.toString());
                // Pages after the first are appended to checkedList, and page 1 or a null list
                // replaces it. shopList is then rebuilt from the whole accumulated checkedList, so
                // shops from earlier pages are listed again in order rather than added twice.
                if (fragment.page > 1 && fragment.checkedList != null) {
                    fragment.checkedList.addAll((Collection<? extends Map<String, Object>>) resultMap.get("m_myshopcartlist"));
                } else {
                    fragment.checkedList = (List<Map<String, Object>>) resultMap.get("m_myshopcartlist");
                }
                if (fragment.checkedList != null && !fragment.checkedList.isEmpty()) {
                    fragment.contentLayout.setVisibility(View.VISIBLE);
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.shopList = new ArrayList<>();
                    for (Map<String, Object> map1 : fragment.checkedList) {
                        // currentShop and currentGoods are fragment fields reused as scratch
                        // holders; each new bean is added to its list before the next one replaces
                        // the field.
                        fragment.currentShop = new ShopBean();
                        String sname = (String) map1.get("m_shopname");
                        String sid = (String) map1.get("m_shopid");
                        List<Map<String, String>> data2 = (List<Map<String, String>>) map1.get("m_cartlist");
                        List<NMGoodsBean> sgoods = new ArrayList<>();
                        // 每个商家的商品
                        for (Map<String, String> map2 : data2) {
                            fragment.currentGoods = new NMGoodsBean();
                            String goodsName = map2.get("m_title");

                            String guiGeId = map2.get("m_guigeid");

                            String cartid = map2.get("m_cartid");

                            String goodsPrice = map2.get("m_price");

                            String goodsID = map2.get("m_goodsid");

                            String goodImg = map2.get("m_piclist");

                            String goodsnum = map2.get("m_num");

                            fragment.currentGoods.setTitle(goodsName);
                            fragment.currentGoods.setGuigeid(guiGeId);
                            fragment.currentGoods.setCartid(cartid);
                            // A missing or empty price becomes "0.00" so Double.valueOf gets a
                            // number; m_num has no such default and is parsed as it comes.
                            if (goodsPrice == null || goodsPrice.isEmpty()) {
                                goodsPrice = "0.00";
                            }
                            fragment.currentGoods.setGprice(Double.valueOf(goodsPrice));
                            fragment.currentGoods.setId(goodsID);
                            fragment.currentGoods.setImage(goodImg);
                            fragment.currentGoods.setGnum(Integer.valueOf(goodsnum));
                            // Every loaded item and shop starts checked, so after a load the total
                            // covers the whole cart until the user unchecks something.
                            fragment.currentGoods.setChecked(true);
                            sgoods.add(fragment.currentGoods);
                        }
                        fragment.currentShop.setChecked(true);
                        fragment.currentShop.setSid(sid);
                        fragment.currentShop.setSname(sname);
                        fragment.currentShop.setSgoods(sgoods);

                        fragment.shopList.add(fragment.currentShop);

                    }
                } else {
                    fragment.contentLayout.setVisibility(View.GONE);
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                }
                // The adapter is notified in both branches, then updateTotalPrice recomputes from
                // the new shopList.
                fragment.shopAdapter.notifyDataSetChanged();
                fragment.updateTotalPrice();
                break;
            case 18:
                String em = "";
                if (!fragment.reloadFlag) {
                    em = (String) resultMap.get("ERRORDESTRIPTION");
                }
                // On page 1 the list is cleared and the empty layout shown. On a later page the
                // counter steps back, so if page 3 fails, page becomes 2 and the next pull-up asks
                // for 3 again.
                if (fragment.page == 1) {

                    fragment.shopList = null;
                    fragment.shopAdapter.notifyDataSetChanged();
                    fragment.contentLayout.setVisibility(View.GONE);
                    fragment.emptyLayout.setVisibility(View.VISIBLE);
                    fragment.continueShoppingText.setText("逛一逛");
                } else {
                    fragment.page--;
                }

                fragment.updateTotalPrice();
                break;
            case 19:
                fragment.shopAdapter.notifyDataSetChanged();
                fragment.updateTotalPrice();
                break;
            case 20:
                //删除成功
                fragment.serverDao.ServerRequestCallback(fragment.requestParams, fragment.requestListener);
                fragment.updateTotalPrice();
                String em2 = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(fragment.getActivity(), em2);
                break;
            case 21:
                // The server's error text is shown as a toast, and the cart data is left as it
                // was.
                String em3 = (String) resultMap.get("ERRORDESTRIPTION");
                AppUtils.showToast(fragment.getActivity(), em3);
                break;

        }
    }
}
