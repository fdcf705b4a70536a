/*
 * Composes and sends a private message. A recipient name, recipient uid and title may arrive in
 * the launching intent; if so, the form is prefilled and focus moves to the content. Sending
 * validates the fields, posts them with the user's token and account, and closes with result 10
 * when the server reports success. Recipient, title and uid survive recreation through the saved
 * bundle.
 */
package com.norreza.android;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.norreza.android.handler.HttpResult;
import com.norreza.android.manager.UserPrefs;
import com.norreza.android.util.JsonWrapper;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class WriteMailActivity extends BaseNetworkActivity implements View.OnClickListener{

    private EditText toEdit;
    private EditText titleEdit;
    private EditText contentEdit;
    private String toUser;
    private String title;
    private String content;
    /**
     * Recipient uid as given by the caller, sent as to_uid next to the typed name.
     */
    private String toUid = "";
    private UserPrefs userPrefs;
    
    private void initData(Bundle savedInstanceState){
        userPrefs = UserPrefs.getInstance(this);
        if(savedInstanceState == null){
            toUser = getIntent().getStringExtra("toUser");
            title = getIntent().getStringExtra("title");
            toUid = getIntent().getStringExtra("to_uid");
            // Only a fresh title from the intent gets the reply prefix, so "Hi" becomes the reply
            // string followed by ":Hi". A restored title already carries the prefix, so it isn't
            // added twice.
            if(title != null){
                title = getString(R.string.reply)+":"+title;
            }
        } else {
            toUser = savedInstanceState.getString("toUser");
            title = savedInstanceState.getString("title");
            toUid = savedInstanceState.getString("to_uid");
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_mail);
        initData(savedInstanceState);
        initViews();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("toUser", toUser);
        outState.putString("title", title);
        outState.putString("to_uid", toUid);
    }
    
    private void initViews(){
        setTitleText(this.getString(R.string.write_mail));
        
        toEdit = (EditText) findViewById(R.id.to_user_edit);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        
        findViewById(R.id.mail_send).setOnClickListener(this);
        
        // Content gets focus because recipient and title are already filled.
        if(toUser != null || title!=null){
            toEdit.setText(toUser);
            contentEdit.requestFocus();
            titleEdit.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        
        case R.id.mail_send:
            // Fields are trimmed first, so input made only of spaces counts as empty.
            toUser = toEdit.getText().toString().trim();
            title = titleEdit.getText().toString().trim();
            content = contentEdit.getText().toString().trim();
            
            // Checks run in order and stop at the first failure: recipient, title, content, then
            // refusing a message addressed to the user's own account.
            if(toUser.equals("")){
                ToastUtil.show(this, this.getString(R.string.pls_write_msg_to));
            } else if(title.equals("")){
                ToastUtil.show(this, this.getString(R.string.pls_write_msg_title));
            } else if(content.equals("")){
                ToastUtil.show(this, this.getString(R.string.pls_write_msg_content));
            } else if(toUser.equals(userPrefs.getAccount())){
                ToastUtil.show(this, this.getString(R.string.could_not_send_msg));
            } else {
                // Loading shown here is hidden in onResult whatever the outcome.
                showLoading();
                sendMail();
            }
            
            break;
        default:break;
        }

    }
    
    private void sendMail(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("view", "send");
        params.put("access_token", userPrefs.getAccessToken());
        params.put("to_username", toUser);
        params.put("to_uid", toUid);
        params.put("msg_title", title);
        params.put("msg_content", content);
        params.put("uid", userPrefs.getUserId());
        params.put("username", userPrefs.getAccount());
        // No request code is passed, so onResult treats every answer as this send.
        postRequest("m.php?do=msg", params);
    }

    @Override
    public void onResult(HttpResult result) {
        hideLoading();
        int status = result.getStatus();
        String response = result.getUnCoderData();
        // A transport failure toasts operation_failed; on success the body is parsed.
        if (status == 1) {
            handleSendResult(response);

        } else {
            ToastUtil.show(this, getString(R.string.operation_failed));
        }
    }

    private void handleSendResult(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
            String msg = JsonWrapper.getMessage(json);
            int status = json.getInt("status");
            // The server's message is shown for any status; only status 1 sets result 10 and
            // closes, so a rejected send keeps the form open.
            ToastUtil.show(this, msg);
            if(status == 1){
                setResult(10);
                finish();
            }
        } catch (Exception e) {
            // A body that isn't valid JSON is only logged; the form stays open and no message is
            // shown.
            e.printStackTrace();
        }
    }

}
