/*
 * Fills comment rows with the comment text, the member name, the creation time and an optional
 * reply. A recycled row reuses a holder kept in its tag. When there is a reply, it is formatted
 * from a string resource and shown with its leading characters greyed.
 */
package com.velneria.juxiyou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.model.CommentsObj;
import com.velneria.juxiyou.util.LPCommonUtils;
import com.velneria.juxiyou.weight.view.FontTextView;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CommentsObj.CommentsInfoObj> mCommentsInfoObjs;
	public CommentsAdapter(Context context ,ArrayList<CommentsObj.CommentsInfoObj> commentsInfoObjs){
		mContext=context;
		mCommentsInfoObjs=commentsInfoObjs;
	}
	@Override
	public int getCount() {
		return mCommentsInfoObjs.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentsInfoObjs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=View.inflate(mContext, R.layout.adapter_comments, null);
		}
		CommentsObj.CommentsInfoObj commentsInfoObj=mCommentsInfoObjs.get(position);
		CommentsViewHolder commentsViewHolder=CommentsViewHolder.getCommentsViewHolder(convertView);
		commentsViewHolder.ftv_commentsContent.setText(commentsInfoObj.content);
		// TextUtils.isEmpty treats both null and "" as no reply. The row is hidden explicitly
		// because a recycled view may still be showing an earlier comment's reply.
		if (TextUtils.isEmpty(commentsInfoObj.replyContent)) {
			commentsViewHolder.ftv_replyContent.setVisibility(View.GONE);
		}else {
			// The reply is placed into the string_replyContent format. The grey span then covers
			// indices 0 to 2 of the result, which is the whole prefix only if the resource's
			// prefix is three characters long.
			String replyContent=String.format(LPCommonUtils.getString(R.string.string_replyContent),commentsInfoObj.replyContent);
			SpannableString _replyContent=new SpannableString(replyContent);  
			// grey out the reply prefix
			_replyContent.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")),0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			commentsViewHolder.ftv_replyContent.setText(_replyContent);
			// Showing the row here undoes a GONE left over from a recycled row that had no reply.
			commentsViewHolder.ftv_replyContent.setVisibility(View.VISIBLE);
		}
		commentsViewHolder.ftv_userName.setText(commentsInfoObj.memberName);
		commentsViewHolder.ftv_userCommentsTime.setText(commentsInfoObj.createTime);
		return convertView;

	}

	public static class CommentsViewHolder {
		private FontTextView ftv_commentsContent ,ftv_replyContent,ftv_userName,ftv_userCommentsTime;
		public CommentsViewHolder(View convertView) {
			ftv_commentsContent=convertView.findViewById(R.id.ftv_commentsContent);
			ftv_replyContent=convertView.findViewById(R.id.ftv_replyContent);
			ftv_userName=convertView.findViewById(R.id.ftv_userName);
			ftv_userCommentsTime=convertView.findViewById(R.id.ftv_userCommentsTime);
		}
		/**
		 * The first call on a view finds its children and stores the holder in the tag. Later
		 * binds of that view skip findViewById.
		 */
		public static CommentsViewHolder getCommentsViewHolder(View convertView){
			CommentsViewHolder commentsViewHolder=(CommentsViewHolder) convertView.getTag();
			if (commentsViewHolder==null) {
				commentsViewHolder =new CommentsViewHolder(convertView);
				convertView.setTag(commentsViewHolder);
			}
			return commentsViewHolder;
		}
	}
}
