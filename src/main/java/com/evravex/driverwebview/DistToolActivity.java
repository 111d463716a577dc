/*
 * Shows a one-off text report built from the state that TencentApplication holds. The report gives
 * where the driver was last seen, how many seconds ago, and the distance in metres to each order's
 * start point in the last message sent to the page. onCreate sets the text once, so it does not
 * refresh while the screen stays open.
 */
package com.evravex.driverwebview;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evravex.trip.driverapp.databinding.ActivityDemoMapBinding;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.example.location.fence.TencentApplication;

import java.util.Locale;

/**
 * Test screen: the driver's last location and its age, and the distance from the driver to the
 * start of each order in the newest order list that MainActivity sent to the page.
 */
public class DistToolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityDemoMapBinding binding = ActivityDemoMapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle("测试专车单距离");
        binding.status.setText(statusText((TencentApplication) getApplication()));
    }

    /**
     * Returns only the no-position line until a first fix exists; otherwise the position line
     * comes first and one line per order follows.
     */
    static String statusText(TencentApplication app) {
        Double lat = app.getLastLat();
        Double lng = app.getLastLng();
        if (lat == null || lng == null) {
            return "暂无司机位置";
        }
        // The age uses the fix time stored with the location, so a fix 12,400 ms old prints 12
        // after the integer division.
        StringBuilder sb = new StringBuilder(String.format(Locale.US, "司机位置：%.6f,%.6f（%d秒前）",
                lat, lng, (System.currentTimeMillis() - app.getLastLatNow()) / 1000));
        JsonArray orders = new JsonArray();
        try {
            // Orders are taken from the message's data field only when it is an array; any other
            // shape leaves the list empty.
            JsonElement data = JsonParser.parseString(app.getLastSendMsg()).getAsJsonObject().get("data");
            if (data != null && data.isJsonArray()) {
                orders = data.getAsJsonArray();
            }
        } catch (RuntimeException ex) {
            // no order list received yet
        }
        // Length before any order line, checked at the end to tell whether any order was appended.
        int withoutOrders = sb.length();
        for (JsonElement e : orders) {
            // A non-object entry becomes an empty object, which lacks the start keys and is
            // skipped.
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            if (o.has("startLat") && o.has("startLng")) {
                double dis = TencentLocationUtils.distanceBetween(o.get("startLat").getAsDouble(), o.get("startLng").getAsDouble(), lat, lng);
                sb.append(String.format(Locale.US, "\n订单%s：%.0f米", o.get("id").getAsString(), dis));
            }
        }
        // If no order line was added, the no-orders line is appended instead.
        return (sb.length() == withoutOrders ? sb.append("\n暂无订单") : sb).toString();
    }
}
