/*
 * Four buttons each place the same book picture on one side of a text label: left, top, right or
 * bottom, in the order of the buttons. The drawable is loaded and sized once in onCreate and is
 * shared by every click.
 */
package com.example.yikongbaodian;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class JianyiActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView textView;
    public Button button1, button2, button3, button4;
    public Drawable book;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jianyi);

        textView = findViewById(R.id.tv);
        button1 = findViewById(R.id.bt1);
        button2 = findViewById(R.id.bt2);
        button3 = findViewById(R.id.bt3);
        button4 = findViewById(R.id.bt4);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);

        Resources res = getResources();
        book = res.getDrawable(R.drawable.book);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to its
        // minimum size; without bounds the picture would not appear.
        book.setBounds(0,0,book.getMinimumWidth(),book.getMinimumHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt1:
                // Each call sets all four sides, so the picture moves instead of repeating, and
                // the other sides are cleared to null.
                textView.setCompoundDrawables(book,null,null,null);
                break;
            case R.id.bt2:
               textView.setCompoundDrawables(null,book,null,null);
                break;
            case R.id.bt3:
              textView.setCompoundDrawables(null,null,book,null);
                break;
            case R.id.bt4:
                textView.setCompoundDrawables(null,null,null,book);
                break;
                default:break;
        }
    }
}
