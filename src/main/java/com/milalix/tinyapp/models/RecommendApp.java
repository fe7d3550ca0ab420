package com.milalix.tinyapp.models;

/**
 * 推荐应用; 客户端只保存列表, 不读取其中的字段
 */
public class RecommendApp {
}
