/*
 * Shows an editor for one indicator's numeric settings: up to three rows, each pairing an EditText
 * with a SeekBar over a [min, max] range taken from TargetManager. Text and seek bar are kept in
 * step in both directions; the static flags seekBarChangeBoo and editChangeBoo mark which side
 * started a change, so the update it causes on the other side doesn't bounce back. A
 * restore-default button is enabled only while some field differs from its default. In onPause the
 * typed values are written back into TargetManager, but only when every shown field is in range,
 * and then saved.
 */
package com.talrilia.news.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrilia.news.R;
import com.talrilia.news.activity.basic.Utility;
import com.talrilia.news.data.entity.TargetManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 指标设置界面
 */
public class TargetSetActivity extends Activity {

	/**
	 * Description texts from R.array.targetInfo; the entry at targetSetIndex fills
	 * targetInfoContent.
	 */
	private String[] targetArrayStrs;
	private int targetSetIndex;// 指标设置id
	private boolean isShowInfoBoo;// 输入框下是否显示注释

	private TextView toptext;
	private RelativeLayout back;

	/** 滑动条以及输入框所在布局 **/
	private RelativeLayout targetSetLayout1, targetSetLayout2, targetSetLayout3;
	/** 滑动条数值取值范围以及日字 **/
	private TextView targetEditInfo1, targetEditInfo2, targetEditInfo3, targetSeekMinText1, targetSeekMaxText1, targetSeekMinText2, targetSeekMaxText2,
			targetSeekMinText3, targetSeekMaxText3, targetEditText1, targetEditText2, targetEditText3;
	/** 输入框 **/
	private EditText targetEdit1, targetEdit2, targetEdit3;
	/** 滑动条 **/
	private SeekBar targetSeekBar1, targetSeekBar2, targetSeekBar3;
	/** 注释标题以及内容 **/
	private TextView targetInfoTitle, targetInfoContent;
	/** 恢复默认按钮 **/
	private Button targetDefaultBtn;
	/** 指标对应的取值范围 **/
	private String[][] targetMaxMin;

	// 当SeekBar值改变时，seekBarChangeBoo为true，EditText值改变时，editChangeBoo为true
	private static boolean seekBarChangeBoo = false, editChangeBoo = false;

	public boolean isneedchangemenubg = false;

