/*
 * Models one goods line: product data and shop contact strings, the chosen specification,
 * quantity, amount and postage, plus working state such as a cart id, picture lists and a checked
 * flag. It can be passed as a Parcelable, rebuilt by NMGoodsBeanCreator, or sent through Java
 * serialization, which also covers the lists and the map. Only the seventeen fields written in
 * writeToParcel travel through a Parcel. cartid, toppics, despics, shopid, checked, size and
 * guiges come back null or false, and this includes goods nested in a ShopBean.
 */
package com.xr.snatch.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NMGoodsBean implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Android finds this static field by name when unparcelling. The package-private fields let
     * the creator assign them directly.
     */
    public static final Parcelable.Creator<NMGoodsBean> CREATOR = new NMGoodsBeanCreator();
    //商品数量
    int gnum;
    //商品金额 => gnum x gprice
    double gprice;
    //购买的商品规格(格式为：规格Id#规格名称，规格Id#规格名称，...)
    String chosenGuige;
    //本单商品邮费
    double yunFee;
    //本单应用的邮费规则(当邮费规则为空或为null时，使用默认规则)
    String feeRule;
    String image;
    String title;
    String price;
    String olderprice;
    String id;
    String isTwoHandsFlag;
    String isTour;
    /**
     * NMGoodsBeanCreator cannot set the private fields declared here, and writeToParcel skips them
     * too. To carry one across a Parcel, it must be written and read at the same position on both
     * sides.
     */
    private String cartid;
    private ArrayList toppics;
    private ArrayList despics;
    private String shopid;
    private boolean checked;
    /**
     * This is a raw Map. Java serialization of this bean fails with NotSerializableException if
     * its keys or values are not Serializable, and the same holds for the elements of the lists.
     */
    private Map size;
    String guigestyle;
    String guigeid;
    private List guiges;
    String shopname;
    String shopTel;
    String shopQQ;

    public String getIsTour() {
        return isTour;
    }

    public void setIsTour(String isTour) {
        this.isTour = isTour;
    }

    public List getGuiges() {
        return guiges;
    }

    public void setGuiges(List guiges) {
        this.guiges = guiges;
    }

    public String getChosenGuige() {
        return chosenGuige;
    }

    public void setChosenGuige(String chosenGuige) {
        this.chosenGuige = chosenGuige;
    }

    public double getYunFee() {
        return yunFee;
    }

    public void setYunFee(double yunFee) {
        this.yunFee = yunFee;
    }

    public String getFeeRule() {
        return feeRule;
    }

    public void setFeeRule(String feeRule) {
        this.feeRule = feeRule;
    }

    public double getGprice() {
        return gprice;
    }

    /**
     * setGprice stores the value as given; nothing here multiplies gnum by a unit price. Callers
     * must keep the two in step: for example, gnum 3 at 12.5 each gives 37.5.
     */
    public void setGprice(double gprice) {
        this.gprice = gprice;
    }

    public int getGnum() {
        return gnum;
    }

    public void setGnum(int gnum) {
        this.gnum = gnum;
    }

    public String getGuigeid() {
        return guigeid;
    }

    public void setGuigeid(String guigeid) {
        this.guigeid = guigeid;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public ArrayList getToppics() {
        return toppics;
    }

    public void setToppics(ArrayList toppics) {
        this.toppics = toppics;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOlderprice() {
        return olderprice;
    }

    public void setOlderprice(String olderprice) {
        this.olderprice = olderprice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * checked lives only in memory and in Java serialization. After unparcelling it is false, so
     * the caller must restore selection state.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCartid() {
        return cartid;
    }

    public void setCartid(String cartid) {
        this.cartid = cartid;
    }

    public String getIsTwoHandsFlag() {
        return isTwoHandsFlag;
    }

    public void setIsTwoHandsFlag(String isTwoHandsFlag) {
        this.isTwoHandsFlag = isTwoHandsFlag;
    }

    public Map getSize() {
        return size;
    }

    public void setSize(Map size) {
        this.size = size;
    }

    public String getGuigestyle() {
        return guigestyle;
    }

    public void setGuigestyle(String guigestyle) {
        this.guigestyle = guigestyle;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getShopQQ() {
        return shopQQ;
    }

    public void setShopQQ(String shopQQ) {
        this.shopQQ = shopQQ;
    }

    public ArrayList getDespics() {
        return despics;
    }

    public void setDespics(ArrayList despics) {
        this.despics = despics;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isTour);
        dest.writeInt(gnum);
        dest.writeDouble(gprice);
        dest.writeString(chosenGuige);
        dest.writeDouble(yunFee);
        dest.writeString(feeRule);
        dest.writeString(image);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeString(olderprice);
        dest.writeString(id);
        dest.writeString(isTwoHandsFlag);
        dest.writeString(guigestyle);
        dest.writeString(guigeid);
        dest.writeString(shopname);
        dest.writeString(shopTel);
        dest.writeString(shopQQ);
    }
}
