/*
 * Shows the device's position and the nearest inspection post, and routes to the record, view, add
 * and navigate screens. onCreate loads the place table into four parallel arrays that share one
 * index. It then registers a GPS listener only when both location permissions are already held.
 * Each fix goes through updateLocation, which rewrites the text view and sets longitude, latitude,
 * atPlace and selected; the button handlers read these fields later to decide where to go and what
 * extras to send. Permission replies arrive in onRequestPermissionsResult, and a return from
 * system settings arrives in onActivityResult.
 */
package com.example.yikongbaodian;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import unnamed.DbHelper;

//dbHelper用于首次进入时查询数据库
//latitude和longitude用于取本机位置的纬度和经度
//atPlace用于标识当前位置处于某个巡检岗位附近
//hasLocationPermission用于标识是否取得位置权限
//recordDialog是询问检测记录弹出框
//dialogBuilder是弹出框建造者
//toast是消息框，用于弹出消息
//recordConfirmed为真时表示确定输入巡检记录
//placeName用于存储常规检查位置的名称
//placeTableName用于存储常规检查位置的数据库表名
//placeLongitude用于存储常规检查位置的经度
//placeLatitude用于存储常规检查位置的纬度
//placeAmount用于存储常规检查位置数目
//locationText是显示位置信息的TextView
//selected为接近程度最高的地点（决定是否跳入记录界面记录）
//settingsDialog：设置对话框
//retryDialog：重试对话框

//代码的流程是每获得一个位置时回调一次，更新一次locationText上的信息，同时也显示当前GPS信息
//报点的关键判断是最近地点的距离小于30米时，判定为处于该巡检岗位

public class MainActivity extends AppCompatActivity {
    /**
     * Holds 0.0 until the first non-null fix reaches updateLocation; the add button reads 0 as no
     * fix yet.
     */
    public double longitude = 0.0;
    public DbHelper dbHelper;
    public double latitude = 0.0;
    public boolean hasLocationPermission = true;
    public LocationListener locationListener;
    public AlertDialog recordDialog=null;
    public AlertDialog.Builder dialogBuilder=null;
    public Toast toast;
    public Boolean recordConfirmed = false;
    public String[] placeName = null;
    public String[] placeTableName = null;
    public double[] placeLongitude = null;
    public double[] placeLatitude = null;
    public int placeAmount = 0;
    /**
     * Index of the nearest place from the last updateLocation scan; the record and view buttons
     * read it only when atPlace is true.
     */
    public int selected=0;
    public Boolean atPlace = false;
    public TextView locationText;
    public AlertDialog settingsDialog;
    public AlertDialog retryDialog;

    //获得最高精度的上次GPS
    public final Location findBestLastLocation(LocationManager locationManager) {
        // Asks only enabled providers and keeps the cached fix with the smallest accuracy radius,
        // e.g. 8 m beats 25 m; returns null when no enabled provider has a cached fix.
        Location bestLocation = null;
        List<String> matchingProviders = locationManager.getProviders(true);
        for(String provider : matchingProviders)
        {
            Location location = locationManager.getLastKnownLocation(provider);
            if(location != null)
            {
                //选取精度最高的上次置GPS初始值
                if(bestLocation == null || bestLocation.getAccuracy() > location.getAccuracy())
                    bestLocation = location;
            }
        }
        return bestLocation;
    }

