/*
 * Looks up flange dimensions in an encrypted SQLCipher database and shows reference pictures full
 * screen, all on one screen. onCreate links eleven thumbnails to full-screen dialogs built in
 * advance, each holding a zoomable PhotoView from createPhotoView. It also opens the database into
 * the shared database field, which onDestroy closes. Four query buttons each read a DN value and a
 * pressure rating from their own pair of text fields, select one column of one table where DN
 * matches, and rebuild their own result container with one TextView per row. Each row value is
 * split on '-' into up to five labelled parts; missing or short results are reported through the
 * single reused toast from showToast.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;

import unnamed.EncryptedDbHelper;

/**
 * The four lookups differ only in table name, input fields, result container and how the column
 * name is built from the rating text.
 */
public class FlangeActivity extends AppCompatActivity {

    /**
     * Zoomable image views, each the only content of the dialog with the matching name below;
     * tapping one dismisses its dialog.
     */
    public PhotoView dianpian1Photo;
    public PhotoView dianpian2Photo;
    public PhotoView dianpian3Photo;
    public PhotoView gaskettempPhoto;
    public PhotoView gasketMaterialPhoto;
    public PhotoView wholeTablePhoto;
    public PhotoView nuttable2Photo;
    public PhotoView nuttable3Photo;
    public PhotoView nuttable4Photo;
    public PhotoView nuttable5Photo;
    public PhotoView nuttablePhoto;
    /**
     * Full-screen dialogs built once in onCreate and shown again on each thumbnail tap, not
     * rebuilt per tap.
     */
    public Dialog dianpian1Dialog;
    public Dialog dianpian2Dialog;
    public Dialog dianpian3Dialog;
    public Dialog gaskettempDialog;
    public Dialog gasketMaterialDialog;
    public Dialog wholeTableDialog;
    public Dialog nuttable2Dialog;
    public Dialog nuttable3Dialog;
    public Dialog nuttable4Dialog;
    public Dialog nuttable5Dialog;
    public Dialog nuttableDialog;

    /**
     * Opened in onCreate and read by all four query listeners at click time, so it must be
     * assigned before any button can be pressed.
     */
    public SQLiteDatabase database;

