/*
 * Exposes methods that page JavaScript calls on the WebView. Most of them only post a Message with
 * a fixed what code to the Handler given at construction, so the Handler decides what each code
 * does. The feedback methods call HTTP endpoints keyed by the device's ANDROID_ID: one submits a
 * feedback entry, the other returns the entry list as HTML table rows. OutLogin also signs out of
 * YSDK and resets the stored flag "key_isuserlong" to "0", which LoginInterface.Touristlogin
 * reads.
 */
package com.jalnofen.pintu.webclass;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.jalnofen.pintu.utils.HttpUtils;
import com.jalnofen.pintu.utils.PermissionUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class IndexInterface {
    private Context mContext;
    Handler mHandler;
    public IndexInterface(Context c, Handler h) {
        this.mContext=c;
        this.mHandler=h;
    }
    @JavascriptInterface
    public void OutLogin() {
        YSDKApi.logout();
        YSDKApi.setAntiAddictGameEnd();
        Message m=new Message();
        // With the flag back at "0", the next Touristlogin call starts a fresh guest login instead
        // of taking the already-logged-in branch.
        PermissionUtils.put(mContext,"key_isuserlong","0");
        m.what=2;
        mHandler.sendMessage(m);
    }
    @JavascriptInterface
    public void IsAdEstimate(){
        Message m=new Message();
        m.what=4;
        mHandler.sendMessage(m);
    }
    @JavascriptInterface
    public void watchAD(){
        Message m=new Message();
        m.what=5;
        mHandler.sendMessage(m);
    }
    @JavascriptInterface
    public void IsAdResurre(){
        Message m=new Message();
        m.what=9;
        mHandler.sendMessage(m);
    }
    @JavascriptInterface
    public void fuhuoAD(){
        Message m=new Message();
        m.what=10;
        mHandler.sendMessage(m);
    }
    @JavascriptInterface
    public void feedBack(){
        Message m=new Message();
        m.what=14;
        mHandler.sendMessage(m);
    }
    @JavascriptInterface
    public void sumitFeedBook(String fd_title,String fd_msg){
        // The HTTP call below runs synchronously on the JavaScript bridge thread, so the page's
        // call blocks until the response arrives.
        String android_id=Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only the two user fields are encoded; android_id is appended as it is. An empty response
        // means the request failed: the user is told and stays on the page.
        String result=HttpUtils.getUrlContent("http://api.puzzle.example/hapi/set/setfeedback.aspx?feedtitle="+encodeParam(fd_title)+"&feedtext="+encodeParam(fd_msg)+"&AndroId="+android_id);
        if(TextUtils.isEmpty(result)){
            Toast.makeText(mContext,"提交失败",Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(mContext,"提交成功",Toast.LENGTH_LONG).show();
        // Success posts what=15, the same code that backlistfeet sends.
        Message m=new Message();
        m.what=15;
        mHandler.sendMessage(m);
    }
    // URL-encodes a query parameter; null stays null so it is appended as before
    private static String encodeParam(String value){
        if(value==null)
            return null;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch returning
            // the raw value is not expected to run.
            return URLEncoder.encode(value,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
    @JavascriptInterface
    public void backindex(){
        Message m=new Message();
        m.what=1;
        mHandler.sendMessage(m);
    }
    @JavascriptInterface
    public void backlistfeet(){
        Message m=new Message();
        m.what=15;
        mHandler.sendMessage(m);
    }
    @JavascriptInterface
    public String showlistfeed(){
        // For a response like [{"FeedBookTitle":"a<b","FeedBookState":0}], the result is one row
        // "<tr><td>a&lt;b</td><td style=...><a class=\"tdred\">…</a></td></tr>". The title is
        // HTML-escaped before it goes into the row.
        String li="";
        String android_id=Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String feedhtml=HttpUtils.getUrlContent("http://api.puzzle.example/hapi/get/getfeedback.aspx?AndroId="+android_id);
        try {
            JSONArray jsonArray=new JSONArray(feedhtml);
            for (int i=0; i < jsonArray.length(); i++) {
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                li+="<tr>";
                li+="<td>";
                li+=TextUtils.htmlEncode(jsonObject.getString("FeedBookTitle"));
                li+="</td>";
                li+="<td style=\"text-align:right\">";
                // Only state 0 gets the "tdred" label; any other integer gets "tdbul".
                if(jsonObject.getInt("FeedBookState")==0)
                    li+="<a class=\"tdred\">待处理</a>";
                else
                    li+="<a class=\"tdbul\">已处理</a>";
                li+="</td>";
                li+="</tr>";
            }
            // An empty array returns placeholder text rather than "". A response that is not a
            // JSON array returns "", and a bad element returns only the rows before it.
            if(jsonArray.length()<=0)
                li="暂无数据";
        } catch (JSONException e) {
            // malformed response: return the rows built so far
        }
        return li;
    }
    @JavascriptInterface
    public String getUserInfoHeadImgUrl(){
        // The head image, nickname and coin values are constants and do not depend on which user
        // is logged in.
        return "http://download.puzzle.example/images/logo_qianqian.png";
    }
    @JavascriptInterface
    public String getUserInfoNickName(){
        return "芊芊";
    }
    @JavascriptInterface
    public String getUserInfogoldCoins(){
        return "";
    }

}