    //根据经纬度计算两地间地面距离（米）
    public final double distance(double longitude1, double latitude1, double longitude2, double latitude2){
        // Degrees in, as the call in updateLocation passes them. This is the haversine formula
        // with the equatorial radius 6378137 m. For example, two points 0.001° of latitude apart
        // give about 111.3 m.
        double latitude1Radian = Math.toRadians(latitude1);
        double latitude2Radian = Math.toRadians(latitude2);
        double arc1 = (latitude1Radian - latitude2Radian)/2.0;
        double arc2 = (Math.toRadians(longitude1) - Math.toRadians(longitude2))/2.0;
        double x = Math.sin(arc1);
        x = Math.pow(x, 2.0);
        double y = Math.cos(latitude1Radian)*Math.cos(latitude2Radian)*Math.pow(Math.sin(arc2), 2.0);
        // asin(sqrt(x + y)) * 2 is the central angle in radians, and multiplied by the radius in
        // metres it becomes the ground distance.
        return (Math.asin(Math.sqrt(x + y))*2.0*6378.137*1000.0);
    }
    //根据当前位置更新显示的信息，并找出距离最近的巡检岗位
    public void updateLocation(Location location){
        final String latStr = "纬度：";
        final String longStr = "经度：";
        final String accuracyStr = "定位精度：";
        // A null fix only changes the text; longitude, latitude, atPlace and selected keep their
        // previous values.
        if(location == null){
            locationText.setText("没有获取到gps信息");
        }
        else{
            // The text is rebuilt from scratch on every fix: coordinates and accuracy first, then
            // one distance line per place, then the current post or a line saying there is none.
            StringBuilder str = new StringBuilder();
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            str.append(longStr + longitude + "\n");
            str.append(latStr + latitude + "\n");
            str.append(accuracyStr + location.getAccuracy() + "\n");
            // Cleared before each scan, so a fix that has moved away from every post turns the
            // record button back to its toast.
            atPlace = false;
            //记录当前得到的GPS和地点列表最近地点的距离，并输出
            //“selected”是即将报点的地点
            double selectMinDistance = -0.011;
            // selectMinDistance starts at the sentinel -0.011, meaning no place has been examined
            // yet; distances are never negative, so no real value equals it. Trace for raw
            // distances 45.26 and 12.34 m: place 0 takes the sentinel branch, so selected = 0 and
            // the minimum becomes 45.3; place 1 has 12.34 < 45.3, so selected = 1 and the minimum
            // becomes 12.3.
            for(int i=0; i<placeAmount; i++){
                double newSelectDistance = distance(placeLongitude[i], placeLatitude[i], longitude, latitude);
                //保留一位小数（四舍五入）
                BigDecimal bd = new BigDecimal(newSelectDistance);
                // Rounded half up to one decimal, e.g. 12.36 m becomes 12.4; this rounded value is
                // shown and is also kept as the running minimum.
                double selectMinDistance1 = bd.setScale(1, RoundingMode.HALF_UP).doubleValue();
                str.append("距离"+placeName[i]+"：" + selectMinDistance1 + "米\n");
                //缺省情况selectMinDistance==-0.011
                if(selectMinDistance == -0.011){
                    selected = i;
                }else if(distance(placeLongitude[i], placeLatitude[i], longitude, latitude) < selectMinDistance){
                    // The raw distance is compared with the rounded minimum; a place that is not
                    // strictly closer takes continue and changes nothing, so on a tie the earlier
                    // place stays selected.
                    selected = i;
                }else {
                    continue;
                }
                selectMinDistance = selectMinDistance1;
            }
            //当距离大于30m时，判定该巡检点离当前位置过远，不弹出报点信息框
            if(selectMinDistance < 30 && selectMinDistance != -0.011){
                // Being at a post needs a rounded minimum under 30 m. The sentinel test stops an
                // empty place table, where the loop never runs, from passing as -0.011 < 30. In
                // the trace, 12.3 < 30 makes place 1 current.
                atPlace = true;
                str.append("当前岗位：" + placeName[selected] + "\n");
            }else {
                str.append("当前无待巡检岗位");
            }
            locationText.setText(str.toString());
        }
    }

    //权限要求
    public final void requestLocationPermission(){
        // Asks for both permissions with code 1 only when neither coarse nor fine is granted; if
        // either one is held, nothing is requested.
        if(ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED){
            if(ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 1);
            }

        }
    }
    //减少代码量的封装的吐司
    public final void showToast(String text){
        // A single Toast is created on first use and then reused, so a new message replaces the
        // text already showing instead of queueing another toast.
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
    //从系统设置界面返回后调用，这里再次检查权限
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is what the settings dialog in onRequestPermissionsResult uses to start the
        // app-details screen, so permissions are checked again on return.
        if (requestCode == 2) {
            requestLocationPermission();
        }
    }
//按实体返回键的动作（跳转到rootActivity）
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the default back handling, RootActivity is started and this activity is finished,
        // so back from here leads to RootActivity.
        Intent intent = new Intent(MainActivity.this, RootActivity.class);
        startActivity(intent);
        finish();

    }
