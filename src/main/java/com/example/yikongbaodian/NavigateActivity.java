/*
 * Lets the user pick an inspection post and start navigation to it in the Amap or Baidu Map app.
 * onCreate reads every row of the place table into parallel name, table-name, longitude and
 * latitude arrays and shows the names in a spinner. The radio group records the chosen map app in
 * amapSelected. The query button uses the spinner position as the index into the coordinate arrays
 * and hands the point to openAmap or openBaiduMap, each of which first checks with isAppInstalled
 * that the target app is present.
 */
package com.example.yikongbaodian;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import unnamed.DbHelper;

//导航功能页面，可以跳转至高德或百度地图程序
//百度跳转中mode=driving表示驾车导航

public class NavigateActivity extends AppCompatActivity {
    public String[] placeNames = null;
    public String[] placeTableNames;
    public double[] longitudes;
    public double[] latitudes;
    public Cursor cursor = null;
    public int placeCount;
    public boolean amapSelected;
    public DbHelper dbHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigate);

        Spinner spinner = findViewById(R.id.sg);
        RadioGroup RadioGroup = findViewById(R.id.RadioGroup);
        Button query = findViewById(R.id.query);
        // Starts on Amap, so that app is used until the radio group reports a change.
        amapSelected = true;

        dbHelper = new DbHelper(this, "viewrecord", null, 1);
        //从数据库查出所有巡检点名(placenames)和巡检点经纬度，存到变量中
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("place", null, null, null, null, null, null);
            //getCount为查询结果的行数
            placeCount = cursor.getCount();
            // Column order is 1 name, 2 record table name, 3 longitude and 4 latitude; the
            // coordinates are read as strings and parsed to double.
            if (placeCount > 0) {
                placeNames = new String[cursor.getCount()];
                placeTableNames = new String[cursor.getCount()];
                longitudes = new double[cursor.getCount()];
                latitudes = new double[cursor.getCount()];
                int n = 0;
                while (cursor.moveToNext()) {
                    placeNames[n] = cursor.getString(1);
                    placeTableNames[n] = cursor.getString(2);
                    longitudes[n] = Double.parseDouble(cursor.getString(3));
                    latitudes[n] = Double.parseDouble(cursor.getString(4));
                    n++;
                }
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //下拉框
        //第一个参数为Context，第二个参数为TextView的布局id，第三个参数为数据来源
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, placeNames);
        spinner.setAdapter(adapter); //将适配器加载到控件

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



        //绑定一个监听器
        RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb2 = findViewById(checkedId);
                // The choice is made by comparing the checked button's label text with the Amap
                // label; any other button selects Baidu.
                if(rb2.getText().toString().equals("高德地图"))
                {
                    amapSelected = true;
                }
                else
                {
                    amapSelected = false;
                }
            }
        });

//绑定监听器，监听查询按钮
        query.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //此处对应选中的地图程序
                if(amapSelected ==  true) //如果高德地图被选中的话
                {
                    // The spinner position serves as the array index because the adapter was built
                    // from placeNames in the same row order as the coordinate arrays.
                    openAmap(NavigateActivity.this, latitudes[spinner.getSelectedItemPosition()], longitudes[spinner.getSelectedItemPosition()], placeNames[spinner.getSelectedItemPosition()]);
                }else{
                    openBaiduMap(NavigateActivity.this, latitudes[spinner.getSelectedItemPosition()], longitudes[spinner.getSelectedItemPosition()], placeNames[spinner.getSelectedItemPosition()]);
                }


            }
        });


    }

    public static void openBaiduMap(Context context, double dlat, double dlon, String name) {
        if (isAppInstalled(context, "com.baidu.BaiduMap")) {
            // Builds an intent: URI whose fragment names the bdapp scheme and the Baidu package,
            // giving the destination as latitude,longitude plus the display name, with driving
            // mode. A URISyntaxException is swallowed, so nothing opens.
            Intent intent = null;
            try {
                //打开百度地图
                intent = Intent.getIntent("intent://map/direction?destination=latlng:" + dlat + "," + dlon + "|name:" + name + "&mode=driving&region=" +
                        "&src=#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                context.startActivity(intent);
            } catch (URISyntaxException e) {
            }
        }else{
            Toast.makeText(context, "您尚未安装百度地图", Toast.LENGTH_SHORT).show();
        }
    }

    public static void openAmap(Context context, double dlat, double dlon, String name){
        if (isAppInstalled(context, "com.autonavi.minimap")) {
            Intent intent = null;
            // Latitude comes first and longitude second, as the query handler passes them; the
            // Amap URI carries them as lat and lon beside the poiname label. A parse failure is
            // ignored and nothing opens.
            try {
                //打开高德地图
                intent = Intent.getIntent("androidamap://navi?" + "sourceApplication=" + "&poiname=" + name + "&" + "lat=" + dlat + "&" + "lon=" + dlon + "&dev=" + 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
            }
        }else {
            Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_SHORT).show();
        }
    }


//判断系统是否安装过这个App
public static boolean isAppInstalled(Context context, String packagename){
    // Scans the full installed-package list for an exact package-name match; the flag 0 asks for
    // no extra package details.
    PackageManager packageManager = context.getPackageManager();
    List<PackageInfo> packageInfos = new ArrayList<>();
    packageInfos = packageManager.getInstalledPackages(0);
    for (int i = 0; i < packageInfos.size(); i++){
        String pn = packageInfos.get(i).packageName;
        if (pn.equals(packagename)){
            return true;
        }
    }
    return false;
    }
}
