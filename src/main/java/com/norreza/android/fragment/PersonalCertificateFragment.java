/*
 * Shows three certificate slots, each an image and a name field, loads the user's existing
 * certificates into them and uploads new ones. On creation it requests the stored certificates
 * (request code 1); onResult hands the reply to parseCertificates, which fills slots in order,
 * marks them uploaded and locks their names. Tapping an uploaded slot opens PhotowallActivity at
 * that slot's index, while tapping an empty one starts a gallery pick whose result is saved to a
 * local jpg path for that slot. Submit reads the trimmed names and uploads every named,
 * not-yet-uploaded slot in one multipart request (request code 2). The certUploadedN flags,
 * certPathN paths and certUrls list are the state shared between these steps.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norreza.android.PhotowallActivity;
import com.norreza.android.R;
import com.norreza.android.app.WKApplication;
import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.model.Region;
import com.norreza.android.util.BitmapUtil;
import com.norreza.android.util.PhotoUtils;
import com.norreza.android.util.LogUtils;
import com.norreza.android.util.TimeUtils;
import com.norreza.android.widget.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalCertificateFragment extends BaseRequestFragment implements OnClickListener {
	private static String TAG = PersonalCertificateFragment.class.getSimpleName();
	private View rootView;
	private LayoutInflater inflater;
	private ImageView certImageOne, certImageTwo, certImageThree;
	private EditText certNameOne, certNameTwo, certNameThree;
	private Button submitButton;
	private UserPrefs userSession;
	/**
	 * 0 by default and set to 1 only by showCertificates when the server already holds a
	 * certificate for that slot; onClick uses it to choose viewer or picker, and
	 * submitCertificates uses it to skip the slot.
	 */
	private int certUploaded1, certUploaded2, certUploaded3;
	/**
	 * Filled by submitForm just before submitCertificates reads them, so submitCertificates
	 * depends on submitForm running first.
	 */
	private String pendingName1, pendingName2, pendingName3;
	private String savedPath = "";
	/**
	 * Empty until a picture is picked for the slot; an empty path names no existing file, so a
	 * named slot without a picture takes the toast branch in submitCertificates.
	 */
	private String certPath1 = "", certPath2 = "", certPath3 = "";
	/**
	 * Region objects used here only as name-and-picture-URL holders, one per filled slot, at most
	 * three.
	 */
	private List certs = new ArrayList();
	/**
	 * Picture URLs in the same order as certs, passed whole to PhotowallActivity with a position
	 * index; it stays null until the first successful parse, which is also the only way a slot
	 * becomes uploaded.
	 */
	private ArrayList certUrls;

	private void bindViews() {
		certImageOne = (ImageView) rootView.findViewById(R.id.fpc_image1);
		certImageTwo = (ImageView) rootView.findViewById(R.id.fpc_image2);
		certImageThree = (ImageView) rootView.findViewById(R.id.fpc_image3);
		certNameOne = (EditText) rootView.findViewById(R.id.fpc_name1);
		certNameTwo = (EditText) rootView.findViewById(R.id.fpc_name2);
		certNameThree = (EditText) rootView.findViewById(R.id.fpc_name3);
		submitButton = (Button) rootView.findViewById(R.id.info_submit);
	}

	private void initData() {
		userSession = UserPrefs.getInstance(getActivity());
		loadCertificates();
	}

	private void bindClicks() {
		certImageOne.setOnClickListener(this);
		certImageTwo.setOnClickListener(this);
		certImageThree.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Request code 1 makes onResult route the reply to parseCertificates.
	 */
	private void loadCertificates() {
		showLoadingWithMessage(getString(R.string.sending_tip));
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("access_token", userSession.getAccessToken());
		info.put("view", "info");
		sendRequest("m.php?do=cert", info, 1, null, "");
	}

	/**
	 * Entry i fills slot i + 1, and slots past the list size are left as they were. For example,
	 * two certificates lock slots 1 and 2 and leave slot 3 and the submit button usable; only a
	 * third certificate disables submit, since no slot is then left to fill.
	 */
	private void showCertificates() {
		for (int i = 0; i < certs.size(); i++) {
			if (i == 0) {
				certUploaded1 = 1;
				WKApplication.imageLoader.displayImage(((Region) certs.get(i)).getPicUrl(), certImageOne, R.drawable.ic_6);
				certNameOne.setText(((Region) certs.get(i)).getName());
				certNameOne.setEnabled(false);
				certNameOne.setTextColor(getResources().getColor(R.color.private_text));
			}
			if (i == 1) {
				certUploaded2 = 1;
				WKApplication.imageLoader.displayImage(((Region) certs.get(i)).getPicUrl(), certImageTwo, R.drawable.ic_6);
				certNameTwo.setText(((Region) certs.get(i)).getName());
				certNameTwo.setEnabled(false);
				certNameTwo.setTextColor(getResources().getColor(R.color.private_text));
			}
			if (i == 2) {
				certUploaded3 = 1;
				WKApplication.imageLoader.displayImage(((Region) certs.get(i)).getPicUrl(), certImageThree, R.drawable.ic_6);
				certNameThree.setText(((Region) certs.get(i)).getName());
				certNameThree.setEnabled(false);
				submitButton.setEnabled(false);
				certNameThree.setTextColor(getResources().getColor(R.color.private_text));
			}
		}
	}

	/**
	 * Acts only on status 1, rebuilding both lists from scratch so a reload does not duplicate
	 * entries. A missing key or bad JSON is logged and showCertificates is not called, so the
	 * views keep their previous state.
	 */
	private void parseCertificates(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getInt("status") == 1) {
				JSONArray array = jsonObject.getJSONArray("data");
				int size = array.length();
				certUrls = new ArrayList();
				certs.clear();
				for (int i = 0; i < size; i++) {
					// Entries past the third are dropped because there are only three slot views.
					if (i < 3) {
						Region cert = new Region();
						// Reuses jsonObject for the array element; the outer object is not needed
						// after data has been read.
						jsonObject = array.getJSONObject(i);
						cert.setName(jsonObject.getString("cert_name"));
						cert.setPicUrl(jsonObject.getString("cert_pic"));
						certUrls.add(jsonObject.getString("cert_pic"));
						certs.add(cert);
					}
				}
				showCertificates();
			}
		} catch (Exception e) {
			LogUtils.logError(getClass().getName(), e.toString());
			e.printStackTrace();
		}
	}

	public void submitCertificates() {
		showLoadingWithMessage(getString(R.string.sending_tip));
		HashMap<String, String> info = new HashMap<String, String>();
		HashMap<String, String> file = new HashMap<String, String>();
		info.put("access_token", userSession.getAccessToken());
		info.put("view", "upload");
		// A slot is sent only when its name is non-empty and it is not yet uploaded. For example,
		// with slot 1 uploaded and a name and picture given for slot 2, only cert_name_2 and
		// cert_pic_2 go out. A named slot whose file is missing aborts the whole submission, so
		// nothing is sent partially.
		if (!pendingName1.isEmpty() && certUploaded1 == 0) {
			File photo1 = new File(certPath1);
			if (photo1.exists()) {
				info.put("cert_name_1", pendingName1);
				file.put("cert_pic_1", certPath1);
			} else {
				ToastUtil.show(getActivity(), getString(R.string.toast_8));
				hideLoading();
				return;
			}
		}
		if (!pendingName2.isEmpty() && certUploaded2 == 0) {
			File photo2 = new File(certPath2);
			if (photo2.exists()) {
				info.put("cert_name_2", pendingName2);
				file.put("cert_pic_2", certPath2);
			} else {
				ToastUtil.show(getActivity(), getString(R.string.toast_8));
				hideLoading();
				return;
			}
		}
		if (!pendingName3.isEmpty() && certUploaded3 == 0) {
			File photo3 = new File(certPath3);
			if (photo3.exists()) {
				info.put("cert_name_3", pendingName3);
				file.put("cert_pic_3", certPath3);
			} else {
				ToastUtil.show(getActivity(), getString(R.string.toast_8));
				hideLoading();
				return;
			}
		}
		// When every name belongs to an uploaded slot or is empty, nothing is sent and the spinner
		// is simply closed.
		if (file.size() > 0) {
			sendRequestWithFiles("m.php?do=cert", info, file, 2);
		} else {
			hideLoading();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_personal_certificate, container, false);
		bindViews();
		initData();
		bindClicks();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (data != null) {
				try {
					Bitmap bm = PhotoUtils.getBitmapFromGallery(getActivity(), data);
					if (bm != null) {
						savedPath = BitmapUtil.saveBitmap(getActivity(), bm, TimeUtils.getTimestamp() + ".jpg");
						certPath1 = savedPath;
						certImageOne.setBackgroundResource(0);
						certImageOne.setImageBitmap(bm);
					} else {
						ToastUtil.show(getActivity(), getString(R.string.photo_failed));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(getActivity(), getString(R.string.photo_failed_1));
				}
			}
			break;
		case 2:
			if (data != null) {
				try {
					Bitmap bm = PhotoUtils.getBitmapFromGallery(getActivity(), data);
					if (bm != null) {
						savedPath = BitmapUtil.saveBitmap(getActivity(), bm, TimeUtils.getTimestamp() + ".jpg");
						certPath2 = savedPath;
						certImageTwo.setBackgroundResource(0);
						certImageTwo.setImageBitmap(bm);
					} else {
						ToastUtil.show(getActivity(), getString(R.string.photo_failed));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(getActivity(), getString(R.string.photo_failed_1));
				}
			}
			break;
		case 3:
			if (data != null) {
				try {
					Bitmap bm = PhotoUtils.getBitmapFromGallery(getActivity(), data);
					if (bm != null) {
						savedPath = BitmapUtil.saveBitmap(getActivity(), bm, TimeUtils.getTimestamp() + ".jpg");
						certPath3 = savedPath;
						certImageThree.setBackgroundResource(0);
						certImageThree.setImageBitmap(bm);
					} else {
						ToastUtil.show(getActivity(), getString(R.string.photo_failed));
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show(getActivity(), getString(R.string.photo_failed_1));
				}
			}
			break;
		}
	}

	@Override
	public void onResult(HttpResult result) {
		hideLoading();
		int error = result.getStatus();
		int requestcode = result.getRequestCode();
		switch (requestcode) {
		case 1:
			parseCertificates(result.getUnCoderData());
			break;
		case 2:
			if (error == 1) {
				ToastUtil.show(getActivity(), getString(R.string.toast_9));
			} else {
				ToastUtil.show(getActivity(), getString(R.string.service_busy));
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.fpc_image1:
			if (certUploaded1 == 1) {
				intent = new Intent(getActivity(), PhotowallActivity.class);
				intent.putExtra("imgurls", certUrls);
				intent.putExtra("position", 0);
				startActivity(intent);
			} else {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			}
			break;
		case R.id.fpc_image2:
			if (certUploaded2 == 1) {
				intent = new Intent(getActivity(), PhotowallActivity.class);
				intent.putExtra("imgurls", certUrls);
				intent.putExtra("position", 1);
				startActivity(intent);
			} else {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
			}
			break;
		case R.id.fpc_image3:
			if (certUploaded3 == 1) {
				intent = new Intent(getActivity(), PhotowallActivity.class);
				intent.putExtra("imgurls", certUrls);
				intent.putExtra("position", 2);
				startActivity(intent);
			} else {
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 3);
			}
			break;
		case R.id.info_submit:
			submitForm();
			break;
		}
	}

	/**
	 * Names are captured here for submitCertificates; when all three are empty nothing is sent.
	 * Locked names of uploaded slots are non-empty but are filtered out later by the uploaded
	 * flags.
	 */
	public void submitForm() {
		pendingName1 = certNameOne.getText().toString().trim();
		pendingName2 = certNameTwo.getText().toString().trim();
		pendingName3 = certNameThree.getText().toString().trim();
		if (!pendingName1.isEmpty() || !pendingName2.isEmpty() || !pendingName3.isEmpty()) {
			submitCertificates();
		}
	}

}