//创建时的动作
    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //setContentView在这个activity中显示布局
        setContentView(R.layout.activity_main);
        //创建了一个名为"viewrecord"的数据库Helper
        dbHelper = new DbHelper(this, "viewrecord", null, 1);
        //获取添加新点按钮和view按钮
        ImageView viewButton = findViewById(R.id.view);
        ImageView addButton = findViewById(R.id.add_button);
        //巡检记录按钮
        ImageView xunjianButton = findViewById(R.id.record);
        //获取导航按钮
        ImageView navigateButton = findViewById(R.id.navigate);
        //获取显示信息的text块
        locationText = findViewById(R.id.location);
        //获取地点数据

        //首次进入后获取数据库信息存进变量中，用于定位（placeLongitude，placeLatitude），报点（placeName，placeTableName）
        try {
            //创建一个SQLiteDatabase，来操作这个数据库
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            //取到一个操作结果的Cursor
            Cursor cursor = db.query("place", null, null, null, null, null, null);
            //getCount为查询结果的行数
            placeAmount = cursor.getCount();
            //如果有了placeAmount，就可以根据他创建对应大小的数组，我们创建4个数组以获取数据库信息
            if (placeAmount > 0) {
                // Columns 1 to 4 hold name, record table name, longitude and latitude, and column
                // 0 is not read; rows fill the arrays in cursor order. With an empty table the
                // arrays stay null and placeAmount stays 0, which is what the view and navigate
                // buttons test before use.
                placeName = new String[cursor.getCount()];
                placeTableName = new String[cursor.getCount()];
                placeLongitude = new double[cursor.getCount()];
                placeLatitude = new double[cursor.getCount()];
                int n = 0;
                while (cursor.moveToNext()) {
                    placeName[n] = cursor.getString(1);
                    placeTableName[n] = cursor.getString(2);
                    placeLongitude[n] = cursor.getDouble(3);
                    placeLatitude[n] = cursor.getDouble(4);
                    n++;
                }
            }
            cursor.close();
        }catch (Exception e){
            // Any exception is only printed, and setup goes on with whatever fields were already
            // set.
            e.printStackTrace();
        }

        //权限检测和定位以下代码，首先获得了系统提供的定位服务
            LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
            // The gps provider needs the fine permission, so a coarse-only grant asks again.
            if(ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED){
                // When either permission is missing, no listener is registered in this call, so
                // this screen gets no fixes until it is created again, as the grant toast asks the
                // user to do.
                hasLocationPermission=false;
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, 1);
            }else {
                //以下代码用来创建监听、注册监听
                locationListener = new LocationListener() {
                    // Each fix the gps provider delivers is passed straight to updateLocation on
                    // the main thread that registered the listener.
                    @Override
                    public void onLocationChanged(@NonNull Location location) {
                        //在这里获得了location信息（供显示使用）
                        updateLocation(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }

                };
//                服务id 时间 移动距离 监听参数
                service.requestLocationUpdates("gps", 1000, 1.0f, locationListener);
                // Shows the best cached fix at once instead of waiting for the first GPS update; a
                // null result only sets the no-GPS text.
                updateLocation(findBestLastLocation(service));
            }
//巡检记录按钮监听
        xunjianButton.setOnClickListener(new View.OnClickListener() {

            //内容是进行巡检检查
            @Override
            public void onClick(View v) {
                // Uses atPlace and selected from the latest updateLocation call; when the device
                // is away from every post, only a toast is shown.
                if (atPlace) {
                    //创建一个builder，可以用他创建alertDialog
                    dialogBuilder = new AlertDialog.Builder(MainActivity.this);
                    //创建一个alertDialog，这个人性化提示框采用dialogBuilder的参数搭建
                    recordDialog = dialogBuilder
                            .setIcon(R.drawable.record)
                            .setTitle("提示：")
                            .setMessage("要对'" + placeName[selected] + "'填写巡检记录？")
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            //点击【是】字段时的语句块
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    recordConfirmed = true;
                                    // The chosen post's record table name goes under the key
                                    // tablename, and this activity is finished, so returning from
                                    // the record screen does not show it again.
                                    Intent intent = new Intent(MainActivity.this, RecordActivity.class);
                                    //intent（意图）中放入键值对，这里放入了一个(String)"tablename",(String)placeTableName[selected]
                                    intent.putExtra("tablename", placeTableName[selected]);
                                    startActivity(intent);
                                    finish();
                                }
                            }).create();
                    //alertDialog的show（）方法会显示该弹出框
                    recordDialog.show();
                        }else{
                    showToast("当前位置无待巡检岗位");
                }
            }
        });

        //查看按钮，作用是打开ViewActivity
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (placeAmount == 0) {
                    //如果一个地点也没有则提示
                    showToast("无待检岗位");
                }else {
                    //不然我们直接跳转到ViewActivity
                    Intent intent = new Intent(MainActivity.this, ViewActivity.class);
//如果检查到有接近的地点，我们把这个地点提交给ViewActivity
                    if (atPlace) {
                        intent.putExtra("name", placeName[selected]);
                    }else {
//没检测到时传入占位名称
                        intent.putExtra("name", "nofindnono");
                    }
                    startActivity(intent);

                }
            }
        });
