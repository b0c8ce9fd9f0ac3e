/*
 * Callback for refreshing the cart UI with a position and an item count.
 */
package com.velneria.juxiyou.lpInterface;

/**
 * 更新购物车ui监听
 *
 */
public interface MyServiceLisenter {
	public void UIUpdate(int position,int carCount);
}
