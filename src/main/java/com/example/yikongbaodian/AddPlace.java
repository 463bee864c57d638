package com.example.yikongbaodian;

import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DbHelper;

/**
 * Adds a patrol place at the position MainActivity passes in ("longitude", "latitude"), with its
 * own record table: 序号, one column per check item, 时间 and 巡检人, which is what RecordActivity
 * fills and ViewActivity lists.
 */
public class AddPlace extends AppCompatActivity {
    public Toast toast;

    public final void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public void onBackPressed() {
        // MainActivity finished itself when it opened this screen, so Back opens it again, as in
        // RecordActivity.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_place);
        final EditText placeName = findViewById(R.id.place_name);
        final EditText itemsEdit = findViewById(R.id.items);
        Button save = findViewById(R.id.save);
        final String longitude = getIntent().getStringExtra("longitude");
        final String latitude = getIntent().getStringExtra("latitude");

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = placeName.getText().toString().trim();
                List<String> items = new ArrayList<>();
                for (String item : itemsEdit.getText().toString().split("[,，\n]")) {
                    if (item.trim().length() != 0) {
                        items.add(item.trim());
                    }
                }
                if (name.length() == 0) {
                    showToast("岗位名称不能为空");
                    return;
                }
                if (items.isEmpty()) {
                    showToast("请填写检查项");
                    return;
                }
                String tableName = "record" + System.currentTimeMillis();
                String columns = "";
                for (String item : items) {
                    columns += "\"" + item.replace("\"", "\"\"") + "\" text,";
                }
                SQLiteDatabase db = new DbHelper(AddPlace.this, "viewrecord", null, 1).getWritableDatabase();
                try {
                    db.execSQL("create table " + tableName + "(序号 integer primary key autoincrement," + columns + "时间 text,巡检人 text)");
                } catch (SQLException e) {
                    // Two items of one name (letter case aside), or an item named 序号, 时间 or 巡检人.
                    showToast("检查项名称重复");
                    return;
                }
                db.execSQL("insert into place(name,tablename,longitude,latitude) values(?,?,?,?)",
                        new Object[]{name, tableName, longitude, latitude});
                Intent intent = new Intent(AddPlace.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
