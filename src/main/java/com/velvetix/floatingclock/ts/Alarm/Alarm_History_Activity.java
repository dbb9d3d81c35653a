/*
 * Shows all saved alarms and deletes one after the user confirms. The adapter calls onDeleteDialog
 * with a list position. On "yes", that position is looked up in a fresh database query. The
 * alarm's pending work is cancelled by its uid tag, the row is deleted by id, and the adapter gets
 * the re-read list.
 */
package com.velvetix.floatingclock.ts.Alarm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.velvetix.floatingclock.ts.DBHelper.DBHelper;
import com.velvetix.floatingclock.ts.Interface.DataShareInterface;
import com.velvetix.floatingclock.ts.R;

/**
 * Lists every stored alarm through Alarm_Adapter and deletes a row after the user confirms.
 */
public class Alarm_History_Activity extends AppCompatActivity implements DataShareInterface {
    RecyclerView alarm_recycler;
    ImageButton backbtn;
    Alarm_Adapter adapter;
    DBHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_history);

        alarm_recycler = findViewById(R.id.alarm_recycler);
        backbtn = findViewById(R.id.backbtn);
        db = new DBHelper(this);

        // The adapter finishes its context when a card is tapped, so it gets this Activity.
        adapter = new Alarm_Adapter(this, db.getAllAlarm(), this);
        alarm_recycler.setLayoutManager(new LinearLayoutManager(this));
        alarm_recycler.setAdapter(adapter);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Called back from Alarm_Adapter through DataShareInterface with the position of the tapped
     * row.
     */
    @Override
    public void onDeleteDialog(final int pos) {
        new AlertDialog.Builder(this)
                .setMessage("Delete this alarm?")
                .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Looked up again when "yes" is tapped, so pos must index the same order
                        // the adapter was given by getAllAlarm.
                        Alarm_Model model = db.getAllAlarm().get(pos);
                        // Time_Date_Activity tags each scheduled request with the alarm's uid, so
                        // this removes the pending ring.
                        WorkManager.getInstance(Alarm_History_Activity.this).cancelAllWorkByTag(model.getUid());
                        db.delete_item_alarm(model.getId());
                        // Re-reads the table so the shown positions match the database again for
                        // the next delete.
                        adapter.updateList(db.getAllAlarm());
                    }
                })
                .setNegativeButton("no", null)
                .show();
    }
}
