/*
 * A GPS distance-measuring screen: location fixes update the longitude and latitude fields, and
 * each tap on the horse image closes a leg from the previous tap point to the current fix,
 * measured with the haversine formula and added to a running total. Location updates are
 * registered in onCreate only if permission is already held, and onDestroy removes them.
 * Permission requests use code 1, and their result handler opens dialogs that either ask again or
 * open the app's settings page with code 2. On return from settings, the permission check runs
 * again. Zero start coordinates mean no measurement is running.
 */
package com.example.yikongbaodian;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ToolActivity extends AppCompatActivity {
    /**
     * All coordinates are in degrees. startLongitude and startLatitude hold the last tapped point,
     * and zero values in them serve as the idle flag for the buttons. longitude and latitude hold
     * the newest fix. totalDistance is in meters, rounded to one decimal.
     */
    public double startLongitude, startLatitude, lastLongitude, lastLatitude, longitude, latitude, totalDistance;
    public TextView distanceView, coordinateView;
    public int count;
    public boolean hasPermission;
    public LocationListener locationListener;
    /**
     * A single Toast is kept and re-texted, so a new message replaces the one on screen instead of
     * queuing behind it.
     */
    public Toast toast;
    /**
     * Kept in fields so each dialog's own button handler can dismiss it before acting.
     */
    public androidx.appcompat.app.AlertDialog settingsDialog, permissionDialog;

    public ToolActivity() {
        startLongitude = 0;
        startLatitude = 0;
        lastLongitude = 0;
        lastLatitude = 0;
        longitude = 0;
        latitude = 0;
        totalDistance = 0;
        count = 0;
        // Starts true, but onCreate always overwrites it from the real permission check.
        hasPermission = true;
    }

    /**
     * A null fix shows a no-GPS message and leaves longitude and latitude at their previous
     * values, so later taps reuse the old position.
     */
    public void updateLocation(Location location) {
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            String longitudeString = "经度：" + String.valueOf(longitude) + "\n";
            String latitudeString = "纬度：" + String.valueOf(latitude) + "\n";
            coordinateView.setText(longitudeString + latitudeString);
        } else {
            coordinateView.setText("没有获取到gps信息");
        }
    }

    /**
     * Asks only when neither permission is granted. Code 1 routes the answer to
     * onRequestPermissionsResult.
     */
    public final void requestLocationPermission() {
        // 先判断有没有权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 权限拒绝
            ActivityCompat.requestPermissions(ToolActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    public final void showToast(String s) {
        if (toast == null) {
            toast = Toast.makeText(this, s, Toast.LENGTH_LONG);
        } else {
            toast.setText(s);
        }
        toast.show();
    }

    /**
     * Code 2 is the request code used when the settings page is opened from the permission dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从设置页面返回时，重新判断权限
        if (requestCode == 2) {
            requestLocationPermission();
        }
    }


    @Override
    public void onDestroy() {
        // Stops the GPS updates that onCreate started.
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        final ImageView gps = findViewById(R.id.gps);
        final ImageView horse = findViewById(R.id.horse);
        final ImageView stop = findViewById(R.id.stop);
        final ImageView reset = findViewById(R.id.reset);
        distanceView = findViewById(R.id.gpsdist);
        coordinateView = findViewById(R.id.jingwei);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Location counts as denied when either permission is missing, since the gps provider
        // needs the fine one.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;
            ActivityCompat.requestPermissions(ToolActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            hasPermission = true;

        }
        if (hasPermission) {
            // Updates come at most once per 1000 ms and only after at least 1 m of movement. The
            // listener is stored in the field so onDestroy can remove it.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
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
            });
            // Shows the cached fix at once instead of waiting for the first update. If there is
            // none, the no-GPS message appears.
            updateLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }
        gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (hasPermission) {
                    // Starts only when idle. If no fix has arrived yet, longitude is still 0, so
                    // start stays 0 and the screen remains effectively idle.
                    if (startLongitude == 0) {
                        horse.setImageResource(R.drawable.horse);
                        Glide.with(ToolActivity.this).load(R.drawable.horse).into(horse);
                        horse.setVisibility(View.VISIBLE);
                        stop.setVisibility(View.VISIBLE);
                        reset.setVisibility(View.VISIBLE);
                        distanceView.setText("");
                        distanceView.setVisibility(View.VISIBLE);
                        coordinateView.setVisibility(View.VISIBLE);
                        // The current fix becomes the first tap point, and the first horse tap
                        // measures from here.
                        startLongitude = longitude;
                        startLatitude = latitude;
                    } else {
                        showToast("测量中");
                    }
                } else {
                    showToast("未取得位置信息权限");
                }
            }
        });
        horse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks both start coordinates, while the reset handler needs both to be zero, so
                // a zero in just one of them blocks both actions.
                if (startLongitude == 0 || startLatitude == 0) {
                    showToast("按测距按钮启动");
                } else {
                    count++;
                    // The previous tap point moves to last*, and the current fix becomes the new
                    // start. Each tap therefore measures one leg, for example start A, then tap at
                    // B gives A–B, then tap at C gives B–C.
                    lastLongitude = startLongitude;
                    lastLatitude = startLatitude;
                    startLongitude = longitude;
                    startLatitude = latitude;
                    double distance = calculateDistance(lastLongitude, lastLatitude, startLongitude, startLatitude);
                    // new BigDecimal(double) takes the exact binary value of the double, and
                    // HALF_UP to one place turns, for example, 12.34 m into 12.3.
                    BigDecimal bigDecimal = new BigDecimal(distance);
                    double tmp = bigDecimal.setScale(1, RoundingMode.HALF_UP).doubleValue();
                    // Summed as decimals, so the shown total has no binary rounding noise.
                    totalDistance = BigDecimal.valueOf(totalDistance).add(BigDecimal.valueOf(tmp)).doubleValue();
                    // Appends one row per leg: leg number, leg length, running total. Legs of 12.3
                    // and 8.7 give rows 1 +12.3 12.3 and 2 +8.7 21.0.
                    distanceView.append(String.valueOf(count) + "           " +
                            "+" + String.valueOf(tmp) + "           " +
                            String.valueOf(totalDistance) + "\n");
                }
            }
        });
        // Returns to idle and clears the counters but leaves the views and the printed rows
        // visible, so the results stay readable until reset.
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                horse.setImageResource(R.drawable.horsestop);
                startLongitude = 0;
                startLatitude = 0;
                lastLatitude = 0;
                lastLongitude = 0;
                count = 0;
                totalDistance = 0;
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding is only allowed when idle, that is, after stop or before any start, so a
                // running measurement cannot be hidden by accident.
                if (startLongitude == 0 && startLatitude == 0) {
                    coordinateView.setVisibility(View.GONE);
                    distanceView.setText("");
                    distanceView.setVisibility(View.GONE);
                    horse.setVisibility(View.INVISIBLE);
                    stop.setVisibility(View.INVISIBLE);
                    reset.setVisibility(View.INVISIBLE);
                } else {
                    showToast("工作中不能复位");
                }
            }
        });
    }

    // 半正矢公式计算两点间距离（米）
    public final double calculateDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // Returns the great-circle distance in meters on a sphere of radius 6378.137 km. For
        // example, two points on the equator 0.001° of longitude apart give a half-difference of
        // 8.727e-6 rad. Its squared sine is 7.615e-11, the square root is 8.727e-6, and asin of
        // that times 2 is 1.745e-5 rad, which times 6378137 is about 111.3 m. Argument order is
        // longitude first, then latitude.
        double temp;
        double radLatitude1 = Math.toRadians(latitude1);
        double radLatitude2 = Math.toRadians(latitude2);
        double radlongitude1 = Math.toRadians(longitude1);
        double radlongitude2 = Math.toRadians(longitude2);
        temp = Math.pow(Math.sin((radLatitude1 - radLatitude2) / 2), 2) +
                Math.cos(radLatitude1) * Math.cos(radLatitude2) *
                        Math.pow(Math.sin((radlongitude1 - radlongitude2) / 2), 2);
        return Math.asin(Math.sqrt(temp)) * 2 * 6378.137 * 1000;
    }

    /**
     * Runs once per entry in the result. hasPermission ends with the value for the last entry, and
     * each denied entry opens its own dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode即所声明的权限获取码，在requestPermissions时传入
        // 判断是否勾选禁止后不再询问
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                    // Location updates are registered only in onCreate, so a grant here does not
                    // start them, and the toast asks the user to reopen the page.
                    showToast("已获取位置权限，请返回后重新进入本页面");
                } else {
                    hasPermission = false;
                    boolean showRequestPermission;
                    // Returns false when the user chose not to be asked again. In that case only
                    // the system settings page can grant access, so that branch opens the settings
                    // dialog instead of asking again.
                    showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(ToolActivity.this, permissions[i]);
                    if (!showRequestPermission) {
                        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                        builder.setTitle("未取得位置权限：").setMessage("点击以下按钮转到系统设置界面，设置完成后请重新进入本页面").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (settingsDialog != null && settingsDialog.isShowing()) {
                                    settingsDialog.dismiss();
                                }
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                // Code 2 brings control back to onActivityResult, which checks the
                                // permission again.
                                startActivityForResult(intent, 2);
                            }
                        });
                        settingsDialog = builder.create();
                        // Turning off outside-touch cancel keeps the dialog up until its button is
                        // pressed.
                        settingsDialog.setCanceledOnTouchOutside(false);
                        settingsDialog.show();
                    } else {
                        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                        builder.setTitle("未取得位置权限：").setMessage("点击以下按钮转到系统设置界面，设置完成后请重新进入本页面").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (permissionDialog != null && permissionDialog.isShowing()) {
                                    permissionDialog.dismiss();
                                }
                                // Same permissions and code 1 as the first request, so the answer
                                // comes back to this method again.
                                ActivityCompat.requestPermissions(ToolActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                            }
                        });
                        permissionDialog = builder.create();
                        permissionDialog.setCanceledOnTouchOutside(false);
                        permissionDialog.show();
                    }
                }
            }
        }
    }
}
