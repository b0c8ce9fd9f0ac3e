/*
 * Paged comment result that bundles page counters, the list of comment entries, and level and
 * message text.
 */
package com.velneria.juxiyou.model;

import java.util.ArrayList;

public class CommentsObj {
	public  PageObj currentPageObj;
	public  ArrayList<CommentsInfoObj> evaluateShowWarps;
	public String level;
	public String msgContent;
	/**
	 * These inner classes are non-static, so creating one with new requires an enclosing
	 * CommentsObj instance.
	 */
	public class PageObj{
		public int currentPage,maxResult,pageSize,firstResult,sumCount,sumPageCount;
	}
	public class CommentsInfoObj
	{
		public String content,createTime,commodityTitle,memberAccount,memberName,id,replyContent,replyTime;
		public int grade;
	}
}
