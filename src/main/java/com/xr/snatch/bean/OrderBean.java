/*
 * Holds one order as strings, two floats, an int and a raw goods list. It is Serializable, so the
 * whole order, list included, can be written as one object.
 */
package com.xr.snatch.bean;

import java.io.Serializable;
import java.util.List;

/*
 * 封装所有的订单(包括待付款，待发货，待收货，已签收，已完成,申请退货) ,应根据订单状态判断是哪种订单
 */
public class OrderBean implements Serializable {

    @Override
    public String toString() {
        return "OrderBean [shopTitle=" + shopTitle + ", waitState=" + waitState + ", goodslist=" + goodslist + ", saleCount=" + saleCount + ", allPrice="
                + allPrice + ", realPrice=" + realPrice + ", orderno=" + orderno + ", cancelOrder=" + cancelOrder + ", payoff=" + payoff + ", shopid="
                + shopid + ", shopPhone=" + shopPhone + ", orderTime=" + orderTime + ", thFlag=" + thFlag + "]";
    }

    /**
     * Fixed so that serialized orders stay readable; changing it makes earlier streams fail to
     * deserialize.
     */
    private static final long serialVersionUID = -4701353771766898920L;
    private String shopTitle;
    // 待付款状态   1 ； 待发货状态   2
    private String waitState;

    /**
     * The three amounts are set independently, and no method here computes realPrice. Whoever
     * fills the bean must keep realPrice equal to allPrice plus saleCount: postage 10.0 and goods
     * 88 give 98.0. saleCount is an int, so the goods total has no fractional part.
     */
    private float allPrice;//总邮费
    //总实付,realPrice=allPrice+	saleCount
    private float realPrice;
    private int saleCount;// 商品总价
    /**
     * A raw list, so its element type is not checked. Java serialization of the order needs every
     * element to be Serializable.
     */
    private List goodslist;
    // 订单编号
    private String orderno;

    private String cancelOrder;// 判断是否可以取消订单

    private String payoff;// 1微信，2支付宝
    private String shopid;// 商铺id
    private String shopPhone;// 商铺电话号码
    private String orderTime;// 下单时间
    private String thFlag;// 判断申请退货的类型

    private String payways;

    public String getPayways() {
        return payways;
    }

    public void setPayways(String payways) {
        this.payways = payways;
    }

    public String getThFlag() {
        return thFlag;
    }

    public void setThFlag(String thFlag) {
        this.thFlag = thFlag;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public List getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List goodslist) {
        this.goodslist = goodslist;
    }

    public float getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(float realPrice) {
        this.realPrice = realPrice;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public String getWaitState() {
        return waitState;
    }

    public void setWaitState(String waitState) {
        this.waitState = waitState;
    }

    /**
     * An alias of getGoodslist over the same field, so both names return the same list instance
     * and setList replaces it for both.
     */
    public List getList() {
        return goodslist;
    }

    public void setList(List list) {
        this.goodslist = list;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public float getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(float allPrice) {
        this.allPrice = allPrice;
    }

    public String getCancelOrder() {
        return cancelOrder;
    }

    public void setCancelOrder(String cancelOrder) {
        this.cancelOrder = cancelOrder;
    }

    public String getPayoff() {
        return payoff;
    }

    public void setPayoff(String payoff) {
        this.payoff = payoff;
    }

    /**
     * count is public and not part of toString. It is set directly rather than through accessors
     * and is 0 on a new order.
     */
    public int count = 0;//商品种类数量

}
