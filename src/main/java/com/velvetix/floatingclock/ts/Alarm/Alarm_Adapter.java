/*
 * Shows each stored alarm as a card in a RecyclerView and turns taps on its switch, delete button
 * and card into database updates, WorkManager jobs, delete requests or an edit screen. Binding
 * reads each row from the model list and from DBHelper.getAllAlarm() at the same position, so both
 * must list the alarms in the same order. The switch listener decides between on and off from the
 * switch value stored in the database, writes the new value, then cancels or schedules work tagged
 * with the alarm's uid. It then redraws every row. The onBind flag is shared by all rows and keeps
 * setChecked calls made by the code from being handled as taps.
 */
package com.velvetix.floatingclock.ts.Alarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.dpro.widgets.WeekdaysPicker;
import com.velvetix.floatingclock.ts.DBHelper.DBHelper;
import com.velvetix.floatingclock.ts.Interface.DataShareInterface;
import com.velvetix.floatingclock.ts.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Alarm_Adapter extends RecyclerView.Adapter<Alarm_Adapter.ViewHolder> {
    /**
     * True only while onBindViewHolder sets the switch. The switch listener acts only while it is
     * false.
     */
    private boolean onBind;
    private Context context;
    /**
     * Rows shown by the adapter. Position i here must be the same alarm as position i of
     * db.getAllAlarm(), and the model's id is the key that updateSwitch writes to.
     */
    public ArrayList<Alarm_Model> model;
    /**
     * Source of the type, switch state, date, time and uid read while binding and toggling; each
     * read calls getAllAlarm() again.
     */
    DBHelper db;
    /**
     * Holds the request most recently built and enqueued by SAlarm.
     */
    OneTimeWorkRequest startAlarmRequest;
    /**
     * Receives the row position of a delete tap through onDeleteDialog.
     */
    DataShareInterface dataShareInterface;
    /**
     * olduid holds the uid of the alarm last toggled and serves as the WorkManager tag when its
     * work is cancelled or scheduled.
     */
    String olduid,newuid;
    Boolean flag =true;

    /**
     * The list is kept by reference, so later changes to it show once the adapter is notified.
     */
    public Alarm_Adapter(Context context ,ArrayList model,DataShareInterface dataShareInterface){
        this.context=context;
        this.model=model;
        db=new DBHelper(context);
        this.dataShareInterface=dataShareInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View v=layoutInflater.inflate(R.layout.single_list_item_alarm_adapter,parent,false);
        return new ViewHolder(v);
    }

    /**
     * Fills the card for position i and attaches its listeners. Each listener reads its position
     * from a view tag set here, so a recycled holder acts on the row it was last bound to.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {

        final Alarm_Model alarmModel=model.get(i);

        // A new list on each bind, so days from a row bound earlier to this holder are not carried
        // over.
        ArrayList<Integer> weekdays = new ArrayList<Integer>();
        holder.event_name.setText(alarmModel.getEvent_name());
        holder.event_date.setText(alarmModel.getDate());
        holder.event_time.setText(" Morning Eve's  |  "+alarmModel.getTime());
        holder.event_week.setText(alarmModel.getWeek());
        holder.uid.setText(alarmModel.getUid());
        holder.type.setText(alarmModel.getType());
        Log.d("refresh", " " + alarmModel.getSwitchh());

        // A type of "date" shows the date and hides the weekday row, "week" does the reverse, and
        // any other type is shown like "date".
        if (db.getAllAlarm().get(i).getType().equals("date")) {
            holder.event_date.setVisibility(View.VISIBLE);
            holder.weekLayout.setVisibility(View.GONE);
        } else if (db.getAllAlarm().get(i).getType().equals("week")) {
            holder.event_date.setVisibility(View.GONE);
            holder.weekLayout.setVisibility(View.VISIBLE);
        }  else {
            holder.event_date.setVisibility(View.VISIBLE);
            holder.weekLayout.setVisibility(View.GONE);
        }

        // Only "1" counts as enabled; any other value is shown as off. onBind is true around
        // setChecked, so a listener left on a recycled holder ignores it.
        if (db.getAllAlarm().get(i).getSwitchh().equals("1")) {
            holder.SwitchAlarm.setBackgroundResource(R.drawable.on);
            onBind = true;
            holder.alarmswitch.setChecked(true);
            onBind = false;
            holder.alarmSymbbol.setBackgroundResource(R.drawable.ic_baseline_alarm_on_24);
            Log.d("refresh", "1 " + alarmModel.getSwitchh());
        } else {
            holder.SwitchAlarm.setBackgroundResource(R.drawable.off);
            onBind = true;
            holder.alarmswitch.setChecked(false);
            onBind = false;
            holder.alarmSymbbol.setBackgroundResource(R.drawable.ic_baseline_alarm_off_24);
            Log.d("refresh", "2 " + alarmModel.getSwitchh());
        }

        // The tag carries the position into the listener, whose code is the same for every row.
        holder.alarmswitch.setTag(i);
        holder.alarmswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                int pos = (int) buttonView.getTag();
                if (!onBind) {
                    ArrayList<String> triggeredAlarm = new ArrayList<String>();

                    // Counts the enabled alarms (switch "1") in the database. The list holds only
                    // those "1" strings, so its size is the count checked against the limit below.
                    if (db.getAllAlarm().size() != 0) {
                        for (int i = 0; i < db.getAllAlarm().size(); i++) {
                            if (db.getAllAlarm().get(i).getSwitchh().equals("1")) {
                                triggeredAlarm.add(db.getAllAlarm().get(i).getSwitchh());
                            }
                        }
                    }

                    // The branch follows the stored value, not isChecked: a stored "1" means this
                    // tap turns the alarm off, and any other value means it turns it on.
                    if (db.getAllAlarm().get(pos).getSwitchh().equals("1")) {

                        olduid = db.getAllAlarm().get(pos).getUid();

                        try {
                            // Date and time are joined and parsed as yyyy-MM-dd HH:mm:ss. Text in
                            // another format throws ParseException, which is printed and skipped,
                            // and the alarm is still stored as "0" below.
                            String time = db.getAllAlarm().get(pos).getDate() + " " + db.getAllAlarm().get(pos).getTime();
                            Date strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
                            Date cDate = new Date();
                            String localdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cDate);

                            // Now is formatted and parsed again, which drops milliseconds. At
                            // 10:38:00.750, now becomes 10:38:00.000, so an alarm set for 10:38:00
                            // is not before it and still counts as upcoming. Its work is cancelled
                            // only in that upcoming case.
                            if (strDate.before(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(localdate))) {
                                Toast.makeText(context, "gone", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "not gone", Toast.LENGTH_SHORT).show();
                                WorkManager.getInstance().cancelAllWorkByTag(olduid);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The model's id selects the database row that is switched off.
                        db.updateSwitch(model.get(pos).getId(), "0");
                        notifyDataSetChanged();
                    } else {
                        // With three alarms already enabled, a fourth is refused and the switch is
                        // turned back off; no switch value is written.
                        if (triggeredAlarm.size() == 3) {
                            Toast.makeText(context, "you only enable maximum 3 alarm, you want to enable then disable any other alarm", Toast.LENGTH_SHORT).show();
                            holder.alarmswitch.setChecked(false);
                        } else {
                            olduid = db.getAllAlarm().get(pos).getUid();

                            try {
                                String time = db.getAllAlarm().get(pos).getDate() + " " + db.getAllAlarm().get(pos).getTime();
                                Date strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
                                Date cDate = new Date();
                                String localdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cDate);

                                // An expired alarm is not stored as enabled and gets no work. onBind
                                // is true around setChecked, so this listener is not entered again.
                                if (strDate.before(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(localdate))) {
                                    Toast.makeText(context, "expire date or time so please update", Toast.LENGTH_SHORT).show();
                                    onBind = true;
                                    holder.alarmswitch.setChecked(false);
                                    onBind = false;
                                    return;
                                } else {
                                    Toast.makeText(context, "done", Toast.LENGTH_SHORT).show();
                                    // A ParseException skips this write, and SAlarm below then
                                    // fails on the same text and prints its own exception.
                                    db.updateSwitch(model.get(pos).getId(), "1");
                                    Toast.makeText(context, "on Alarm", Toast.LENGTH_SHORT).show();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Runs after the alarm is stored as enabled (an expired one returned
                            // above). SAlarm pushes a past time one week ahead.
                            try {
                                // olduid is the tag SAlarm puts on the work, the same one the off
                                // branch cancels by.
                                SAlarm(db.getAllAlarm().get(pos).getDate(), db.getAllAlarm().get(pos).getTime(), olduid);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Redraws every row so the switch and icons follow the stored values, which
                    // onBindViewHolder reads back from the database.
                    notifyDataSetChanged();
                }
            }
        });

        holder.deleteAlarm.setTag(i);
        holder.deleteAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position comes from the tag set at bind time, not from the holder's current
                // adapter position.
                int pos = (int) v.getTag();
                Log.e("deleteposAd",""+pos);
                dataShareInterface.onDeleteDialog(pos);
            }
        });

        //home pass and send click item position
        holder.cardview.setTag(i);

        // turn the stored week string into the selected weekdays of the item
        String getDay=alarmModel.getWeek();
        // The week string is expected as integers joined by ", ", such as "1, 3, 5". Any part that
        // is not an integer, including an empty string, throws NumberFormatException. Null hides
        // the picker; a week string shows it again on a recycled holder.
        if(getDay!=null){
            holder.item_weekdays.setVisibility(View.VISIBLE);
            // Example: "1, 3, 5" splits into "1", "3" and "5" and selects days 1, 3 and 5 in the
            // picker.
            String[] strArr=getDay.split(", ");
            List<String> arr1 = Arrays.asList(strArr);
            for(String str:arr1){
                System.out.println(str);
                weekdays.add(Integer.valueOf(str));
            }
            holder.item_weekdays.setSelectedDays(weekdays);
        }
        else {
            holder.item_weekdays.setVisibility(View.GONE);
        }

        // open the editor for this alarm with its position
        holder.cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor opens only on API 24 (N) and up; on older devices a tap does nothing.
                int pos = (int) v.getTag();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Intent i = new Intent(context, Time_Date_Activity.class);
                    i.putExtra("txtKey", 1);
                    i.putExtra("pos", pos);
                    // The intent gets FLAG_ACTIVITY_NEW_TASK. The context is then cast to Activity
                    // and finished, so the adapter must be built with an Activity context or the
                    // cast throws ClassCastException.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    ((Activity) context).finish();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    /**
     * Replaces the list reference rather than its contents and redraws every row. The new list
     * must again match db.getAllAlarm() position by position.
     */
    public void updateList(ArrayList<Alarm_Model> updatearr){
        model=updatearr;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one card, looked up once when the holder is created and reused on each
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView event_name,event_date,event_time,event_week;
        WeekdaysPicker item_weekdays;
        ImageButton SwitchAlarm,deleteAlarm;
        SwitchCompat alarmswitch;
        public TextView type, uid;
        public CardView cardview;
        ImageView alarmSymbbol;
        RelativeLayout weekLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            event_name=itemView.findViewById(R.id.event_name);
            event_date=itemView.findViewById(R.id.event_date);
            event_time=itemView.findViewById(R.id.event_time);
            event_week=itemView.findViewById(R.id.event_week);
            item_weekdays=itemView.findViewById(R.id.item_weekdays);
            SwitchAlarm=itemView.findViewById(R.id.SwitchAlarm);
            alarmswitch=itemView.findViewById(R.id.alarmswitch);
            deleteAlarm=itemView.findViewById(R.id.deleteAlarm);
            type = itemView.findViewById(R.id.type);
            uid = itemView.findViewById(R.id.uid);
            cardview=itemView.findViewById(R.id.cardview);
            alarmSymbbol=itemView.findViewById(R.id.alarmSymbbol);
            weekLayout=itemView.findViewById(R.id.weekLayout);
        }
    }

    /**
     * set alarm
     */
    private void SAlarm(String eventDate, String eventTime, String uid) throws ParseException {
        // Parses date and time as yyyy-MM-dd HH:mm:ss into a Calendar. It then schedules
        // StartAlarmWorker after the gap between that moment and now, tagged with uid and carrying
        // uid as the input value "getuid".
        String eventTimeStr = eventDate + " " + eventTime;
        Log.d("workertime", "" + eventTimeStr);
        Date eventDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(eventTimeStr);
        Calendar c = Calendar.getInstance();
        c.setTime(eventDateTime);

        // Example: an alarm for two days ago at 08:00 is moved to five days from now at 08:00.
        if (c.getTimeInMillis() < System.currentTimeMillis()) {
            // a past time is moved one week ahead
            c.add(Calendar.DAY_OF_YEAR, 7);
        }

        Data.Builder builder = new Data.Builder();
        builder.putString("getuid", uid);
        // The uid tag lets cancelAllWorkByTag(uid) in the adapter's off branch cancel this
        // request.
        startAlarmRequest = new OneTimeWorkRequest.Builder(StartAlarmWorker.class)

                .addTag(uid)
                .setInputData(builder.build())
                .setInitialDelay(c.getTimeInMillis() - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                .build();

        // WorkManager runs the request once, after the initial delay.
        WorkManager.getInstance(context).enqueue(startAlarmRequest);
    }
}
