/*
 * Reuses GuideActivity's pages; its start() only finishes this activity.
 */
package com.velneria.juxiyou.activity;

/**
 * @Description: 设置里的新手上路，与首次引导同一套页面，看完返回设置
 */
public class NewGuidelines extends GuideActivity {

	@Override
	protected void start() {
		finish();
	}
}
