/*
 * Lets the user choose between two options, shown by the selected state of sex_change_man and
 * sex_change_girl. Tapping a row selects one and clears the other, and saving stores "m" or "f"
 * under USER_SEX, sends BROADCAST_USER_SEX and closes the screen.
 */
package com.velneria.juxiyou.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velneria.juxiyou.R;
import com.velneria.juxiyou.app.IBaseActivity;
import com.velneria.juxiyou.util.PropertyConfig;

public class ChangeSexActivity extends IBaseActivity implements View.OnClickListener {
	private TextView save;
	private ImageView back;
	private ImageView sex_change_man;
	private ImageView sex_change_girl;
	private LinearLayout ll_man;
	private LinearLayout ll_girl;



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:

			finish();
			break;
		case R.id.save:
			// If neither option is selected, nothing is stored, but the broadcast is still sent.
			if(sex_change_man.isSelected()){
				PropertyConfig.getInstance(this).save("USER_SEX", "m");
			}else if(sex_change_girl.isSelected()){
				PropertyConfig.getInstance(this).save("USER_SEX", "f");
			}
			sendBroadcast(new Intent("BROADCAST_USER_SEX"));
			finish();
			break;

		case R.id.ll_man:
			// Each row sets both images, so at most one stays selected.
			sex_change_man.setSelected(true);
			sex_change_girl.setSelected(false);
			break;

		case R.id.ll_girl:
			sex_change_man.setSelected(false);
			sex_change_girl.setSelected(true);

			break;
		default:
			break;
		}

	}

	@Override
	public int getContentView() {
		return R.layout.activity_changesex;
	}

	@Override
	public void initView() {
		back = findViewById(R.id.back);
		sex_change_man = findViewById(R.id.sex_change_man);
		sex_change_girl = findViewById(R.id.sex_change_girl);
		save = findViewById(R.id.save);

		ll_man = findViewById(R.id.ll_man);
		ll_girl = findViewById(R.id.ll_girl);
	}

	@Override
	public void initData() {
		// The "sex" extra is expected to be non-null, because setSex calls equals on it.
		String sex = getIntent().getStringExtra("sex");
		setSex(sex);
	}

	@Override
	public void initEvent() {
		ll_man.setOnClickListener(this);
		ll_girl.setOnClickListener(this);
		save.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void updateUI(Message msg) {
		switch (msg.what) {
		}
	}
	/**
	 * Only the two exact strings select an option; any other value leaves both unselected until
	 * the user taps a row.
	 */
	private void setSex(String sex) {
		if (sex == "男" || sex.equals("男")) {
			sex_change_man.setSelected(true);
			sex_change_girl.setSelected(false);
		} else if (sex == "女" || sex.equals("女")) {
			sex_change_man.setSelected(false);
			sex_change_girl.setSelected(true);
		}
	}

}