	/**
	 * 监听输入框数字的输入.
	 */
	TextWatcher textWatcher1 = new TextWatcher() {
		// oldStr is captured before each edit so that editChangeAction can put it back when the
		// new number exceeds the upper bound.
		private String oldStr, newStr;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			newStr = s.toString();
			// Index 0 selects row 0 of targetMaxMin and the first seek bar; textWatcher2 and
			// textWatcher3 differ only in passing 1 and 2.
			editChangeAction(targetMaxMin, newStr, oldStr, 0);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			oldStr = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every change, including text set by the seek bar or the restore button,
			// so the button state always follows the current text.
			isDefaultValue(targetDefaultBtn);
		}
	};

	TextWatcher textWatcher2 = new TextWatcher() {
		private String oldStr, newStr;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			newStr = s.toString();
			editChangeAction(targetMaxMin, newStr, oldStr, 1);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			oldStr = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
			isDefaultValue(targetDefaultBtn);
		}
	};

	TextWatcher textWatcher3 = new TextWatcher() {
		private String oldStr, newStr;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			newStr = s.toString();
			editChangeAction(targetMaxMin, newStr, oldStr, 2);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			oldStr = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {
			isDefaultValue(targetDefaultBtn);
		}
	};

	/**
	 * 输入框按键事件.
	 */
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// A key press marks the edit as the source of change and clears the seek-bar flag, so
			// an earlier drag no longer blocks editChangeAction; key up clears both flags.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				editChangeBoo = true;
				seekBarChangeBoo = false;
			} else if (KeyEvent.ACTION_UP == event.getAction()) {
				editChangeBoo = false;
				seekBarChangeBoo = false;
			}
			// Returning false leaves the key to the EditText's own handling.
			return false;
		}
	};

	/**
	 * 监听滑动条值改变.
	 */
	SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Skipped while editChangeBoo is set, which is the case when editChangeAction itself
			// moved the bar; writing the text back then would rewrite what the user is typing.
			if (!editChangeBoo) {
				// Set before the text is written so the resulting onTextChanged skips
				// editChangeAction; it stays set until a key press, the restore button, onPause or
				// initView clears it.
				seekBarChangeBoo = true;
				editChangeBoo = false;
				switch (seekBar.getId()) {
				case R.id.targetSeekBar1:
					if (!isOverMax(targetMaxMin, progress, 0)) {
						// The bar stands for min plus progress, e.g. progress 15 with min 5 writes
						// "20".
						setEditValue(targetEdit1, getProgressValue(targetMaxMin, progress, 0));
					}
					break;
				case R.id.targetSeekBar2:
					if (!isOverMax(targetMaxMin, progress, 1)) {
						setEditValue(targetEdit2, getProgressValue(targetMaxMin, progress, 1));
					}
					break;
				case R.id.targetSeekBar3:
					if (!isOverMax(targetMaxMin, progress, 2)) {
						setEditValue(targetEdit3, getProgressValue(targetMaxMin, progress, 2));
					}
					break;
				}
				isDefaultValue(targetDefaultBtn);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView so inflated views use it; DAYNIGHT_MODE 1
		// picks the day theme, any other value the other one.
		if (Utility.DAYNIGHT_MODE == 1) {
			setTheme(R.style.dayAppTheme);
		} else {
			setTheme(R.style.yjAppTheme);
		}
		setContentView(R.layout.activity_target_set);
		initView();
	}

	/**
	 * 初始化界面数据
	 */
	private void initView() {
		this.isneedchangemenubg = false;
		onConfigurationChanged(getResources().getConfiguration());
		// The flags are static and so outlive an earlier instance of this screen; a leftover
		// seek-bar flag would otherwise block the first text updates.
		seekBarChangeBoo = false;
		editChangeBoo = false;
		// The indicator is chosen by the static TargetManager.TARGET_SET_INDEX, which indexes
		// TARGET_STR, the targetInfo array and TargetManager's per-indicator lists.
		targetSetIndex = TargetManager.TARGET_SET_INDEX;
		isShowInfoBoo = TargetManager.isShowInfo(targetSetIndex);

		back = (RelativeLayout) findViewById(R.id.back);
		// 点击返回事件
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TargetSetActivity.this.finish();
			}
		});

		toptext = (TextView) findViewById(R.id.toptext);
		toptext.setText(TargetManager.TARGET_STR[targetSetIndex]);

		targetSetLayout1 = (RelativeLayout) findViewById(R.id.targetSetLayout1);
		targetSetLayout2 = (RelativeLayout) findViewById(R.id.targetSetLayout2);
		targetSetLayout3 = (RelativeLayout) findViewById(R.id.targetSetLayout3);

		targetEditInfo1 = (TextView) findViewById(R.id.targetEditInfo1);
		targetEditInfo2 = (TextView) findViewById(R.id.targetEditInfo2);
		targetEditInfo3 = (TextView) findViewById(R.id.targetEditInfo3);

		targetEdit1 = (EditText) findViewById(R.id.targetEdit1);
		targetEdit2 = (EditText) findViewById(R.id.targetEdit2);
		targetEdit3 = (EditText) findViewById(R.id.targetEdit3);
		// 监听输入框数字的输入
		targetEdit1.addTextChangedListener(textWatcher1);
		// 输入框按键
		targetEdit1.setOnKeyListener(keyListener);
		// 监听输入框数字的输入
		targetEdit2.addTextChangedListener(textWatcher2);
		// 输入框按键
		targetEdit2.setOnKeyListener(keyListener);
		// 监听输入框数字的输入
		targetEdit3.addTextChangedListener(textWatcher3);
		// 输入框按键
		targetEdit3.setOnKeyListener(keyListener);
		targetSeekMinText1 = (TextView) findViewById(R.id.targetSeekMinText1);
		targetSeekMaxText1 = (TextView) findViewById(R.id.targetSeekMaxText1);
		targetSeekMinText2 = (TextView) findViewById(R.id.targetSeekMinText2);
		targetSeekMaxText2 = (TextView) findViewById(R.id.targetSeekMaxText2);
		targetSeekMinText3 = (TextView) findViewById(R.id.targetSeekMinText3);
		targetSeekMaxText3 = (TextView) findViewById(R.id.targetSeekMaxText3);

		targetEditText1 = (TextView) findViewById(R.id.targetEditText1);
		targetEditText2 = (TextView) findViewById(R.id.targetEditText2);
		targetEditText3 = (TextView) findViewById(R.id.targetEditText3);

		targetSeekBar1 = (SeekBar) findViewById(R.id.targetSeekBar1);
		targetSeekBar2 = (SeekBar) findViewById(R.id.targetSeekBar2);
		targetSeekBar3 = (SeekBar) findViewById(R.id.targetSeekBar3);
		// SeekBar的监听
		targetSeekBar1.setOnSeekBarChangeListener(seekBarListener);
		targetSeekBar2.setOnSeekBarChangeListener(seekBarListener);
		targetSeekBar3.setOnSeekBarChangeListener(seekBarListener);

		targetInfoTitle = (TextView) findViewById(R.id.targetInfoTitle);
		targetInfoContent = (TextView) findViewById(R.id.targetInfoContent);
		// Title is the indicator name followed by 说明.
		targetInfoTitle.setText(new StringBuilder(String.valueOf(TargetManager.TARGET_STR[targetSetIndex])).append("说明").toString());

		targetDefaultBtn = (Button) findViewById(R.id.targetDefaultBtn);
		// 点击恢复默认按钮事件
		targetDefaultBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing both flags lets the text set by setDefaultValue pass through
				// editChangeAction, so the seek bars move to the defaults too.
				seekBarChangeBoo = false;
				editChangeBoo = false;
				setDefaultValue();
			}
		});
		targetArrayStrs = getResources().getStringArray(R.array.targetInfo);
		targetInfoContent.setText(targetArrayStrs[targetSetIndex]);
		// Must run after all views and listeners are bound, because its setText calls fire the
		// text watchers, which touch the seek bars and the button.
		initTargetData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.target_set, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action; other items go to the default handling.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		seekBarChangeBoo = false;
		editChangeBoo = false;
		// Values go back into TargetManager before saveTargetData; if any shown field is out of
		// range, updateTargetData leaves the stored values as they were.
		updateTargetData(targetMaxMin);
		TargetManager.saveTargetData(this);
		// Umeng analytics session tracking, paired with onResume.
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化指标数据，根据当前指标动态改变显示内容
	 */
	private void initTargetData() {
		try {
			// All lists are indexed by targetSetIndex; row i of targetMaxMin holds field i's [min,
			// max] as strings.
			String[] targetValues = TargetManager.target_value.get(targetSetIndex);
			targetMaxMin = TargetManager.target_maxmin.get(targetSetIndex);
			String[] targetInfos = TargetManager.target_info.get(targetSetIndex);

			// The number of stored values decides how many rows show: 1 shows the first, 2 the
			// first two, 3 all; with 0 nothing is set up and the button is left as it is.
			int targetValueLength = targetValues.length;
			if (targetValueLength > 0) {
				targetSetLayout1.setVisibility(View.VISIBLE);
				targetSetLayout2.setVisibility(View.GONE);
				targetSetLayout3.setVisibility(View.GONE);

				int minValue1 = Integer.parseInt(targetMaxMin[0][0].trim());
				int maxValue1 = Integer.parseInt(targetMaxMin[0][1].trim());
				// The bar runs from 0 to max-min. Its max is set before setText because setText
				// fires the watcher, which sets progress and would be capped by an older max; e.g.
				// range 5..60 gives max 55, and text "20" sets progress 15.
				targetSeekBar1.setMax(maxValue1 - minValue1);
				// Cleared so the watcher run by the next setText is not skipped.
				seekBarChangeBoo = false;
				targetEdit1.setText(targetValues[0]);
				targetSeekMinText1.setText(targetMaxMin[0][0]);
				targetSeekMaxText1.setText(targetMaxMin[0][1]);
				if (isShowInfoBoo) {
					targetEditInfo1.setText(targetInfos[0]);
					targetEditInfo1.setVisibility(View.VISIBLE);
				} else {
					targetEditInfo1.setVisibility(View.GONE);
				}

				if (targetValueLength >= 2) {
					targetSetLayout2.setVisibility(View.VISIBLE);
					int minValue2 = Integer.parseInt(targetMaxMin[1][0].trim());
					int maxValue2 = Integer.parseInt(targetMaxMin[1][1].trim());
					targetSeekBar2.setMax(maxValue2 - minValue2);
					seekBarChangeBoo = false;
					targetEdit2.setText(targetValues[1]);
					targetSeekMinText2.setText(targetMaxMin[1][0]);
					targetSeekMaxText2.setText(targetMaxMin[1][1]);
					if (isShowInfoBoo) {
						targetEditInfo2.setText(targetInfos[1]);
						targetEditInfo2.setVisibility(View.VISIBLE);
					} else {
						targetEditInfo2.setVisibility(View.GONE);
					}
				}

				if (targetValueLength >= 3) {
					targetSetLayout3.setVisibility(View.VISIBLE);
					int minValue3 = Integer.parseInt(targetMaxMin[2][0].trim());
					int maxValue3 = Integer.parseInt(targetMaxMin[2][1].trim());
					targetSeekBar3.setMax(maxValue3 - minValue3);
					seekBarChangeBoo = false;
					targetEdit3.setText(targetValues[2]);
					targetSeekMinText3.setText(targetMaxMin[2][0]);
					targetSeekMaxText3.setText(targetMaxMin[2][1]);
					if (isShowInfoBoo) {
						targetEditInfo3.setText(targetInfos[2]);
						targetEditInfo3.setVisibility(View.VISIBLE);
					} else {
						targetEditInfo3.setVisibility(View.GONE);
					}
				}

				// Unit label beside the second field: blank for indicator 1, otherwise 日.
				if (targetSetIndex == 1) {
					targetEditText2.setText("    ");
				} else {
					targetEditText2.setText("日");
				}
				isDefaultValue(targetDefaultBtn);
			}
		} catch (Exception ex) {
			// A parse failure or a missing row stops the rest of the setup; rows already filled
			// stay as they are.
			ex.printStackTrace();
		}
	}

	/**
	 * Constant false; nothing in this screen depends on it.
	 */
	public boolean isRegisterReceiver() {
		return false;
	}

	public boolean isNeedBindService() {
		return false;
	}

	public boolean isMainActivity() {
		return false;
	}

	/**
	 * 返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish is called and the key still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 更新当前指标的值
	 * 
	 * @param maxMin
	 */
	private void updateTargetData(String[][] maxMin) {
		try {
			String[] targetValues = TargetManager.target_value.get(targetSetIndex);
			int targetValueLength = targetValues.length;
			if (targetValueLength > 0) {
				String value1 = targetEdit1.getText().toString();
				// Empty, non-numeric or out-of-range text in any shown field returns early, so
				// nothing is stored; e.g. "70" with max 60, or an empty field, keeps all the old
				// values.
				if (!isValueUsed(maxMin, value1, 0)) {
					return;
				}

				String value2 = null, value3 = null;
				if (targetValueLength >= 2) {
					value2 = targetEdit2.getText().toString();
					if (!isValueUsed(maxMin, value2, 1)) {
						return;
					}
				}
				if (targetValueLength >= 3) {
					value3 = targetEdit3.getText().toString();
					if (!isValueUsed(maxMin, value3, 2)) {
						return;
					}
				}

				// Writes replace elements of the array taken from target_value instead of storing
				// a new array.
				if (value1 != null) {
					targetValues[0] = value1;
				}
				if (value2 != null && targetValueLength >= 2) {
					targetValues[1] = value2;
				}
				if (value2 != null && targetValueLength >= 3) {
					targetValues[2] = value3;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 判断是否和默认值相等
	 * 
	 * @param btn
	 */
	private void isDefaultValue(Button btn) {
		// Text and defaults are compared as strings, so "05" counts as different from a default of
		// "5"; the row count comes from the defaults array.
		String[] defaultValues = TargetManager.target_default.get(targetSetIndex);
		int targetValueLength = defaultValues.length;
		if (targetValueLength > 0) {
			String value1 = targetEdit1.getText().toString();
			// The first field that differs enables the button and returns without checking the
			// rest.
			if (!value1.equals(defaultValues[0])) {
				btn.setEnabled(true);
				btn.setTextColor(Color.WHITE);
				btn.setBackgroundResource(R.drawable.navi_item_background);
				return;
			}

			if (targetValueLength >= 2) {
				String value2 = targetEdit2.getText().toString();
				if (!value2.equals(defaultValues[1])) {
					btn.setEnabled(true);
					btn.setTextColor(Color.WHITE);
					btn.setBackgroundResource(R.drawable.navi_item_background);
					return;
				}
			}

			if (targetValueLength >= 3) {
				String value3 = targetEdit3.getText().toString();
				if (!value3.equals(defaultValues[2])) {
					btn.setEnabled(true);
					btn.setTextColor(Color.WHITE);
					btn.setBackgroundResource(R.drawable.navi_item_background);
					return;
				}
			}
			// Reached only when every shown field equals its default: the button is disabled and
			// grayed.
			btn.setEnabled(false);
			btn.setTextColor(0xffc4c4c4);
			btn.setBackgroundResource(R.drawable.navi_item_disable_background);
		}
	}

	/**
	 * 设置默认值
	 */
	private void setDefaultValue() {
		try {
			String[] targetDefaultValues = TargetManager.target_default.get(targetSetIndex);
			int targetValueLength = targetDefaultValues.length;
			if (targetValueLength > 0) {
				// Each setEditValue fires that field's watcher, which moves its seek bar and
				// refreshes the button.
				setEditValue(targetEdit1, targetDefaultValues[0]);

				if (targetValueLength >= 2) {
					setEditValue(targetEdit2, targetDefaultValues[1]);
				}

				if (targetValueLength >= 3) {
					setEditValue(targetEdit3, targetDefaultValues[2]);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Puts the cursor after the new text; value must not be null because its length is read.
	 */
	private void setEditValue(EditText editText, String value) {
		editText.setText(value);
		editText.setSelection(value.length());
	}

	/**
	 * EditText改变，根据条件改变滑动条
	 * 
	 * @param newStr
	 *            ，EditText改变后的值
	 * @param oldStr
	 *            ，EditText改变前的值
	 */
	private void editChangeAction(String[][] maxMin, String newStr, String oldStr, int index) {
		try {
			// Skips text set by the seek-bar listener and empty text; parseInt throws on
			// non-numeric text such as a lone "-", which the catch below absorbs.
			if (!seekBarChangeBoo && newStr != null && !"".equals(newStr)) {
				int value = Integer.parseInt(newStr);
				if (isValueUsed(maxMin, value, index)) {
					// Held true around setProgress so seekBarListener ignores the callback this
					// causes.
					editChangeBoo = true;
					switch (index) {
					case 0:
						// getValue maps the number to progress value-min, e.g. 20 with min 5 gives
						// 15.
						targetSeekBar1.setProgress(getValue(maxMin, value, index));
						break;
					case 1:
						targetSeekBar2.setProgress(getValue(maxMin, value, index));
						break;
					case 2:
						targetSeekBar3.setProgress(getValue(maxMin, value, index));
						break;
					}
					editChangeBoo = false;
				} else if (isOverMax(maxMin, value, index)) {
					// Only too-large numbers are undone, by restoring oldStr, which runs the
					// watcher again. Numbers below the minimum are left so typing can go on: with
					// range 5..60, "1" stays, "12" moves the bar to 7, and "70" turns back into
					// "7".
					switch (index) {
					case 0:
						setEditValue(targetEdit1, oldStr);
						break;
					case 1:
						setEditValue(targetEdit2, oldStr);
						break;
					case 2:
						setEditValue(targetEdit3, oldStr);
						break;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 判断在EditText中输入的值是否在允许范围内
	 * 
	 * @param maxMin
	 *            ，最小，最大值
	 * @param value
	 *            ，输入的值
	 * @param index
	 *            ，对应第几个指标
	 * @return
	 */
	private boolean isValueUsed(String[][] maxMin, int value, int index) {
		try {
			String[] tempMaxMin = maxMin[index];
			int minValue = Integer.valueOf(tempMaxMin[0].trim());
			int maxValue = Integer.valueOf(tempMaxMin[1].trim());
			// Both bounds are inclusive: with 5..60, 5 and 60 pass, 4 and 61 fail; bound strings
			// that don't parse also give false.
			if (value >= minValue && value <= maxValue) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断在EditText中输入的多位数值是否在允许范围内
	 * 
	 * @param maxMin
	 *            ，最小，最大值
	 * @param value
	 *            ，输入的值
	 * @param index
	 *            ，对应第几个指标
	 * @return
	 */
	private boolean isValueUsed(String[][] maxMin, String value, int index) {
		try {
			// Null or empty text returns false; non-numeric text throws inside the try and also
			// returns false.
			if (value != null && !"".equals(value)) {
				int currentValue = Integer.valueOf(value);
				String[] tempMaxMin = maxMin[index];
				int minValue = Integer.valueOf(tempMaxMin[0].trim());
				int maxValue = Integer.valueOf(tempMaxMin[1].trim());
				if (currentValue >= minValue && currentValue <= maxValue) {
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断在EditText中输入的值是否超出允许范围
	 * 
	 * @param value
	 *            ，输入的值
	 * @return
	 */
	private boolean isOverMax(String[][] maxMin, int value, int index) {
		try {
			int maxValue = Integer.valueOf(maxMin[index][1].trim());
			// Checks only the upper bound and is strict, so a number equal to max is not over;
			// parse failure gives false.
			if (value > maxValue) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取SeekBar进度值
	 * 
	 * @param maxMin
	 * @param progress
	 * @param index
	 * @return
	 */
	private String getProgressValue(String[][] maxMin, int progress, int index) {
		// Stays "" if parsing fails; setEditValue then just clears the field.
		String value = "";
		try {
			int minValue = Integer.valueOf(maxMin[index][0].trim());
			int currentValue = progress + minValue;
			// Only a negative progress could fall below the minimum.
			if (currentValue < minValue) {
				currentValue = minValue;
			}
			value = String.valueOf(currentValue);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	/**
	 * 获取需要显示的值
	 * 
	 * @param value
	 * @return
	 */
	private int getValue(String[][] maxMin, int value, int index) {
		try {
			int minValue = Integer.valueOf(maxMin[index][0].trim());
			// Converts a field value to bar progress, clamped at 0, e.g. 3 with min 5 gives 0; on
			// parse failure the value is returned unshifted, with negatives still clamped to 0.
			value = value - minValue;
			if (value <= 0) {
				value = 0;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (value <= 0) {
				value = 0;
			}
		}
		return value;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the Umeng session paused in onPause.
		MobclickAgent.onResume(this);
	}
}
