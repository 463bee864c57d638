/*
 * Finds the straight line y = kx + b through two points typed into four fields. The compute button
 * checks that all four fields hold text and that X1 and X2 differ, then parses the values, stores
 * them and the results in fields, and shows k and b. Four identical watchers clear the result
 * whenever any field changes, so a shown answer never outlives an edit to its inputs.
 */
package com.example.yikongbaodian;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class YiciActivity extends AppCompatActivity {

    /**
     * Hold the last parsed inputs. x1 can already be overwritten when a later parse in the same
     * click throws, e.g. when Y1 holds "-".
     */
    public double x1,x2;//定义全局变量，以便内部类中访问它们
    public double y1,y2;
    /**
     * Results of the last successful click; they reach the screen only through the result text.
     */
    public double slope, intercept;
    public Toast toast;
    public final void showToast(String msg){
        if(toast==null){
            toast=Toast.makeText(this,msg,Toast.LENGTH_LONG);
        }
        else{
            toast.setText(msg);
        }
        toast.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yici);
        EditText X1 = findViewById(R.id.X1);
        EditText Y1 = findViewById(R.id.Y1);
        EditText X2 = findViewById(R.id.X2);
        EditText Y2 = findViewById(R.id.Y2);
        TextView result = findViewById(R.id.result);
        Button compute=findViewById(R.id.compute);
        compute.setOnClickListener(new View.OnClickListener() {//计算解
            @Override
            public void onClick(View v) {
                //判断是否输入都已合理输入; X1 and X2 are compared as numbers, and a non-numeric
                // entry such as "-" or "." shows 参数无效.
                try {
                    // Any empty field stops the click here, before any parsing.
                    if(X1.getText().toString().length()==0||Y1.getText().toString().length()==0
                    ||X2.getText().toString().length()==0||Y2.getText().toString().length()==0){
                        showToast("原始数据不足");
                    }
                    else if(Double.parseDouble(X1.getText().toString())==Double.parseDouble(X2.getText().toString())){
                        showToast("X1与X2数值不得相同");
                    }//数据有误
                    else{
                        x1=Double.parseDouble(X1.getText().toString());
                        y1=Double.parseDouble(Y1.getText().toString());
                        x2=Double.parseDouble(X2.getText().toString());
                        y2=Double.parseDouble(Y2.getText().toString());
                        // Slope from the two points, then the intercept from point 1. E.g. (1,3)
                        // and (3,7): k=(3-7)/(1-3)=2 and b=3-2*1=1, shown as k=2.0 and b=1.0.
                        slope=(y1-y2)/(x1-x2);
                        intercept=y1-slope*x1;
                        result.setText("k="+slope+"\n"+"b="+intercept);
                    }
                } catch (NumberFormatException e) {
                    showToast("参数无效");
                }
            }
        });
        X1.addTextChangedListener(new TextWatcher() {//实时监视编辑框文本变化，变化时清空结果
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to X1 clears the previous answer; Y1, X2 and Y2 have the same watcher.
                result.setText("");
            }
        });
        Y1.addTextChangedListener(new TextWatcher() {//实时监视编辑框文本变化，变化时清空结果
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                result.setText("");
            }
        });
        X2.addTextChangedListener(new TextWatcher() {//实时监视编辑框文本变化，变化时清空结果
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                result.setText("");
            }
        });
        Y2.addTextChangedListener(new TextWatcher() {//实时监视编辑框文本变化，变化时清空结果
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                result.setText("");
            }
        });
    }
}