    /**
     * Created lazily on the first message and reused for every later one.
     */
    public Toast toast;
    /**
     * The first call builds a long toast; later calls only change the text of that same toast and
     * show it again, so a burst of messages updates one toast rather than creating a new toast
     * each time.
     */
    public final void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(FlangeActivity.this, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Points at the row view most recently built by any query listener; each new row replaces it,
     * so after a query it refers to that query's last shown row.
     */
    public TextView resultView;

    /**
     * Resolves the drawable by name at run time, e.g. ("nuttable3", "com.example.yikongbaodian")
     * finds the drawable nuttable3 in that package, so a renamed or missing drawable only shows up
     * when this runs, not at build time.
     */
    public final PhotoView createPhotoView(String pic, String packageName) {
        PhotoView photoview = new PhotoView(FlangeActivity.this);
        photoview.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        photoview.enable();
        // 获取图片的ID
        int id = getResources().getIdentifier(pic, "drawable", packageName);
        InputStream is = getResources().openRawResource(id);
        photoview.setImageDrawable(BitmapDrawable.createFromStream(is, null));
        // The drawable has already been decoded from the stream, so closing it cannot change the
        // returned view and a close failure is not passed on.
        try {
            is.close();
        } catch (IOException e) {
        }
        return photoview;
    }

    @Override
    public void onDestroy() {
        // The database that onCreate opened is closed with the screen.
        database.close();
        super.onDestroy();
    }

    /**
     * Every dialog photo is decoded here, so all eleven images are loaded when the screen opens
     * rather than on the first tap.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, which would otherwise find
        // nothing.
        setContentView(R.layout.activity_flange);

        // First lookup group: DN and class inputs, button and result container for the
        // ameflange1997 table.
        final EditText dn = findViewById(R.id.dn);
        final EditText pressureclass = findViewById(R.id.pressureclass);
        Button amEquery = findViewById(R.id.AMEquery);
        final LinearLayout result = findViewById(R.id.result);

        // Second group, for the ameflange2009 table.
        final EditText dn_class2009 = findViewById(R.id.dn_class2009);
        final EditText pressureclass2009 = findViewById(R.id.pressureclass2009);
        Button amEquery2009 = findViewById(R.id.AMEquery2009);
        final LinearLayout resultClass2009 = findViewById(R.id.resultclass2009);

        // Third group, for the eurflange1997 table, whose rating is a PN value.
        final EditText dn2 = findViewById(R.id.dn2);
        final EditText pressureclass2 = findViewById(R.id.pressureclass2);
        Button euRquery = findViewById(R.id.EURquery);
        final LinearLayout result2 = findViewById(R.id.result2);

        // Fourth group, for the eurflange2009 table.
        final EditText dn_pn2009 = findViewById(R.id.dn_pn2009);
        final EditText pressurepn2009 = findViewById(R.id.pressurepn2009);
        Button EURquery2009 = findViewById(R.id.EURquery2009);
        final LinearLayout resultPn2009 = findViewById(R.id.resultpn2009);

        // Thumbnails whose numbering does not follow the dialog names; the listeners below give
        // the exact pairing.
        ImageView image_1 = findViewById(R.id.image_1);
        ImageView image_2 = findViewById(R.id.image_2);
        ImageView image_3 = findViewById(R.id.image_3);
        ImageView image_4 = findViewById(R.id.image_4);
        ImageView image_5 = findViewById(R.id.image_5);
        ImageView image_6 = findViewById(R.id.image_6);
        ImageView image_7 = findViewById(R.id.image_7);
        ImageView image_8 = findViewById(R.id.image_8);
        ImageView image_9 = findViewById(R.id.image_9);
        ImageView image_10 = findViewById(R.id.image_10);
        ImageView image_11 = findViewById(R.id.image_11);

        // PhotoView的点击弹窗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The attributes read from this window are widened to fill the screen and the same object
        // is then passed to every dialog window below, so all eleven dialogs share these size
        // settings.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Each dialog is built with the same four steps: a FullActivity-styled dialog, the shared
        // full-screen attributes, a photo from createPhotoView, and that photo as its only
        // content. Adding a picture means repeating these steps plus the pair of click listeners
        // below.
        dianpian1Dialog = new Dialog(FlangeActivity.this, R.style.FullActivity);
        dianpian1Dialog.getWindow().setAttributes(lp);
        dianpian1Photo = createPhotoView("dianpian1", "com.example.yikongbaodian");
        dianpian1Dialog.setContentView(dianpian1Photo);

        gaskettempDialog = new Dialog(FlangeActivity.this, R.style.FullActivity);
        gaskettempDialog.getWindow().setAttributes(lp);
        gaskettempPhoto = createPhotoView("gaskettemp", "com.example.yikongbaodian");
        gaskettempDialog.setContentView(gaskettempPhoto);

        dianpian2Dialog = new Dialog(FlangeActivity.this, R.style.FullActivity);
        dianpian2Dialog.getWindow().setAttributes(lp);
        dianpian2Photo = createPhotoView("dianpian2", "com.example.yikongbaodian");
        dianpian2Dialog.setContentView(dianpian2Photo);

        gasketMaterialDialog = new Dialog(FlangeActivity.this, R.style.FullActivity);
        gasketMaterialDialog.getWindow().setAttributes(lp);
        gasketMaterialPhoto = createPhotoView("gasketmaterial", "com.example.yikongbaodian");
        gasketMaterialDialog.setContentView(gasketMaterialPhoto);

        dianpian3Dialog = new Dialog(FlangeActivity.this, R.style.FullActivity);
        dianpian3Dialog.getWindow().setAttributes(lp);
        dianpian3Photo = createPhotoView("dianpian3", "com.example.yikongbaodian");
        dianpian3Dialog.setContentView(dianpian3Photo);

        wholeTableDialog = new Dialog(FlangeActivity.this, R.style.FullActivity);
        wholeTableDialog.getWindow().setAttributes(lp);
        wholeTablePhoto = createPhotoView("wholetable", "com.example.yikongbaodian");
        wholeTableDialog.setContentView(wholeTablePhoto);

        nuttable2Dialog = new Dialog(FlangeActivity.this, R.style.FullActivity);
        nuttable2Dialog.getWindow().setAttributes(lp);
        nuttable2Photo = createPhotoView("nuttable2", "com.example.yikongbaodian");
        nuttable2Dialog.setContentView(nuttable2Photo);

        nuttable4Dialog = new Dialog(FlangeActivity.this, R.style.FullActivity);
        nuttable4Dialog.getWindow().setAttributes(lp);
        nuttable4Photo = createPhotoView("nuttable4", "com.example.yikongbaodian");
        nuttable4Dialog.setContentView(nuttable4Photo);

        nuttableDialog = new Dialog(FlangeActivity.this, R.style.FullActivity);
        nuttableDialog.getWindow().setAttributes(lp);
        nuttablePhoto = createPhotoView("nuttable", "com.example.yikongbaodian");
        nuttableDialog.setContentView(nuttablePhoto);

        nuttable3Dialog = new Dialog(FlangeActivity.this, R.style.FullActivity);
        nuttable3Dialog.getWindow().setAttributes(lp);
        nuttable3Photo = createPhotoView("nuttable3", "com.example.yikongbaodian");
        nuttable3Dialog.setContentView(nuttable3Photo);

        nuttable5Dialog = new Dialog(FlangeActivity.this, R.style.FullActivity);
        nuttable5Dialog.getWindow().setAttributes(lp);
        nuttable5Photo = createPhotoView("nuttable5", "com.example.yikongbaodian");
        nuttable5Dialog.setContentView(nuttable5Photo);

        // Thumbnails open dialogs in this pairing: image_1 dianpian1, image_2 gaskettemp, image_3
        // dianpian2, image_4 gasketmaterial, image_5 dianpian3, image_6 wholetable, image_7
        // nuttable2, image_8 nuttable4, image_9 nuttable, image_10 nuttable3, image_11 nuttable5.
        image_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianpian1Dialog.show();
            }
        });

        // The photo fills the whole dialog, so tapping it is how the user closes the enlarged
        // view.
        dianpian1Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianpian1Dialog.dismiss();
            }
        });

        image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaskettempDialog.show();
            }
        });

        gaskettempPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gaskettempDialog.dismiss();
            }
        });

        image_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianpian2Dialog.show();
            }
        });

        dianpian2Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianpian2Dialog.dismiss();
            }
        });

        image_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gasketMaterialDialog.show();
            }
        });

        gasketMaterialPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gasketMaterialDialog.dismiss();
            }
        });

        image_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianpian3Dialog.show();
            }
        });

        dianpian3Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianpian3Dialog.dismiss();
            }
        });

        image_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wholeTableDialog.show();
            }
        });

        wholeTablePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wholeTableDialog.dismiss();
            }
        });

        image_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable2Dialog.show();
            }
        });

        nuttable2Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable2Dialog.dismiss();
            }
        });

        // image_8 opens nuttable4, not nuttable3; image_10 further down opens nuttable3.
        image_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable4Dialog.show();
            }
        });

        nuttable4Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable4Dialog.dismiss();
            }
        });

        image_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttableDialog.show();
            }
        });

        nuttablePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttableDialog.dismiss();
            }
        });

        image_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable3Dialog.show();
            }
        });

        nuttable3Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable3Dialog.dismiss();
            }
        });

        image_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable5Dialog.show();
            }
        });

        nuttable5Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuttable5Dialog.dismiss();
            }
        });

        // 读取数据库
        SQLiteDatabase.loadLibs(FlangeActivity.this);
        // SQLCipher's native libraries are loaded just before this, which has to happen before the
        // helper opens the database; the helper gets the name "newtest" and version 1.
        EncryptedDbHelper dbHelper = new EncryptedDbHelper(FlangeActivity.this, "newtest", null, 1);
        // One read-only handle, opened with a passphrase, serves every query listener below.
        database = dbHelper.getReadableDatabase("<DB_PASSWORD>");

        // Class-rated lookup in ameflange1997; the other three listeners repeat this flow step for
        // step.
        amEquery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Clearing first means each press shows only the current query's rows, and the counter
            // below restarts at 0 to match the emptied container.
            result.removeAllViews();
                // Counts only the rows actually shown; it is used both as the insert position and
                // as the view id, so skipped short rows leave no gaps.
                int i = 0;
                // Stays null when the rating check or the query throws, and that case is then
                // reported as no result.
                Cursor cursor = null;
                try {
                    // 列名不能参数化，只允许标识符字符
                    String pressure = pressureclass.getText().toString();
                    // The rating becomes part of a column name, so only letters, digits and
                    // underscore pass. "150" selects column class150; "150;x" throws here, is
                    // caught below and ends in the no-result toast. An empty field passes and
                    // selects a column named just "class".
                    if (!pressure.matches("\\w*")) throw new IllegalArgumentException(pressure);
                    // DN goes in as a bound argument, so any text typed is compared literally;
                    // only the one requested column comes back.
                    cursor = database.query("ameflange1997", new String[]{"class" + pressure},
                            "DN = ?", new String[]{dn.getText().toString()},
                            null, null, null);
                } catch (Exception e) {
                    // Any failure, whether the rejected rating, an unknown column or a query
                    // error, is printed and leaves cursor null.
                    e.printStackTrace();
                }
                // Three cases end in the same toast: a null cursor, zero matching rows, or a row
                // whose value has five characters or fewer.
                if (cursor != null) {
                    if (cursor.getCount() == 0) showToast("无查询结果");
                    else {
                        // Every matching row is shown, so several rows for one DN give several
                        // text blocks in order.
                        while (cursor.moveToNext()) {
                            // Values of five characters or fewer count as empty entries: nothing
                            // is added and the toast is shown, once for each such row.
                            if (cursor.getString(0).length() > 5) {
                                resultView = new TextView(FlangeActivity.this);
                                // The view is added before its layout params are read, because the
                                // LinearLayout only then supplies LinearLayout.LayoutParams;
                                // before adding, getLayoutParams would return null and the cast
                                // below would fail.
                                result.addView(resultView, i);
                                // Ids run 0, 1, 2 within this container and restart with every
                                // query.
                                resultView.setId(i);
                                resultView.setTextSize(15);
                                // Parts are taken in the order outer diameter, bolt circle,
                                // thickness, bolt size, bolt count. For example "200-160-18-M16-8"
                                // gives five labelled lines ending with bolt count 8. With only
                                // three parts the last two labels are skipped, and any part after
                                // the fifth is dropped by the switch.
                                String[] temps = cursor.getString(0).split("-");
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                        resultView.getLayoutParams();
                                // The params are changed in place after the view was added, so the
                                // 15-pixel margins take effect at the container's next layout
                                // pass.
                                layoutParams.setMargins(15, 15, 15, 15);
                                for (int j = 0; j < temps.length; j++) {
                                    switch (j) {
                                        case 0: resultView.append("外径：" + temps[j] + "\n"); break;
                                        case 1: resultView.append("螺栓中心距：" + temps[j] + "\n"); break;
                                        case 2: resultView.append("厚度：" + temps[j] + "\n"); break;
                                        case 3: resultView.append("螺栓规格：" + temps[j] + "\n"); break;
                                        // The last part gets no trailing newline, so the text
                                        // block ends without a blank line.
                                        case 4: resultView.append("螺栓个数：" + temps[j]); break;
                                    }
                                }
                                // Advanced only for rows that were shown, keeping positions and
                                // ids consecutive.
                                i++;
                            } else showToast("无查询结果");
                        }
                    }
                    // Closed whether or not any row was shown; a null cursor never reaches here.
                    cursor.close();
                } else {showToast("无查询结果");}
            }
        });

        // Same flow for the ameflange2009 table with its own inputs and container; a change to
        // parsing or labels has to be made in all four listeners.
        amEquery2009.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultClass2009.removeAllViews();
                int i = 0;
                Cursor cursor = null;
                try {
                    // 列名不能参数化，只允许标识符字符
                    String pressure = pressureclass2009.getText().toString();
                    // Same identifier-only rule as the 1997 lookup, since this rating also becomes
                    // part of a column name.
                    if (!pressure.matches("\\w*")) throw new IllegalArgumentException(pressure);
                    cursor = database.query("ameflange2009", new String[]{"class" + pressure},
                    "DN = ?", new String[]{dn_class2009.getText().toString()},
                    null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    if (cursor.getCount() == 0) showToast("无查询结果");
                    else {
                        while (cursor.moveToNext()) {
                            if (cursor.getString(0).length() > 5) {
                                resultView = new TextView(FlangeActivity.this);
                                resultClass2009.addView(resultView, i);
                                resultView.setId(i);
                                resultView.setTextSize(15);
                                String[] temps = cursor.getString(0).split("-");
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                        resultView.getLayoutParams();
                                layoutParams.setMargins(15, 15, 15, 15);
                                for (int j = 0; j < temps.length; j++) {
                                    switch (j) {
                                        case 0: resultView.append("外径：" + temps[j] + "\n"); break;
                                        case 1: resultView.append("螺栓中心距：" + temps[j] + "\n"); break;
                                        case 2: resultView.append("厚度：" + temps[j] + "\n"); break;
                                        case 3: resultView.append("螺栓规格：" + temps[j] + "\n"); break;
                                        case 4: resultView.append("螺栓个数：" + temps[j]); break;
                                    }
                                }
                                i++;
                            } else showToast("无查询结果");
                        }
                    }
                    cursor.close();
                } else {showToast("无查询结果");}
            }
        });

        // European lookup: the column name is "PN" plus the rating, written as a double-quoted
        // identifier instead of being filtered by a pattern.
        euRquery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result2.removeAllViews();
                int i = 0;
                Cursor cursor = null;
                try {
                    // Inside double quotes SQLite reads the text as one identifier, and each
                    // embedded quote is doubled so it cannot end the name early. Rating 16 selects
                    // column PN16; input a"b becomes "PNa""b", which names column PNa"b. If no
                    // such column exists the query throws and the no-result toast appears.
                    cursor = database.query("eurflange1997", new String[]{"\"PN" + pressureclass2.getText().toString().replace("\"", "\"\"") + "\""},
                            "DN = ?", new String[]{dn2.getText().toString()},
                            null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    if (cursor.getCount() == 0) showToast("无查询结果");
                    else {
                        while (cursor.moveToNext()) {
                            // Same five-character threshold as the class lookups; shorter values
                            // give a toast instead of a row.
                            if (cursor.getString(0).length() > 5) {
                                resultView = new TextView(FlangeActivity.this);
                                result2.addView(resultView, i);
                                resultView.setId(i);
                                resultView.setTextSize(15);
                                String[] temps = cursor.getString(0).split("-");
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                        resultView.getLayoutParams();
                                layoutParams.setMargins(15, 15, 15, 15);
                                for (int j = 0; j < temps.length; j++) {
                                    switch (j) {
                                        case 0: resultView.append("外径：" + temps[j] + "\n"); break;
                                        case 1: resultView.append("螺栓中心距：" + temps[j] + "\n"); break;
                                        case 2: resultView.append("厚度：" + temps[j] + "\n"); break;
                                        case 3: resultView.append("螺栓规格：" + temps[j] + "\n"); break;
                                        case 4: resultView.append("螺栓个数：" + temps[j]); break;
                                    }
                                }
                                i++;
                            } else showToast("无查询结果");
                        }
                    }
                    cursor.close();
                } else {showToast("无查询结果");}
            }
        });

        // Same quoted-identifier lookup against eurflange2009 with its own inputs and container.
        EURquery2009.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultPn2009.removeAllViews();
                int i = 0;
                Cursor cursor = null;
                try {
                    // Quotes are doubled here as well; only the table name and the input fields
                    // differ from the 1997 European query.
                    cursor = database.query("eurflange2009", new String[]{"\"PN" + pressurepn2009.getText().toString().replace("\"", "\"\"") + "\""},
                            "DN = ?", new String[]{dn_pn2009.getText().toString()},
                            null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    if (cursor.getCount() == 0) showToast("无查询结果");
                    else {
                        while (cursor.moveToNext()) {
                            // Parsing and labels below must stay in step with the other three
                            // listeners, since none of them share code.
                            if (cursor.getString(0).length() > 5) {
                                resultView = new TextView(FlangeActivity.this);
                                resultPn2009.addView(resultView, i);
                                resultView.setId(i);
                                resultView.setTextSize(15);
                                String[] temps = cursor.getString(0).split("-");
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                        resultView.getLayoutParams();
                                layoutParams.setMargins(15, 15, 15, 15);
                                for (int j = 0; j < temps.length; j++) {
                                    switch (j) {
                                        case 0: resultView.append("外径：" + temps[j] + "\n"); break;
                                        case 1: resultView.append("螺栓中心距：" + temps[j] + "\n"); break;
                                        case 2: resultView.append("厚度：" + temps[j] + "\n"); break;
                                        case 3: resultView.append("螺栓规格：" + temps[j] + "\n"); break;
                                        case 4: resultView.append("螺栓个数：" + temps[j]); break;
                                    }
                                }
                                i++;
                            } else showToast("无查询结果");
                        }
                    }
                    // Closed whether or not any row was shown, the same as in the other listeners.
                    cursor.close();
                } else {showToast("无查询结果");}
            }
        });
    }
}
