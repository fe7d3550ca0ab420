/*
 * Read-only holder for one offline goods item, exposed only through getters. Every field is a
 * String, the price included, so this class does no number formatting or arithmetic, and any field
 * absent from the data stays null.
 */
package com.milalix.tinyapp.models;

/**
 * 线下商品
 */
public class OfflineGoods {

    private String goodsName;
    /** 价格, 显示在"￥"之后 */
    private String goodsPrice;
    /** 图片id, 作为图片地址的id参数 */
    private String goodsPicture;
    private String goodsClassification;
    /** 商品来源 */
    private String goodsFrom;
    private String detail;
    /** 商品链接 */
    private String goodsLink;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsPicture() {
        return goodsPicture;
    }

    public String getGoodsClassification() {
        return goodsClassification;
    }

    public String getGoodsFrom() {
        return goodsFrom;
    }

    public String getDetail() {
        return detail;
    }

    public String getGoodsLink() {
        return goodsLink;
    }
}
