package com.evravex.driverwebview;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PostJsonUtil {
    /**
     * The JSON text of one page of the messages that the backend sent to the logged-in phone, or
     * defValue when there is none or the call fails. The call runs on its own thread, awaited.
     */
    public static String getString(Context context, int page, int size, String defValue) {
        String phone = PrefUtil.getString(context, "driverLocationSettingPref", "userPhone", "");
        if (phone == null || phone.length() == 0) {
            return defValue;
        }
        final String[] result = {defValue};
        Thread thread = new Thread(() -> PaidanRestClient.getInstance(context).getMsgPage(context, phone, page, size,
                (isSuccess, statusCode, body, e) -> {
                    if (!isSuccess || body == null) {
                        return;
                    }
                    try {
                        JSONObject jo = new JSONObject(body);
                        if (jo.optInt("code", -1) == 0 && jo.optJSONObject("data") != null) {
                            result[0] = jo.getJSONObject("data").toString();
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }
}
