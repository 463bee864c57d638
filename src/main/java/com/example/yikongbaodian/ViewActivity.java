package com.example.yikongbaodian;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

import unnamed.DbHelper;

public class ViewActivity extends AppCompatActivity {
    /**
     * Replaced by a new DbHelper on each query click.
     */
    public DbHelper dbHelper;
    /**
     * Holds only the place-table cursor from onCreate; the query listener uses its own local
     * cursors.
     */
    public Cursor cursor = null;
    /**
     * Index i here and in tableNames describes the same place row, so the spinner position picks
     * the table. It stays null when the place table is empty or the read throws first.
     */
    public String [] placeNames;//适配器的Item
    public String [] tableNames;//适配器的Item对应的表名
    public int recordCount;//记录数，使Spinner下拉框添加Item
    public int startYear, startMonth, startDay;
    public int endYear, endMonth, endDay;
    public Toast toast;
    /**
     * Reuses one Toast, so a new message replaces the text of the shown one instead of queuing
     * another toast.
     */
    public final void showToast(String msg){
        if(toast==null){
            toast=Toast.makeText(this,msg,Toast.LENGTH_LONG);
        }
        else{
            toast.setText(msg);
        }
        toast.show();
    }

    public TextView recordView;//用于添加item的视图
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        Spinner sg = findViewById(R.id.sg);//spinner选择框对象
        TextView startdate = findViewById(R.id.startdatetext);//起始日期
        TextView enddate = findViewById(R.id.enddatetext);//结束日期
        //准备时间选择器
        Calendar calendar = Calendar.getInstance();
        // Both dialog defaults are today's date. Calendar.MONTH is 0-based, which is the form
        // DatePickerDialog takes.
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DATE);
        calendar = Calendar.getInstance();
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DATE);
        //设置日期的显示
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        startdate.setText(sdf.format(c.getTime()));
        Calendar c2 = Calendar.getInstance();//终点日期默认为明天
        c2.setTime(new Date());
        c2.add(Calendar.DAY_OF_MONTH,1);
        enddate.setText(sdf.format(c2.getTime()));

        Button query = findViewById(R.id.query);//查询按钮
        LinearLayout father = findViewById(R.id.father);
        //连接数据库
        dbHelper = new DbHelper(this, "viewrecord", null, 1);
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            //查询数据
            cursor = db.query("place", null, null, null,
                    null, null, null);
            recordCount = cursor.getCount();
            if (recordCount > 0) {
                placeNames = new String[cursor.getCount()];
                tableNames = new String[cursor.getCount()];
                int count = 0;
                while (cursor.moveToNext()) {
                    //将表中的地点名存到数组中
                    placeNames[count] = cursor.getString(1);
                    tableNames[count] = cursor.getString(2);
                    count++;
                }
            }
            cursor.close();
        }catch(Exception e) {
            e.printStackTrace();
        }
        //适配器实现
        ArrayAdapter adapter;
        adapter=new ArrayAdapter(this,android.R.layout.simple_spinner_dropdown_item,
                placeNames);
        sg.setAdapter(adapter);
        sg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }
        );
        //时间选择器实现 startdate
        DatePickerDialog startdialog = new DatePickerDialog(ViewActivity.this,R.style.AppDate, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                ParsePosition pos = new ParsePosition(0);
                // month arrives 0-based, so 1 is added. Parsing and formatting again zero-pads the
                // parts, e.g. month index 2 and day 5 become -03-05.
                Date date = format.parse(String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(day), pos);
                startdate.setText(format.format(date));
            }
        }, startYear, startMonth, startDay);
        startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startdialog.show();
            }
        });
        DatePickerDialog enddialog = new DatePickerDialog(ViewActivity.this,R.style.AppDate, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                ParsePosition pos = new ParsePosition(0);
                Date date = format.parse(String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(day), pos);
                enddate.setText(format.format(date));
            }
        }, endYear, endMonth, endDay);
        enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enddialog.show();
            }
        }
        );
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查询列名
                father.removeAllViews();
                dbHelper = new DbHelper(ViewActivity.this, "viewrecord", null, 1);
                String[] columnname = null;
                // The table name is the tableNames entry at the spinner's current position.
                String sql = "pragma table_info ("+tableNames[sg.getSelectedItemPosition()]+")";
                try {
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    //查询数据
                    Cursor cursor;
                    cursor = db.rawQuery(sql, null);
                    columnname = new String[cursor.getCount()];
                    int count = 0;
                    while (cursor.moveToNext()) {
                        //将表中的列名存到数组中
                        columnname[count] = cursor.getString(1);
                        count++;
                    }
                    cursor.close();
                }catch(Exception e) {
                    e.printStackTrace();
                }
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                //查询日期字符串
                Cursor cursor = db.query(tableNames[sg.getSelectedItemPosition()],null,
                        "时间"+
                                " between ? and ?",new String[]{startdate.getText().toString(),enddate.getText().toString()},null,null,"序号"
                                +" asc");
                if(cursor.getCount()==0){
                    showToast("暂无巡检记录！");
                }
                else{
                    while(cursor.moveToNext()) {
                        recordView = new TextView(ViewActivity.this);
                        // Each row is inserted at index 0, above the rows added before it, so with
                        // ascending 序号 the highest 序号 ends up on top.
                        father.addView(recordView,0);
                        recordView.setId(0);
                        recordView.setTextSize(15);
                        // addView into a LinearLayout gives the child LinearLayout.LayoutParams,
                        // so the cast holds, and the margins are set on that same params object.
                        LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) recordView.getLayoutParams();
                        lp.setMargins(15,15,15,15);
                        //序列巡检记录
                        for (int i = 0; i < columnname.length; i++) {
                            recordView.append(columnname[i]+":");
                            recordView.append(cursor.getString(i) + "\n");
                        }
                    }
                }
                cursor.close();
            }
        });
    }
}
