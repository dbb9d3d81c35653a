/*
 * Shows all time zone IDs the JVM knows, filtered as the user types. Taps come back through
 * onClickAdapter from TimeZoneAdapter, which saves the zone and closes the screen. The floating
 * clock service is restarted if its saved switch is on.
 */
package com.velvetix.floatingclock.ts;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvetix.floatingclock.ts.Adapter.TimeZoneAdapter;
import com.velvetix.floatingclock.ts.Services.Floating_Clock_Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

/**
 * Searchable list of time zone IDs. A tapped ID is saved as "timeZone" in "mypref", which the
 * floating clock and the clock setting screens read.
 */
public class ChangeTimeZoneActivity extends AppCompatActivity {
    ImageButton backbtn;
    EditText search_timezone;
    RecyclerView recyclerView;
    TimeZoneAdapter adapter;
    /**
     * Full unfiltered ID list; every search filters from this, never from the previous result.
     */
    ArrayList<String> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_time_zone);
        backbtn = findViewById(R.id.backbtn);
        search_timezone = findViewById(R.id.search_timezone);
        recyclerView = findViewById(R.id.recyclerView);

        // Copied into an ArrayList because Arrays.asList gives a fixed-size list.
        list = new ArrayList<>(Arrays.asList(TimeZone.getAvailableIDs()));
        adapter = new TimeZoneAdapter(this, list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        search_timezone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Case-insensitive substring match, so "kol" finds "Asia/Kolkata"; empty text
                // matches every ID.
                String text = s.toString().toLowerCase();
                ArrayList<String> filtered = new ArrayList<>();
                // Starts from the full list each time, so deleting characters widens the results
                // again.
                for (String zone : list) {
                    if (zone.toLowerCase().contains(text)) {
                        filtered.add(zone);
                    }
                }
                adapter.filterList(filtered);
            }
        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    // Called by TimeZoneAdapter with the tapped zone ID.
    public void onClickAdapter(String zone) {
        SharedPreferences preferences = getSharedPreferences("mypref", MODE_PRIVATE);
        // Written before the service restarts so the new instance reads the new zone.
        preferences.edit().putString("timeZone", zone).apply();
        Toast.makeText(this, "Time zone: " + zone, Toast.LENGTH_SHORT).show();
        // A running floating clock reads the zone only in onCreate, so it is restarted.
        if (preferences.getBoolean("serviseED", false)) {
            // Stopped and started rather than only started, since starting a running service does
            // not run its onCreate again.
            stopService(new Intent(ChangeTimeZoneActivity.this, Floating_Clock_Service.class));
            startService(new Intent(ChangeTimeZoneActivity.this, Floating_Clock_Service.class));
        }
        // Returns to the previous screen once a zone is chosen.
        finish();
    }
}
