/*
 * Edits the user's nickname. The field is filled from the stored USER_NICK and then from the
 * "nick" intent extra. Saving writes the trimmed text back under USER_NICK, sends a
 * BROADCAST_USER_NICK broadcast and closes the screen.
 */
package com.velneria.juxiyou.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.util.MyUtil;
import com.velneria.juxiyou.util.PropertyConfig;
import com.velneria.juxiyou.weight.view.FontTextView;

public class ChangeNickActivity extends IBaseActivity implements View.OnClickListener {

	private FontTextView savenicks;
	private ImageView back;
	private EditText edittext_nick;
	private String currentNick;


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Hides the keyboard before finishing so it does not stay on screen over the previous
			// activity.
			CloseInput();
			finish();
			break;
		case R.id.savenicks:

			// The text is trimmed first, so input of only spaces becomes "" and is rejected.
			currentNick = edittext_nick.getText().toString().trim();
			if (currentNick.length() == 0) {
				MyUtil.Tosi(this, "昵称不能为空");
			} else {
				// The value is saved before the broadcast, so a receiver that reads USER_NICK gets
				// the new value.
				PropertyConfig.getInstance(ChangeNickActivity.this).save("USER_NICK",
						currentNick);
				sendBroadcast(new Intent("BROADCAST_USER_NICK"));
				finish();
			}
			break;

		default:
			break;
		}

	}

	// 关闭软键盘
	private void CloseInput() {
		InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		imeManager.hideSoftInputFromWindow(getWindow().getDecorView()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int getContentView() {
		return R.layout.activity_change_nick;
	}

	@Override
	public void initView() {
		back = findViewById(R.id.back);
		savenicks = findViewById(R.id.savenicks);
		edittext_nick = findViewById(R.id.edittext_nick);
		String nick = PropertyConfig.getInstance(this).getString("USER_NICK");
		
		edittext_nick.setText(nick);
		edittext_nick.requestFocus();
	}

	@Override
	public void initData() {
		String nickName = getIntent().getStringExtra("nick");
		// This replaces the text set from USER_NICK in initView; if the extra is missing, the
		// field is left empty.
		edittext_nick.setText(nickName);
		// Moves the cursor to the end of the loaded nickname.
		edittext_nick.setSelection(edittext_nick.getText().toString().length());
	}

	@Override
	public void initEvent() {
		back.setOnClickListener(this);
		savenicks.setOnClickListener(this);
	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		}
	}

}
