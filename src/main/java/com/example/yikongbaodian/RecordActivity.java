package com.example.yikongbaodian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DbHelper;

public class RecordActivity extends AppCompatActivity {
    private Toast toast;
    private EditText lastEdit;
    private String tableName="",
            pragmaSql="";

    private int fieldIndex= -1;
    private Cursor cursor=null;
    private DbHelper dbHelper;

    private void showToast(String text) {
        if (this.toast == null) {
            this.toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        } else {
            this.toast.setText(text);
        }
        this.toast.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    @SuppressLint("ResourceType")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // Reads and inserts both go through this helper for the viewrecord database, version 1.
        dbHelper = new DbHelper(this, "viewrecord", null, 1);
        Intent intent = getIntent();
        tableName = intent.getStringExtra("tablename");
        pragmaSql = "pragma table_info ("+tableName +")";
        final LinearLayout linearLayout=new LinearLayout(RecordActivity.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Replaces the XML layout set above with the layout built in code.
        setContentView(linearLayout);
        try {
            // On a query error the method returns before the button is added, leaving an empty
            // screen.
            cursor = dbHelper.getReadableDatabase().rawQuery(pragmaSql, null);
        } catch (SQLException e) {
            e.printStackTrace();
            showToast("查询数据表错误");
            return;
        }

        while (cursor.moveToNext()) {
            // Row k is handled with fieldIndex k-1, so rows 1 to count-3 get edit fields; with 6
            // columns, rows 1, 2 and 3 get ids 0, 1 and 2.
            if (fieldIndex > -1 && fieldIndex < cursor.getCount()-3) {
                lastEdit = new EditText(RecordActivity.this);
                // Inserting at fieldIndex keeps the edits in column order ahead of the button, and
                // using it as the id lets the click handler find each edit by index.
                linearLayout.addView(lastEdit, fieldIndex);
                lastEdit.setId(fieldIndex);
                lastEdit.setHint(cursor.getString(1));
                lastEdit.setTextSize(14);
                ViewGroup.LayoutParams editLayoutParams = lastEdit.getLayoutParams();
                // Layout widths are in pixels, so 560 is not scaled for screen density.
                editLayoutParams.width = 560;
                editLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lastEdit.setLayoutParams(editLayoutParams);
            }
            // After the loop this equals the column count minus one, which the click handler
            // relies on.
            fieldIndex++;
        }
        cursor.close();
        Button confirmBtn = new Button(RecordActivity.this);
        linearLayout.addView(confirmBtn);
        ViewGroup.LayoutParams btnLayoutParams = confirmBtn.getLayoutParams();
        btnLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        confirmBtn.setLayoutParams(btnLayoutParams);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) confirmBtn.getLayoutParams();
        margin.setMargins(3, 0, 0, 0);
        confirmBtn.setLayoutParams(margin);
        confirmBtn.setBackground(getDrawable(R.color.purple_500));
        confirmBtn.setTextColor(Color.rgb(255,255,255));
        confirmBtn.setText("确认");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String placeholders = "";//insert语句中的参数value()
                String insertSql = "";//最终的insert语句
                List<String> values = new ArrayList<>();
                // fieldIndex-2 equals count-3, the number of edit fields built; with 6 columns
                // this reads ids 0 to 2.
                for (int i = 0; i <fieldIndex-2; i++) {
                    EditText edit = findViewById(i);
                    String value = edit.getText().toString();
                    placeholders += "?,";
                    values.add(value);
                }
                // Strips the trailing comma left by the loop so the list reads ?,?,?.
                if (placeholders.substring(placeholders.length() - 1).equals(",")) {
                    placeholders = placeholders.substring(0, placeholders.length() - 1);
                }
                // With 6 columns this becomes values(null,?,?,?,datetime('now','+8 hour'),'user'),
                // one slot per column; the timestamp is SQLite UTC time shifted by eight hours.
                insertSql = "insert into " + tableName + " values(null," + placeholders + ",datetime('now','+8 hour'),'user')";
                // Edit texts are passed as bind arguments, so each value fills one ? placeholder
                // in order.
                dbHelper.getReadableDatabase().execSQL(insertSql, values.toArray());
                // After the insert the list screen is restarted and this form is closed.
                Intent intent = new Intent(RecordActivity.this, MainActivity.class);
               startActivity(intent);
               finish();
            }
        });


    }
}
