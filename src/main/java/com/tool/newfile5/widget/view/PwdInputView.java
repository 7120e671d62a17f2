/*
 * Shows a 12-key numeric pad under a text field and collects what is typed. The constructor
 * inflates the pay layout, wires the clear image, fills keyItems and hands them to the grid
 * adapter. Each grid cell's click appends a digit, trims the last character or, for the final key,
 * calls the listener set through setOnFiishCommit. getPassword reads the field's current text, so
 * a listener usually reads it inside onCommit.
 */
package com.tool.newfile5.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lhzgytd.gard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * describe 自定义密码输入自定义view
 **/

public class PwdInputView extends RelativeLayout {
	private GridView keyGrid;
	private TextView pwdText;
	private ImageView deleteButton;
	private ArrayList<Map<String, String>> keyItems;
	private View payView;
	private Context context;
	/**
	 * Must be set through setOnFiishCommit before the last key is tapped, since that key's click
	 * calls it directly.
	 */
	private OnCommitListener commitListener;

//  以编程方式创建时调用，一般指内存中直接new一个
	public PwdInputView(Context context){
		this(context,null);
	}
//    添加到布局文件时调用
	public PwdInputView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		payView = View.inflate(context, R.layout.pay_view, null);

		keyItems = new ArrayList<Map<String, String>>();

		pwdText = (TextView) (payView.findViewById(R.id.txt_pwd));

		deleteButton = (ImageView) (payView.findViewById(R.id.img_delete));
		deleteButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the whole entry at once, unlike the grid key at position 9, which removes
				// one character.
				pwdText.setText("");
			}
		});

		keyGrid = (GridView) (payView.findViewById(R.id.gv_keybord));
		// The adapter field is already assigned here because field initializers run right after
		// super returns, before the rest of the constructor body.
		initKeys();

		addView(payView);
	}

	private void initKeys() {
		// Builds entries for i = 1..12, so positions 0-8 hold digits 1-9, position 9 the delete
		// label, position 10 holds 0 and position 11 the confirm label.
		for (int i = 1; i < 13; i++) {
			Map<String, String> map = new HashMap<String, String>();
			if (i < 10) {
				map.put("name", String.valueOf(i));
			} else if (i == 11) {
				map.put("name", String.valueOf(0));
			} else if (i == 10) {
				map.put("name", "删除");
			} else if (i == 12) {
				map.put("name", "确认");
			}
			keyItems.add(map);
		}

		keyGrid.setAdapter(adapter);
	}

	public String getPassword() {
		return pwdText.getText().toString();
	}

	public void setOnFiishCommit(OnCommitListener listener) {
		commitListener = listener;
	}

	BaseAdapter adapter = new BaseAdapter() {

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			KeyHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_pay_gride, null);
				holder = new KeyHolder();
				holder.label = (TextView) convertView.findViewById(R.id.btn_keys);
				convertView.setTag(holder);
			} else {
				holder = (KeyHolder) convertView.getTag();
			}

			holder.label.setText(keyItems.get(position).get("name"));

			// These two positions carry word labels rather than digits, so they get a smaller 15sp
			// text.
			if (position == 11 || position == 9) {
				holder.label.setTextSize(15);
			}
			holder.label.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Position 10 is the 0 key, so it appends like positions 0-8 instead of
					// reaching the control-key branches.
					if (position < 9||position == 10) {
						pwdText.append(keyItems.get(position).get("name"));
					} else if (position == 9) {
						String s = pwdText.getText().toString();
						// Skips empty text so that substring never gets a negative end index; "12"
						// becomes "1".
						if (s.length() > 0) {
							pwdText.setText(s.substring(0,
									s.length() - 1));
						}
					}

					// 回调
					if (position == 11) {
						commitListener.onCommit();
					}
				}
			});
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return keyItems.get(position);
		}

		@Override
		public int getCount() {
			return keyItems.size();
		}
	};

	public interface OnCommitListener {
		void onCommit();
	}

	static class KeyHolder {
		public TextView label;
	}
}
