/*
 * Linear interpolation calculator: four fields hold two known points (x1,y1) and (x2,y2), and each
 * edit of the X field puts the Y on the straight line between them into the result field. Only the
 * X field is watched, so changing a known point does not refresh the result until X is edited
 * again. Parsed values live in fields that every run of the watcher overwrites. Blank known values
 * raise one reused toast instead of a result.
 */
package com.example.yikongbaodian;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class NeichaActivity extends AppCompatActivity {
    /**
     * One toast is kept so that repeated warnings while typing replace its text rather than
     * queueing new toasts.
     */
    private Toast toast;
    /**
     * Overwritten on each successful parse; result keeps the last computed value between edits.
     */
    private double x1,
            y1,
            x2,
            y2,
            inputX,
            result;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_neicha);

        //外部的数据
        final EditText zbl1Edit=findViewById(R.id.ZBL1);
        final EditText ybl1Edit=findViewById(R.id.YBL1);
        final EditText zbl2Edit=findViewById(R.id.ZBL2);
        final EditText ybl2Edit=findViewById(R.id.YBL2);

        //能产生变化的zblxEdit
        final EditText zblxEdit=findViewById(R.id.ZBLX);
        final EditText resultEdit=findViewById(R.id.result);

        //输入框
        zblxEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The known fields are checked before X, so a blank known field shows the warning
                // even when X is being cleared.
                if(zbl1Edit.getText().length()==0||
                ybl1Edit.getText().length()==0||
                zbl2Edit.getText().length()==0||
                ybl2Edit.getText().length()==0)
                {
                    // Shown again on every keystroke in X for as long as any known field stays
                    // blank.
                    showMessage(NeichaActivity.this, "已知条件不足");
                }
                else
                {
                    // Clearing X clears the result instead of parsing an empty string, and so does
                    // an unfinished number such as "-" or "." in any field.
                    if(zblxEdit.getText().length()==0)
                    {
                        resultEdit.setText("");
                    }
                    else {
                        try {
                            // Fields are parsed in order, so when a later one fails the earlier
                            // ones are already updated, but the result is cleared anyway.
                            x1=Double.parseDouble(zbl1Edit.getText().toString());
                            y1=Double.parseDouble(ybl1Edit.getText().toString());
                            x2=Double.parseDouble(zbl2Edit.getText().toString());
                            y2=Double.parseDouble(ybl2Edit.getText().toString());
                            inputX=Double.parseDouble(zblxEdit.getText().toString());
                        } catch (NumberFormatException e) {
                            resultEdit.setText("");
                            return;
                        }
                        // X must lie strictly between x1 and x2, in either order. Endpoints and
                        // outside values clear the result. When x1 equals x2 neither branch
                        // matches, so the divide never sees zero. Example: x1=0, y1=4, x2=20,
                        // y2=20, X=10 gives slope 0.8 and result 12.0.
                        if(inputX>x1&&inputX<x2)
                            result=y1+(y2-y1)/(x2-x1)*(inputX-x1);
                        else if(inputX<x1&&inputX>x2)
                            result=y1+(y1-y2)/(x1-x2)*(inputX-x1);
                        else {
                            resultEdit.setText("");
                            return;
                        }
                        // Printed with Double.toString, so whole numbers keep a trailing ".0", as
                        // in 12.0.
                        resultEdit.setText(String.valueOf(result));
                    }
                }

            }
        });

    }
    /**
     * The first call creates the toast and later calls only change its text before showing it
     * again.
     */
    private void showMessage(Context context, String message){
        if (this.toast == null) {
            this.toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            this.toast.setText(message);
        }
        this.toast.show();
    }
}
