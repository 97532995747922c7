/*
 * Handles the login page's JavaScript calls. Touristlogin reads the "key_isuserlong" flag, which
 * defaults to "0". At "0" it posts what=13 and then starts a YSDK guest login. Any other value
 * stores "1" and posts what=1. getPrivacy opens PolicyDetailActivity with a title resource and a
 * policy URL chosen by its argument.
 */
package com.jalnofen.pintu.webclass;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.jalnofen.pintu.R;
import com.jalnofen.pintu.modular.privacy.PolicyDetailActivity;
import com.jalnofen.pintu.utils.PermissionUtils;

public class LoginInterface {
    private static final String TAG = "zhiquantag";
    private Context mContext;
    Handler mHandler;
    public LoginInterface(Context c, Handler h) {
        this.mContext=c;
        this.mHandler=h;
    }
    @JavascriptInterface
    public void Touristlogin() {
        String isuserlong=PermissionUtils.get(mContext,"key_isuserlong","0").toString();
        // The flag is compared as a string, so a stored value other than "0" takes the else branch
        // and is overwritten with "1".
        if(isuserlong.equals("0")){
            Message m=new Message();
            m.what=13;
            mHandler.sendMessage(m);
            YSDKApi.login(ePlatform.Guest);
        }else {
            Message m=new Message();
            PermissionUtils.put(mContext,"key_isuserlong","1");
            m.what=1;
            mHandler.sendMessage(m);
        }
    }
    @JavascriptInterface
    public void getPrivacy( String title) {
        // Only the exact string "privace" opens the privacy policy; every other title, null
        // included, opens the user service agreement.
        if("privace".equals(title)){
            PolicyDetailActivity.launch(mContext,mContext.getString(R.string.privacy_terms_and_policy),"http://download.puzzle.example/privacy.aspx?privacy=1001");
        }else {
            PolicyDetailActivity.launch(mContext,mContext.getString(R.string.user_service_protocol),"http://download.puzzle.example/privacy.aspx?privacy=1002");
        }
    }
}