//+号图标，作用是获取当前GPS位置并把位置信息发到添加地址页面
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //只要longitude=0就是暂时未获取到
                if(longitude != 0) {
                    // Only runs when longitude is nonzero. A real fix lying exactly on longitude 0 is
                    // also refused.
                    Intent intent = new Intent(MainActivity.this, AddPlace.class);
                    // The fix is sent as decimal strings under the keys longitude and latitude,
                    // and this screen is closed.
                    intent.putExtra("longitude", String.valueOf(longitude));
                    intent.putExtra("latitude",String.valueOf(latitude));
                    startActivity(intent);
                    finish();
                }else{
                    showToast("位置信息无效");
                }
            }
        });

        navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (placeAmount == 0) {
                    showToast("无待检岗位");
                }else {
                    // Navigation is offered only when at least one place was loaded, since
                    // NavigateActivity lists the same place table.
                    Intent intent = new Intent(MainActivity.this, NavigateActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the GPS updates that onCreate started.
        if (locationListener != null) {
            ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        //关闭dbHelper链接
        if(dbHelper != null) {
            dbHelper.close();
        }
    }

    //这是用于android获取权限的方法，用来从系统设置中获取权限和提示
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every request in this class uses code 1. Each entry is handled on its own: a grant shows
        // the come-back toast, and a denial opens one of two dialogs.
        if(requestCode == 1){
            for(int i=0; i<permissions.length; i++){
                if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
                    hasLocationPermission = true;
                    showToast("已获取位置权限，请返回后重新进入本页面");
                    continue;
                }else{
                    hasLocationPermission = false;
                    // This check is false after a denial with do not ask again, when a new request
                    // would show no system prompt, so this dialog sends the user to the app's
                    // details page in system settings.
                    if(!ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permissions[i])){
                        AlertDialog.Builder cfrmDlgBuilder = new AlertDialog.Builder(MainActivity.this);
                        settingsDialog = cfrmDlgBuilder.setTitle("未取得位置权限：")
                                .setMessage("点击以下按钮转到系统设置界面，设置完成后请重新进入本页面")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(settingsDialog != null && settingsDialog.isShowing()){
                                            settingsDialog.dismiss();
                                        }
                                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        // Code 2 brings control back through onActivityResult,
                                        // which checks the permissions again.
                                        startActivityForResult(intent, 2);
                                    }
                                }).create();
                        // Touches outside the dialog do not close it.
                        settingsDialog.setCanceledOnTouchOutside(false);
                        settingsDialog.show();
                    }else{
                        // Here the system prompt can still appear, so this dialog's button simply
                        // requests both permissions again with code 1.
                        AlertDialog.Builder cfrmDlgBuilder = new AlertDialog.Builder(MainActivity.this);
                        retryDialog = cfrmDlgBuilder.setTitle("未取得位置权限：")
                                .setMessage("点击以下按钮转到系统设置界面，设置完成后请重新进入本页面")
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if(retryDialog != null && retryDialog.isShowing()){
                                            retryDialog.dismiss();
                                        }
                                        ActivityCompat.requestPermissions(
                                                MainActivity.this,
                                                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"},
                                                1);
                                    }
                                }).create();
                        retryDialog.setCanceledOnTouchOutside(false);
                        retryDialog.show();

                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
//编程逻辑是java语法 +定位API + 数据库操作
