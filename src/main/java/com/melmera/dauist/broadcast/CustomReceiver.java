/*
 * Handles referrer broadcasts. The intent goes first to Google Analytics'
 * CampaignTrackingReceiver, and then the "referrer" extra is saved in preferences and added as a
 * common OkHttpUtils header.
 */
package com.melmera.dauist.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.jrwd.okhttputils.OkHttpUtils;
import com.jrwd.okhttputils.model.HttpHeaders;
import com.wdjk.jrweidlib.utils.SpUtils;

public class CustomReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is forwarded before the extras are checked, so analytics receives it even
        // when it carries no extras.
        new CampaignTrackingReceiver().onReceive(context,intent);
        Bundle extras = intent.getExtras();
        // When the extras are null, nothing is stored or added to the headers, and an empty
        // referrer is logged.
        String referrer = "";
        if(extras != null) {
            referrer = extras.getString("referrer");
            SpUtils.putString(context,"referrer",referrer);
            HttpHeaders headers=new HttpHeaders();
            headers.put("referrer",referrer);
            OkHttpUtils.getInstance().addCommonHeaders(headers);
        }

        Log.i("hhhhhhh", "referrer-------->" + referrer);
    }
}
