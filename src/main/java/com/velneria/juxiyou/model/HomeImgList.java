package com.velneria.juxiyou.model;

/**
 * 首页轮播图
 */
public class HomeImgList {
}
