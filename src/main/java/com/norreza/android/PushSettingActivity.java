/*
 * Shows and edits a push-notification filter code of 0 to 3 using a master toggle and two sub
 * toggles. The code is read from UserPrefs or, when none is stored, fetched from the server with
 * request code 1. onResult sends the response to onSettingsLoaded, which shows it through
 * applyFilterState. A user flip goes through onCheckedChanged, which computes a new code and
 * submits it with request code 2. The server's reply either stores the code or reverts the
 * toggles. Listeners are detached whenever toggles change state in code so that those changes
 * don't submit again.
 */
package com.norreza.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.widget.RKLoadLayout;
import com.norreza.android.widget.RKRetryListener;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class PushSettingActivity extends BaseNetworkActivity implements CompoundButton.OnCheckedChangeListener, RKRetryListener {

	private View rootView;
	private LayoutInflater inflater;

	private ToggleButton pushAllToggle, pushToggleOne, pushToggleTwo;
	private UserPrefs pushManager;
	private String accessToken;
	private RKLoadLayout loadLayout;

	/**
	 * Code computed from the latest user flip and sent by submitFilter; UserPrefs and
	 * appliedFilter take it only after the server accepts it.
	 */
	private int filterValue = 0;
	/** The filter code the toggles last showed as accepted. */
	private int appliedFilter = 0;
	/*
	 * 0：全开
	 * 1：只开1
	 * 2：只开2
	 * 3：全关
	 */
	private int lastToggledIndex = 0;
	// 0：全部
	// 1：开关1
	// 2：开关2

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		rootView = inflater.inflate(R.layout.layout_pushsetting, null);
		setContentView(rootView);
		initPushManager();
		initViews();

	}

	/**
	 * Maps a code onto the toggles with listeners detached, so setChecked here never submits. For
	 * example, 2 gives master on, one off and two on. Any value outside 0 to 3 turns the master on
	 * and leaves both sub toggles unchanged.
	 */
	private void applyFilterState(int filter) {
		setToggleListeners(null);
		appliedFilter = filter;
		pushAllToggle.setChecked(true);
		switch (filter) {
		case 0:
			pushToggleOne.setChecked(true);
			pushToggleTwo.setChecked(true);
			break;
		case 1:
			pushToggleOne.setChecked(true);
			pushToggleTwo.setChecked(false);

			break;
		case 2:
			pushToggleOne.setChecked(false);
			pushToggleTwo.setChecked(true);

			break;

		case 3:
			pushAllToggle.setChecked(false);
			pushToggleOne.setChecked(false);
			pushToggleTwo.setChecked(false);

			break;
		}
		if (pushAllToggle.isChecked()) {
			setTogglesClickable(true);
		} else {
			setTogglesClickable(false);
		}
		setToggleListeners(this);
	}

	private void setToggleListeners(CompoundButton.OnCheckedChangeListener listener) {
		pushAllToggle.setOnCheckedChangeListener(listener);
		pushToggleOne.setOnCheckedChangeListener(listener);
		pushToggleTwo.setOnCheckedChangeListener(listener);
	}

	/**
	 * Only the sub toggles are locked; the master always stays clickable so the user can switch
	 * everything back on.
	 */
	private void setTogglesClickable(boolean state) {

		pushToggleOne.setClickable(state);
		pushToggleTwo.setClickable(state);
	}

	/**
	 * A JSON status of 1 carries the code in "data"; a parse error or missing key falls to the
	 * catch and shows the load-failure view like a rejected status.
	 */
	private void onSettingsLoaded(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("status") == 1) {

				loadLayout.showContent(false);

				int filter = jsonObject.getInt("data");
				applyFilterState(filter);
			} else {
				loadLayout.showLoadFail(false);
			}
		} catch (Exception e) {

			e.printStackTrace();
			loadLayout.showLoadFail(false);
		}
	}

	private void onFilterUpdated(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("status") == 1) {

				// The stored copy lets initViews skip the server request on the next visit.
				pushManager.setPushSet(filterValue);
				appliedFilter = filterValue;

			} else {
				// Server rejected the change: revert the toggle the user just flipped
				switch (lastToggledIndex) {
				// Flips back only the toggle recorded in lastToggledIndex. For example, unchecking
				// toggle one while two is on sent code 2; on rejection toggle one is checked
				// again. appliedFilter keeps its previous value.
				case 0:
					if (pushAllToggle.isChecked()) {
						pushAllToggle.setChecked(false);
						pushToggleOne.setChecked(false);
						pushToggleTwo.setChecked(false);
						setTogglesClickable(false);
					} else {
						pushAllToggle.setChecked(true);
						pushToggleOne.setChecked(true);
						pushToggleTwo.setChecked(true);
						setTogglesClickable(true);
					}
					break;
				case 1:
					if (pushToggleOne.isChecked()) {
						pushToggleOne.setChecked(false);
					} else {
						pushToggleOne.setChecked(true);
					}
					break;
				case 2:
					if (pushToggleTwo.isChecked()) {
						pushToggleTwo.setChecked(false);
					} else {
						pushToggleTwo.setChecked(true);
					}
					break;
				default:
					break;
				}

				ToastUtil.show(this,JsonWrapper.getMessage(jsonObject));
			}
			// Whichever branch ran, the sub toggles can be clicked only while the master is on.
			if (pushAllToggle.isChecked()) {
				setTogglesClickable(true);
			} else {
				setTogglesClickable(false);
			}
		} catch (Exception e) {

			e.printStackTrace();
			ToastUtil.show(this, getString(R.string.check_net_retry));
		}
		// Listeners come back here, or in applyFilterState when the update fails, because
		// onCheckedChanged detached them before submitting; taps made while the request is pending
		// submit nothing.
		setToggleListeners(this);
	}

	private void initPushManager() {
		pushManager = UserPrefs.getInstance(this);
		accessToken = pushManager.getAccessToken();
	}

	private void initViews() {

		setTitleText(getString(R.string.push_set));
		loadLayout = (RKLoadLayout) findViewById(R.id.loadLayout);
		pushAllToggle = (ToggleButton) findViewById(R.id.push_toggle_all);
		pushToggleOne = (ToggleButton) findViewById(R.id.push_toggle_one);
		pushToggleTwo = (ToggleButton) findViewById(R.id.push_toggle_two);

		// A stored value above -1 means the filter is known locally
		int localFilter = pushManager.getPushSet();
		if (localFilter > -1) {

			loadLayout.showContent(false);

			applyFilterState(localFilter);

		} else {
			requestSettings();
		}

	}

	private void requestSettings() {
		loadLayout.showLoading();
		HashMap<String,Object> formMap = new HashMap<String, Object>();
		formMap.put("view", "get_push_filter");
		formMap.put("device_type", "other");
		formMap.put("access_token", accessToken);

		// Request code 1 is what onResult uses to route this response to onSettingsLoaded;
		// submitFilter uses 2.
		postRequest("m.php?do=user", formMap, 1, null,"");
	}

	private void submitFilter() {
		HashMap<String,Object> formMap = new HashMap<String, Object>();
		formMap.put("view", "push_filter");
		formMap.put("device_type", "other");
		formMap.put("access_token", accessToken);
		formMap.put("filter", filterValue + "");
		postRequest("m.php?do=user", formMap, 2, null, "");

	}

	@Override
	public void onResult(HttpResult JR) {

		int status = JR.getStatus();
		int what = JR.getRequestCode();
		String result = JR.getUnCoderData();

		if (status == 1) {
			switch (what) {
			case 1:
				onSettingsLoaded(result);
				break;
			case 2:

				onFilterUpdated(result);
				break;
			default:
				break;
			}

		} else {

			// A failed load shows the retry view, which calls requestSettings again; a failed
			// update shows a toast and restores the last accepted toggle state.
			if (what == 1) {
				loadLayout.showNetError(false);
			} else {
				ToastUtil.show(this, getString(R.string.check_net_retry));
				applyFilterState(appliedFilter);
			}
		}
	}

	@Override
	public void onRetry() {
		requestSettings();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Detaching first keeps the setChecked calls below from re-entering this method;
		// onFilterUpdated or applyFilterState reattach after the reply.
		setToggleListeners(null);
		switch (buttonView.getId()) {
		case R.id.push_toggle_all:
			lastToggledIndex = 0;
			setTogglesClickable(isChecked);
			if (isChecked) {
				filterValue = 0;
			} else {
				filterValue = 3;
			}

			// Turning the master on or off moves both sub toggles with it, which matches code 0 or
			// 3.
			pushToggleOne.setChecked(isChecked);
			pushToggleTwo.setChecked(isChecked);
			break;
		case R.id.push_toggle_one:
			lastToggledIndex = 1;
			if (isChecked) {

				if (pushToggleTwo.isChecked()) {
					filterValue = 0;
				} else {
					filterValue = 1;
				}
			} else {
				if (pushToggleTwo.isChecked()) {
					filterValue = 2;
				} else {
					// With both sub toggles off the code is 3, so the master is unchecked too;
					// with listeners detached, this sends no request of its own.
					filterValue = 3;
					pushAllToggle.setChecked(false);

				}
			}
			break;
		case R.id.push_toggle_two:
			lastToggledIndex = 2;
			if (isChecked) {
				if (pushToggleOne.isChecked()) {
					filterValue = 0;
				} else {
					filterValue = 2;

				}
			} else {
				if (pushToggleOne.isChecked()) {
					filterValue = 1;
				} else {
					filterValue = 3;
					pushAllToggle.setChecked(false);

				}
			}
			break;
		default:
			break;
		}
		// Exactly one request is sent per user flip, including flips of the master toggle.
		submitFilter();

	}

}
