/*
 * Dispatches taps in the account menu by the tapped item's code, read from the owner's menuItems
 * at the same group and child positions the adapter shows. Items that need authentication check
 * the owner's user prefs in order. When one is missing, the item shows a toast and starts the
 * owner's matching check request or the phone screen instead. Codes that start a request, or a
 * screen expecting a result, return early. The rest set the intent's target and share the single
 * startActivity call at the end.
 */
package com.norreza.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.norreza.android.BuyVipActivity;
import com.norreza.android.BuyWBActivity;
import com.norreza.android.CaseActivity;
import com.norreza.android.CaseManagementActivity;
import com.norreza.android.Enchashment_Code_Activity;
import com.norreza.android.MyFavoriteActivity;
import com.norreza.android.MyJoinActivity;
import com.norreza.android.MyMailboxActivity;
import com.norreza.android.MyTagActivity;
import com.norreza.android.MyTaskActvity;
import com.norreza.android.PaymentDetailsActivity;
import com.norreza.android.R;
import com.norreza.android.SetSafetyCodeActivity;
import com.norreza.android.ShopDetailActivity;
import com.norreza.android.VipActivity;
import com.norreza.android.model.NamedList;
import com.norreza.android.model.PageInfo;
import com.norreza.android.widget.ToastUtil;

class MenuChildClickListener implements ExpandableListView.OnChildClickListener {
	final UserCenterFragment owner;
	MenuChildClickListener(UserCenterFragment owner){
		this.owner = owner;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		Intent intent = new Intent();
		NamedList group  = (NamedList)owner.menuItems.get(groupPosition);
		PageInfo msg = (PageInfo)group.getItems().get(childPosition);
		// Codes 8 and 9 start the phone and real-name info requests. The replies, handled in the
		// owner's onResult, open PhoneAccActivity and RealNameAuthenticationActivity.
		switch(msg.getTotal()){
		case 8:
			owner.checkPhoneAuth(); 
			return false;

		case 9: owner.checkRealNameAuth(); return false;
		// Bank binding needs real-name auth first, so without it the real-name check runs instead
		// of the bank check.
		case 10: 
			if(owner.userInfo.getAuthRealname() == 0){
				ToastUtil.show(owner.activity, owner.getString(R.string.realname_auth_desc));
				owner.checkRealNameAuth();
			}else{
				owner.checkBankAuth();
			}
			return false;
		// Without mobile auth the phone screen opens with request code 11. The owner's
		// onActivityResult then opens BuyWBActivity once mobile auth is set.
		case 11:
			if(owner.userInfo.getAuthMobile() == 0){
				owner.startPhoneAccount(intent,11);
				return false;
			}else{
				intent.setClass(owner.activity, BuyWBActivity.class); 
			}
			break;
		// Checks run in a fixed order: real name, then bank, then mobile, and the first missing
		// one wins. For example, a user with real name and bank but no mobile gets the phone
		// screen with request code 12. Once all three hold, a security code of "1" opens the code
		// screen with flag 0, and any other value opens the screen to set one.
		case 12:
			if(owner.userInfo.getAuthRealname() == 0){
				ToastUtil.show(owner.activity, owner.getString(R.string.realname_auth_desc));
				owner.checkRealNameAuth();
				return false;
			}else if(owner.userInfo.getAuthBank()==0){
				ToastUtil.show(owner.activity, owner.getString(R.string.withdrawal_text1));
				owner.checkBankAuth();
				return false;
			}else if(owner.userInfo.getAuthMobile()==0){
				owner.startPhoneAccount(intent,12);
				return false;
			}else{
				if(owner.userInfo.getSecurityCode().equals("1")) {
					 Intent intent02 = new Intent(owner.activity, Enchashment_Code_Activity.class);
					 intent02.putExtra("flag", 0);
					 owner.startActivity(intent02);
					 
				}else {
					ToastUtil.show(owner.activity, owner.getString(R.string.withdrawal_text2));
					Intent intent02 = new Intent(owner.activity, SetSafetyCodeActivity.class);
					owner.startActivity(intent02);
				}
				
				return false;
			}
		case 13:
			intent.setClass(owner.activity, PaymentDetailsActivity.class);
			break;
		// A shop id of "0" or empty means no shop. A user with real-name auth then gets the
		// shop-info request, whose reply picks the screen; others are sent to real-name auth.
		case 0:
			if(!owner.userInfo.getShopId().equals("0") && !owner.userInfo.getShopId().isEmpty()){
				intent.setClass(owner.activity, ShopDetailActivity.class);
			}else{
				if(owner.userInfo.getAuthRealname() == 1){
					owner.checkShopInfo();
					return false;
				}else{
					ToastUtil.show(owner.activity, owner.getString(R.string.realname_auth_desc));
					owner.checkRealNameAuth();
					return false;
				}
			}
			break;	
		// Codes 1 to 3 open their screens only when the shop id is not "0".
		case 1:
			if(!owner.userInfo.getShopId().equals("0")){
				intent.setClass(owner.activity, MyTagActivity.class);
			}else{
				ToastUtil.show(owner.activity, owner.getString(R.string.manager_open_shop_text1));
				return false;
			}
			break;	
		case 2:
			if(!owner.userInfo.getShopId().equals("0")){
				intent.setClass(owner.activity, CaseManagementActivity.class);
			}else{
				ToastUtil.show(owner.activity, owner.getString(R.string.manager_open_shop_text1));
				return false;
			}
			break;	
		case 3:	
			if(!owner.userInfo.getShopId().equals("0")){
				intent.setClass(owner.activity, CaseActivity.class);
			}else{
				ToastUtil.show(owner.activity, owner.getString(R.string.manager_open_shop_text1));
				return false;
			}
			break;
		case 4:
			intent.setClass(owner.activity, BuyVipActivity.class);
			break;
		case 5:
			intent.setClass(owner.activity, MyTaskActvity.class);
			break;
		case 6:
			intent.setClass(owner.activity, MyJoinActivity.class);
			break;
		case 7:
			intent.setClass(owner.activity, MyFavoriteActivity.class);
			break;
		// The mailbox opens with request code 200; only a result code of 200 refreshes the owner's
		// account adapter.
		case 14:
			intent.setClass(owner.activity, MyMailboxActivity.class);
			owner.startActivityForResult(intent, 200);
			return false;
			
		case 15:
			intent.setClass(owner.activity, VipActivity.class);
			if(!owner.userInfo.getVipId().isEmpty()){
				intent.putExtra("type", "left");
			}
			break;
		}
		owner.startActivity(intent);
		return false;
	}
	
	
}
