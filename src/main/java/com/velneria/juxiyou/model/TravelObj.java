package com.velneria.juxiyou.model;

/**
 * 旅游商品
 */
public class TravelObj {
}
