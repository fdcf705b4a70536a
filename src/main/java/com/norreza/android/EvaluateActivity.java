/*
 * Lets the user rate a task and either submit the rating or view one already given. The flag extra
 * picks the form: 1 shows three rating bars tied to item ids 1,2,3, and 0 shows two tied to 4,5
 * with the third bar hidden. If the passed ReportItem has a count of 1, loadMark fetches the
 * existing rating (request code 1) and showMark fills the form read-only. Otherwise submit checks
 * the text and scores, and submitMark posts them (request code 2). A successful post sets result
 * 1234 and closes the screen.
 */
package com.norreza.android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.ReportItem;
import com.norreza.android.widget.EvaluateLinear;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */
public class EvaluateActivity extends BaseNetworkActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private EvaluateLinear star1Bar;
	private EvaluateLinear star2Bar;
	private EvaluateLinear star3Bar;

	private EditText contentEdit;

	private UserPrefs userData;

	private ImageButton submitButton;
	private TextView titleView;

	private String content;// 评论内容
	private String taskId;
	/**
	 * Comma-separated item ids chosen by flag. aidStar carries the scores in the same order, so
	 * position n of one matches position n of the other.
	 */
	private String aid; // 关于选项的ID
	private String aidStar; // 关于选项的评分
	/**
	 * Sent as mark_status; it stays "1" unless another radio button is checked.
	 */
	private String markStatus = "1";

	/**
	 * The scores start empty, and onClick refuses to submit while any score needed for the current
	 * flag is still empty. score1 to score3 serve flag 1, and score4 and score5 serve any other
	 * flag.
	 */
	String score1 = "";
	String score2 = "";
	String score3 = "";
	String score4 = "";
	String score5 = "";
	/**
	 * Stays -1 when the intent has no flag extra; in that case initData sets up neither form.
	 */
	int flag = -1;
	private ReportItem workInfo;
	private RadioGroup statusGroup;
	private RadioButton status1Button;
	private RadioButton status2Button;
	private RadioButton status3Button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);

		initViews();
		initData();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		submitButton = (ImageButton) findViewById(R.id.btn_comit);
		submitButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// 选择评价状态
		statusGroup = (RadioGroup) findViewById(R.id.rg_star_five);
		status1Button = (RadioButton) findViewById(R.id.rb_state_1);
		status2Button = (RadioButton) findViewById(R.id.rb_state_2);
		status3Button = (RadioButton) findViewById(R.id.rb_state_3);
		star1Bar = (EvaluateLinear) findViewById(R.id.evaluate_linear_1);
		star2Bar = (EvaluateLinear) findViewById(R.id.evaluate_linear_2);
		star3Bar = (EvaluateLinear) findViewById(R.id.evaluate_linear_3);
		contentEdit = (EditText) findViewById(R.id.content_edit);

		// 评分监听
		star1Bar.setOnItemClickListener(new EvaluateRatingSecondListener(this));
		star2Bar.setOnItemClickListener(new EvaluateRatingListener(this));
		star3Bar.setOnItemClickListener(new EvaluateScoreListener(this));
		statusGroup.setOnCheckedChangeListener(this);
	}

	private void initData() {
		userData = UserPrefs.getInstance(this);
		// 获取任务ID
		taskId = getIntent().getStringExtra("task_id");
		flag = getIntent().getIntExtra("flag", -1);
		if (flag == 1) {
			aid = "1,2,3";
			titleView.setText(getString(R.string.evaluate_work));
			star1Bar.initStars(5, getString(R.string.evaluate_work_des_1));
			star2Bar.initStars(5, getString(R.string.evaluate_work_des_2));
			star3Bar.initStars(5, getString(R.string.evaluate_work_des_3));
		} else if (flag == 0) {
			aid = "4,5";
			titleView.setText(getString(R.string.evaluate_hire));
			star1Bar.initStars(5, getString(R.string.evaluate_hire_des_1));
			star2Bar.initStars(5, getString(R.string.evaluate_hire_des_2));
			star3Bar.setVisibility(View.GONE);
		}
		// The weike extra may be absent; then nothing is loaded and the form stays editable.
		workInfo = (ReportItem) getIntent().getSerializableExtra("weike");
		if (workInfo != null && workInfo.getCount() == 1) {
			loadMark();
		}

	}

	/**
	 * 查看评价
	 */
	private void loadMark() {
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", userData.getAccessToken());
		params.put("view", "mark_see");
		params.put("task_id", taskId);
		// The work id is the ReportItem remark.
		params.put("work_id", workInfo.getRemark());
		sendRequest("m.php?do=task", params, 1, null, "");
	}

	/**
	 * 评价
	 */
	private void submitMark() {
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", userData.getAccessToken());
		params.put("view", "mark");
		params.put("task_id", taskId);
		params.put("content", content);
		params.put("aid", aid);
		params.put("aid_star", aidStar);
		params.put("mark_status", markStatus);
		// Only the work form sends a work id; the hire form sends an empty one.
		if (flag == 1) {
			params.put("work_id", workInfo.getRemark());
		} else {
			params.put("work_id", "");
		}
		sendRequest("m.php?do=task", params, 2, null, "");
	}

	@Override
	public void onResult(HttpResult resultobj) {
		JSONObject jsonObject;

		int status = resultobj.getStatus();
		int requestCode = resultobj.getRequestCode();
		switch (requestCode) {
		case 1:
			hideLoading();
			if (status == 1) {
				String json = resultobj.getUnCoderData();
				showMark(json);
			}
			break;
		case 2:
			hideLoading();
			if (status == 1) {
				try {
					jsonObject = new JSONObject(resultobj.getUnCoderData());
					if (jsonObject.getInt("status") == 1) {
						ToastUtil.show(this, jsonObject.getString("msg"));
						// 1234 tells the caller that a rating was posted.
						setResult(1234);
						finish();
					} else {
						ToastUtil.show(this, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Whatever the server status, the same reply also goes to showMark, which changes
				// the views only when that status is 1.
				String json = resultobj.getUnCoderData();
				showMark(json);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示评价
	 */
	private void showMark(String json) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			if (jsonObject.getInt("status") == 1) {
				// Locks submit and the content field so a rating already shown cannot be sent
				// again from this screen.
				submitButton.setEnabled(false);
				jsonObject = jsonObject.getJSONObject("data");
				JSONObject jsonObject2 = jsonObject.getJSONObject("star");
				contentEdit.setText(jsonObject.getString("mark_content"));
				contentEdit.setEnabled(false);
				if (jsonObject2 != null) {
					// A mark_status from 1 to 3 checks the matching radio button; other values
					// leave the group as it is.
					switch (jsonObject.getInt("mark_status")) {
					case 1:
						status1Button.setChecked(true);
						break;
					case 2:
						status2Button.setChecked(true);
						break;
					case 3:
						status3Button.setChecked(true);
						break;
					default:
						break;
					}
					if (flag == 1) {
						// Each star key matches an item id in aid. Both the whole part and the
						// exact value of a score are passed: 3.5 gives 3 and 3.5.
						star1Bar.showStars(5,
								(int) jsonObject2.getDouble("1"),
								jsonObject2.getDouble("1"),
								getString(R.string.evaluate_work_des_1));
						star2Bar.showStars(5,
								(int) jsonObject2.getDouble("2"),
								jsonObject2.getDouble("2"),
								getString(R.string.evaluate_work_des_2));
						star3Bar.showStars(5,
								(int) jsonObject2.getDouble("3"),
								jsonObject2.getDouble("3"),
								getString(R.string.evaluate_work_des_3));
					} else if (flag == 0) {
						star1Bar.showStars(5,
								(int) jsonObject2.getDouble("4"),
								jsonObject2.getDouble("4"),
								getString(R.string.evaluate_hire_des_1));
						star2Bar.showStars(5,
								(int) jsonObject2.getDouble("5"),
								jsonObject2.getDouble("5"),
								getString(R.string.evaluate_hire_des_2));
						star3Bar.setVisibility(View.GONE);
					}
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_state_1:
			// Only the button that became checked updates markStatus, to the string later sent as
			// mark_status.
			if (status1Button.isChecked()) {
				markStatus = "1";
			}
			break;
		case R.id.rb_state_2:
			if (status2Button.isChecked()) {
				markStatus = "2";
			}
			break;
		case R.id.rb_state_3:
			if (status3Button.isChecked()) {
				markStatus = "3";
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_comit:
			// Content is not trimmed, so only an empty field is refused.
			content = contentEdit.getText().toString();
			if (content.isEmpty()) {
				ToastUtil.show(EvaluateActivity.this,
						getString(R.string.evaluate_content_is_null));
				return;
			}
			if (flag == 1) {
				if (score1.isEmpty()) {
					ToastUtil.show(EvaluateActivity.this,
							getString(R.string.evaluate_score_1));
					return;
				}
				if (score2.isEmpty()) {
					ToastUtil.show(EvaluateActivity.this,
							getString(R.string.evaluate_score_2));
					return;
				}
				if (score3.isEmpty()) {
					ToastUtil.show(EvaluateActivity.this,
							getString(R.string.evaluate_score_3));
					return;
				}
				// Scores are joined in aid order: "5", "4" and "3" give "5,4,3" for aid "1,2,3".
				aidStar = score1 + "," + score2 + "," + score3;
			} else {
				if (score4.isEmpty()) {
					ToastUtil.show(EvaluateActivity.this,
							getString(R.string.evaluate_score_4));
					return;
				}
				if (score5.isEmpty()) {
					ToastUtil.show(EvaluateActivity.this,
							getString(R.string.evaluate_score_5));
					return;
				}
				// Scores "3" and "5" give "3,5", matching aid "4,5" position by position.
				aidStar = score4 + "," + score5;
			}
			submitMark();
			break;
		default:
			break;
		}
	}
}
