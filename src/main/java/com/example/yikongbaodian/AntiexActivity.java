/*
 * Shows a screen with two parts. Four spinners each fill text labels with the meaning of the
 * chosen protection-code digit or letter. A search lists the rows of the gasantiex table whose
 * 物质名称 contains the typed text. onCreate loads the SQLCipher native libraries, opens the encrypted
 * database once into the database field and sets up every listener, and onDestroy closes that
 * database, so all queries run between those two calls. Each query rebuilds the result layout, one
 * TextView per matching row, and reports an empty result through the shared long toast.
 */
package com.example.yikongbaodian;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;


import net.sqlcipher.database.SQLiteDatabase;

import unnamed.EncryptedDbHelper;

public class AntiexActivity extends AppCompatActivity {
    public Toast toast;//全局Toast
    /**
     * Each query points this at the row view it just added, so after a query it holds the last
     * row's view.
     */
    public TextView resultView;
    public SQLiteDatabase database;

    /**
     * One Toast object is kept: the first call creates it, and later calls only change its text
     * before showing it again.
     */
    public final void showToast(String text) {//长Toast
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    @Override
    public void onDestroy() {
        // The database that onCreate opened is closed with the screen.
        database.close();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antiex);

        Spinner firstnum=findViewById(R.id.firstnum);
        TextView device_protect=findViewById(R.id.device_protect);
        TextView people_protect=findViewById(R.id.people_protect);
        Spinner secondnum=findViewById(R.id.secondnum);
        TextView water_protect=findViewById(R.id.water_protect);
        Spinner additionlett=findViewById(R.id.additionlett);
        TextView danger_protect=findViewById(R.id.danger_protect);
        Spinner extralett=findViewById(R.id.extralett);
        TextView extra_protect=findViewById(R.id.extra_protect);
        EditText gasname=findViewById(R.id.gasname);
        Button query=findViewById(R.id.query);
        LinearLayout result=findViewById(R.id.result);

        // SQLCipher's native libraries have to be loaded before an encrypted database is opened,
        // so this comes before the helper and getReadableDatabase calls.
        SQLiteDatabase.loadLibs(this);
        final String password = "YOUR_DB_PASSWORD";//加密数据库的密码
        EncryptedDbHelper dbHelper = new EncryptedDbHelper(this,"newtest", null, 1);
        // getReadableDatabase takes the SQLCipher key as its argument, and the handle it returns
        // is the one the query button reads from.
        database = dbHelper.getReadableDatabase(password);

        // Each spinner handler switches on the selected item's text, not its position, so the
        // spinner entries must be exactly these strings. An entry that matches no case leaves the
        // labels as they were. Android also calls onItemSelected for the first selection when the
        // spinner is laid out, so the labels are filled before the user touches anything.
        firstnum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String option = firstnum.getSelectedItem().toString();
                switch (option) {
                    case "0":
                        device_protect.setText("无防护");
                        people_protect.setText("无防护");
                        break;
                    case "1":
                        device_protect.setText("≥直径50mm");
                        people_protect.setText("手背");
                        break;
                    case "2":
                        device_protect.setText("≥直径12.5mm");
                        people_protect.setText("手指");
                        break;
                    case "3":
                        device_protect.setText("≥直径2.5mm");
                        people_protect.setText("工具");
                        break;
                    case "4":
                        device_protect.setText("≥直径1.0mm");
                        people_protect.setText("金属线");
                        break;
                    case "5":
                        device_protect.setText("防尘");
                        people_protect.setText("金属线");
                        break;
                    case "6":
                        device_protect.setText("尘密");
                        people_protect.setText("金属线");
                        break;
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Second digit: only water_protect changes, for the entries "0" to "9".
        secondnum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String option = secondnum.getSelectedItem().toString();
                switch (option) {
                    case "0":
                        water_protect.setText("无防护");
                        break;
                    case "1":
                        water_protect.setText("垂直滴水");
                        break;
                    case "2":
                        water_protect.setText("15°滴水");
                        break;
                    case "3":
                        water_protect.setText("淋水");
                        break;
                    case "4":
                        water_protect.setText("溅水");
                        break;
                    case "5":
                        water_protect.setText("喷水");
                        break;
                    case "6":
                        water_protect.setText("猛烈喷水");
                        break;
                    case "7":
                        water_protect.setText("短时间浸水");
                        break;
                    case "8":
                        water_protect.setText("连续浸水");
                        break;
                    case "9":
                        water_protect.setText("高温/高压喷水");
                        break;
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Letters A to D fill danger_protect.
        additionlett.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String option = additionlett.getSelectedItem().toString();
                switch (option) {
                    case "A":
                        danger_protect.setText("手背");
                        break;
                    case "B":
                        danger_protect.setText("手指");
                        break;
                    case "C":
                        danger_protect.setText("工具");
                        break;
                    case "D":
                        danger_protect.setText("金属线");
                        break;
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Letters H, M, S and W fill extra_protect.
        extralett.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String option = extralett.getSelectedItem().toString();
                switch (option) {
                    case "H":
                        extra_protect.setText("高压设备");
                        break;
                    case "M":
                        extra_protect.setText("做防水试验时试样运行");
                        break;
                    case "S":
                        extra_protect.setText("做防水试验时试样静止");
                        break;
                    case "W":
                        extra_protect.setText("气候条件");
                        break;
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Old rows are removed first, so each query shows only its own matches, and the
                // view ids set below start again from 0.
                result.removeAllViews();
                // A null column list selects every column in table order, and the index-based
                // getString calls below depend on that order.
                String[] columns = null;
                String selection = "物质名称 like ?";
                // The typed text is bound through the ? placeholder and wrapped in % on both
                // sides, so it matches anywhere in 物质名称. For the input 甲 the argument is %甲%. An
                // empty box gives %%, which matches every row whose name is not NULL. A % or _
                // typed by the user also acts as a wildcard.
                String SelArgs = "%"+gasname.getText().toString()+"%";
                String groupBy = null;
                String having =null;
                // Rows arrive in ascending 序号 order, so the k-th view is the k-th row in that
                // order.
                String orderBy = "序号 asc";

                Cursor cursor = database.query("gasantiex", columns, selection, new String[]{SelArgs},groupBy, having, orderBy);
                // With no match the layout stays empty after removeAllViews, and only the toast
                // appears.
                if(cursor.getCount()==0) {
                    showToast("无查询结果");
                }else{
                    int k = 0;

                    while (cursor.moveToNext()){

                        // One new TextView per row. Index k places it after the rows already added
                        // by this query, and setId(k) numbers the views 0, 1, 2 and so on in the
                        // same order.
                        resultView = new TextView(AntiexActivity.this);
                        result.addView(resultView,k);
                        resultView.setId(k);
                        resultView.setTextSize(15);

                        // getLayoutParams returns a LinearLayout.LayoutParams here only because
                        // addView has already attached the view to result and given it default
                        // params. Before addView it would be null. The 15-pixel margins are set on
                        // that same object and apply at the next layout pass.
                        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)resultView.getLayoutParams();//通过获得的layoutParams对象设置item中控件的外边框；
                        layoutParams.setMargins(15,15,15,15);

                        // Columns 1 to 10 are read and column 0 is skipped. Columns 1 to 9 get a
                        // label before the value. Column 10 falls to default and is printed with
                        // no label, on its own line like the others.
                        for(int i=1;i<11;i++) {
                            switch (i) {
                                case 1:
                                    resultView.append("物质名称:");
                                    break;
                                case 2:
                                    resultView.append("分子式:");
                                    break;
                                case 3:
                                    resultView.append("级别:");
                                    break;
                                case 4:
                                    resultView.append("引燃温度组别:");
                                    break;
                                case 5:
                                    resultView.append("引燃温度(℃):");
                                    break;
                                case 6:
                                    resultView.append("闪点(℃):");
                                    break;
                                case 7:
                                    resultView.append("爆炸下限(V%):");
                                    break;
                                case 8:
                                    resultView.append("爆炸上限(V%):");
                                    break;
                                case 9:
                                    resultView.append("相对密度:");
                                    break;
                                default:
                                    break;
                            }
                            // A NULL column value is joined into the text as the word "null".
                            resultView.append(cursor.getString(i)+"\n");
                        }
                        k++;
                    }
                }
                // Reached on both branches, after every row has been copied into a view.
                cursor.close();
            }


        });
    }
}
