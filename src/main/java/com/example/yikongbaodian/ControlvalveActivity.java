/*
 * Sizes a control valve. The user picks liquid, gas or steam and enters flow, inlet and outlet
 * pressure and, where the formula uses them, density and temperature. The compute button turns
 * these into Cv and then Kv. The radio group sets medium, which decides both which inputs are
 * visible and which formula the compute handler runs. Any edit to an input, or a change of medium,
 * clears the shown result, so a Cv/Kv is not left beside changed inputs. Two full-screen dialogs
 * show zoomable reference images; tapping a thumbnail opens one and tapping the image closes it.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import java.io.IOException;
import java.io.InputStream;

public class ControlvalveActivity extends AppCompatActivity {
     /**
      * Kv from the last successful compute, derived as cv / 1.156.
      */
     public double kv;
     public double flowRate;
     public double inletPressure;
     public double outletPressure;
     public double density;
     public double temperature;
    public Dialog valveDialog;
    public Dialog levelDialog;
     public PhotoView valveView;
     public PhotoView levelView;
     /**
      * Holds one of "liquid", "gas" or "steam". The compute handler picks its formula by matching
      * these same literals.
      */
     public String medium;//记录介质类型，用于切换不同的算法
     /**
      * Cv from the last successful compute. A failed parse throws before cv is assigned, so the
      * previous value stays.
      */
     public double cv;

    /**
     * Builds a zoom-enabled PhotoView that fills its parent and shows the drawable found by name
     * in the given package. The name is resolved to a resource id, read as a raw stream and
     * decoded. The stream is closed after decoding, and a failure to close is ignored. A name with
     * no match resolves to id 0, which openRawResource rejects by throwing.
     */
    public final PhotoView createPhotoView(String imageName,String packName)
    {
        PhotoView photoView = new PhotoView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        photoView.setLayoutParams(params);
        photoView.enable();

        int resId=this.getResources().getIdentifier(imageName,"drawable", packName);
        InputStream is = this.getResources().openRawResource(resId);
        Drawable drawable = BitmapDrawable.createFromStream(is, null);
        try {
            is.close();
        } catch (IOException e) {
        }
        photoView.setImageDrawable(drawable);
        return photoView;
    }
    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controlvalve);
        ImageView fl=findViewById(R.id.feilei);
        ImageView ll=findViewById(R.id.spilllevel);
        Button btn=findViewById(R.id.texing);
        final RadioGroup rg=findViewById(R.id.RadioGroup);

        final EditText qtv=findViewById(R.id.Q);
        final EditText ptv1=findViewById(R.id.P1);
        final EditText ptv2=findViewById(R.id.P2);
        final EditText mdtv=findViewById(R.id.midu);
        final EditText ttv=findViewById(R.id.t);
        final TextView result=findViewById(R.id.show_result);
        Button cp=findViewById(R.id.compute_btn);

        // medium starts as liquid, so a compute before any radio change uses the liquid formula.
        // The numeric fields stay at zero until a compute succeeds.
        medium="liquid";
        cv=0;
        kv=0;
        flowRate=0;
        inletPressure=0;
        outletPressure=0;
        density=0;
        temperature=0;

        //dialog的窗口尺寸
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // These attributes, widened to MATCH_PARENT, are applied to both dialog windows below so
        // that each fills the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        valveDialog = new Dialog(ControlvalveActivity.this,R.style.FullActivity);
        valveDialog.getWindow().setAttributes(lp);
        // Each image view is built once here and reused every time its dialog opens.
        valveView = createPhotoView("valve","com.example.yikongbaodian");
        valveDialog.setContentView(valveView);

        levelDialog = new Dialog(ControlvalveActivity.this,R.style.FullActivity);
        levelDialog.getWindow().setAttributes(lp);
        levelView = createPhotoView("spilllevel","com.example.yikongbaodian");
        levelDialog.setContentView(levelView);

        fl.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                valveDialog.show();
            }
        });

        // Tapping the zoomable image itself is what dismisses its dialog in this code.
        valveView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                valveDialog.dismiss();
            }
        });

        ll.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                levelDialog.show();
            }
        });

        levelView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                levelDialog.dismiss();
            }
        });

        btn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ControlvalveActivity.this, ValveflowActivity.class);
                startActivity(i);
            }
        });


        // Changing the medium clears the result and the flow field and switches the flow hint to
        // the unit that medium's formula expects. It also shows only the inputs that formula
        // reads: density for liquid, density and temperature for gas, and neither for steam. The
        // checked button is identified by its label text, so a label other than the three leaves
        // medium unchanged.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                result.setText("");


                RadioButton radioButton=findViewById(i);
                if (radioButton.getText().toString().equals("液体")){
                    medium="liquid";
                    qtv.setText("");
                    qtv.setHint("流量(m3/h)");
                    mdtv.setVisibility(View.VISIBLE);
                    ttv.setVisibility(View.GONE);
                }
                else if (radioButton.getText().toString().equals("气体")){
                    medium="gas";
                    qtv.setText("");
                    qtv.setHint("流量(Nm3/h)");
                    mdtv.setVisibility(View.VISIBLE);
                    ttv.setVisibility(View.VISIBLE);
                }
                else if (radioButton.getText().toString().equals("水蒸汽")){
                    medium="steam";
                    qtv.setText("");
                    qtv.setHint("流量(kg/h)");
                    mdtv.setVisibility(View.GONE);
                    ttv.setVisibility(View.GONE);
                }

            }
        });



        // Each of the five inputs gets a watcher here and another further down. Both clear the
        // result: these do it after the text changes and the later ones while it changes.
        qtv.addTextChangedListener(new TextWatcher() {
            @Override//text变化之前后调用
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override//text变化之后调用
            public void afterTextChanged(Editable s) {
                    result.setText("");

            }
        });

        ptv1.addTextChangedListener(new TextWatcher() {
            @Override//text变化之前后调用
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override//text变化之后调用
            public void afterTextChanged(Editable s) {

                result.setText("");
            }
        });

        ptv2.addTextChangedListener(new TextWatcher() {
            @Override//text变化之前后调用
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override//text变化之后调用
            public void afterTextChanged(Editable s) {

                result.setText("");
            }
        });

        mdtv.addTextChangedListener(new TextWatcher() {
            @Override//text变化之前后调用
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override//text变化之后调用
            public void afterTextChanged(Editable s) {

                result.setText("");
            }
        });

        ttv.addTextChangedListener(new TextWatcher() {
            @Override//text变化之前后调用
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override//text变化之后调用
            public void afterTextChanged(Editable s) {

                result.setText("");
            }
        });



        cp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                try {
                    // Flow and both pressures are parsed for every medium. A blank or non-numeric
                    // field read by the chosen branch throws NumberFormatException, which shows
                    // 参数无效 and leaves the shown result empty.
                    flowRate = Double.parseDouble(qtv.getText().toString());
                    inletPressure = Double.parseDouble(ptv1.getText().toString());
                    outletPressure = Double.parseDouble(ptv2.getText().toString());
                    if(medium=="liquid"){
                        density = Double.parseDouble(mdtv.getText().toString());
                        // Liquid: Cv = 11.56 × Q × sqrt(density / 1000 / (P1 − P2)). For example,
                        // Q=10, density=1000, P1=2 and P2=1 give 10 × 11.56 × sqrt(1) = 115.6, and
                        // then Kv = 100.
                        cv = flowRate*11.56*Math.pow(density/1000.0/(inletPressure-outletPressure), 0.5);
                    }
                    else if(medium=="gas"){
                        density = Double.parseDouble(mdtv.getText().toString());
                        temperature = Double.parseDouble(ttv.getText().toString());
                        // The pressure drop picks the formula. A drop below half the inlet
                        // pressure uses the drop-and-sum form; otherwise the inlet-only form is
                        // used. With P1=1 and P2=0.6, the drop of 0.4 is under 0.5, so the first
                        // form runs; with P2=0.4, the drop of 0.6 selects the second. The entered
                        // temperature is shifted by 273 in both forms.
                        if(inletPressure-outletPressure<inletPressure/2)
                            cv = flowRate*Math.pow(density/1.29*(temperature+273)/(inletPressure-outletPressure)/(inletPressure+outletPressure), 0.5)/2.93;
                        else
                            cv = flowRate*Math.pow(density/1.29*(temperature+273), 0.5)/2.538/inletPressure;
                    }
                    else if(medium=="steam"){
                        // Steam reads no density or temperature but uses the same drop test. For
                        // example, Q=111.28, P1=1 and P2=0.6 give sqrt(0.4 × 1.6) = 0.8, so Cv =
                        // 111.28 / 0.8 / 0.1391 = 1000. With P2=0.4, Q=120.5 gives 120.5 / 0.1205
                        // / 1 = 1000.
                        if(inletPressure-outletPressure<inletPressure/2)
                            cv = flowRate/Math.pow((inletPressure-outletPressure)*(inletPressure+outletPressure), 0.5)/0.1391;
                        else
                            cv = flowRate/0.1205/inletPressure;
                    }

                    // Kv is taken from whichever cv the chosen branch just produced, so a Cv of
                    // 115.6 becomes a Kv of 100.
                    kv = cv/1.156;

                    // Both numbers are printed with Java's default double formatting, without
                    // rounding.
                    result.setText("Cv="+cv+"\n"+"Kv="+kv);
                } catch (NumberFormatException e) {
                    Toast.makeText(ControlvalveActivity.this, "参数无效", Toast.LENGTH_LONG).show();
                }
            }
        });

        // This second set of watchers clears the result from onTextChanged, alongside the
        // afterTextChanged watchers registered above.
        qtv.addTextChangedListener(new TextWatcher() {
            @Override//text变化之前后调用
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                result.setText("");
            }

            @Override//text变化之后调用
            public void afterTextChanged(Editable s) {
            }
        });

        ptv1.addTextChangedListener(new TextWatcher() {
            @Override//text变化之前后调用
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                result.setText("");
            }

            @Override//text变化之后调用
            public void afterTextChanged(Editable s) {
            }
        });

        ptv2.addTextChangedListener(new TextWatcher() {
            @Override//text变化之前后调用
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                result.setText("");
            }

            @Override//text变化之后调用
            public void afterTextChanged(Editable s) {
            }
        });

        mdtv.addTextChangedListener(new TextWatcher() {
            @Override//text变化之前后调用
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                result.setText("");
            }

            @Override//text变化之后调用
            public void afterTextChanged(Editable s) {
            }
        });

        ttv.addTextChangedListener(new TextWatcher() {
            @Override//text变化之前后调用
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                result.setText("");
            }

            @Override//text变化之后调用
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
