/*
 * Converts between thermocouple temperatures and millivolt readings for eight letter types, and
 * shows reference text and zoomable full-screen images for the selected type. There are three
 * EditTexts: cold junction, hot junction and millivolts, each with its own TextWatcher. Editing
 * either temperature recomputes millivolts as emf(hot) minus emf(cold), using the per-type
 * polynomial methods. Editing millivolts adds emf(cold) and inverts that total with a per-type
 * polynomial to fill the hot field. Each watcher writes into the other fields, so all three share
 * the updating flag to stop those writes from setting off further conversions. The spinner
 * selection chooses the polynomials and limits, and each of the eight image buttons opens its own
 * prebuilt dialog.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

import static java.lang.Math.exp;
import static java.lang.Math.pow;

/**
 * All conversion math lives in the emfType methods, and all view wiring, including the three
 * cross-updating watchers, is set up once in onCreate. The methods are instance methods only so
 * the watchers can call them directly; they read no fields.
 */
public class TcDetail extends AppCompatActivity {

    /**
     * Re-entrancy guard shared by the cold, hot and mV watchers. True means no watcher is writing.
     * A watcher that finds it true sets it false, does its work and sets it true again; one that
     * finds it false returns at once. This is how the setText calls one watcher makes on another
     * field are kept from starting a second conversion. It starts true so the first edit is
     * handled.
     */
    public Boolean updating = true;
    /**
     * One full-screen dialog per reference topic. Each is built in onCreate with the FullActivity
     * style and has the matching PhotoView below as its only content view.
     */
    public Dialog inspectionDialog;
    public Dialog toleranceDialog;
    public Dialog stabilityDialog;
    public Dialog typeDialog;
    public Dialog leadWireDialog;
    public Dialog colorDialog;
    public Dialog polarityDialog;
    public Dialog gradeDialog;
    /**
     * Zoomable image views used as dialog content. They are built once by createPhotoView, and a
     * click on each dismisses its own dialog.
     */
    public PhotoView inspectionImage;
    public PhotoView toleranceImage;
    public PhotoView stabilityImage;
    public PhotoView typeImage;
    public PhotoView leadWireImage;
    public PhotoView colorImage;
    public PhotoView polarityImage;
    public PhotoView gradeImage;

    /**
     * Single Toast shared by every message from showToast. It is created lazily on the first call
     * and only has its text replaced afterwards.
     */
    public Toast toast;

    // B型热电偶 热电势正向换算函数
    public final double emfTypeB(double t) {
        // Picks one of two polynomials in t by range, and the result is the millivolt value the
        // watchers subtract and add. Any t below 0 or above 1820 matches neither branch, so 0 is
        // returned instead of an error. The lower polynomial has no constant term, so t = 0 gives
        // exactly 0.
        double emf = 0;
        // 校验热电势温度是否在有效范围内
        if (t>=0&&t<=630.615) {
            // Lower range, 0 to 630.615 inclusive. From the third power on, each coefficient is
            // written as a mantissa times a pow(10, -n) factor, for example 0.132579316360 times
            // 10 to the -8 for the cubic term. Keep both parts together when editing.
            emf = -0.000246508183460 * t
                    + 0.00000590404211710 * t * t
                    - 0.132579316360 * pow(10, -8) * pow(t, 3)
                    + 0.156682919010 * pow(10, -11) * pow(t, 4)
                    - 0.169445292400 * pow(10, -14) * pow(t, 5)
                    + 0.629903470940 * pow(10, -18) * pow(t, 6);

        } else if (t>630.615&&t<=1820){
            // Range strictly above 630.615 up to 1820, an eighth-degree polynomial with a nonzero
            // constant term.
            emf = -0.389381686210e+1
                    + 0.285717474700e-1 * t
                    - 0.848851047850 * pow(10, -4) * t * t
                    + 0.157852801640 * pow(10, -6) * pow(t, 3)
                    - 0.168353448640 * pow(10, -9) * pow(t, 4)
                    + 0.111097940130 * pow(10, -12) *pow(t, 5)
                    - 0.445154310330 * pow(10, -16) * pow(t, 6)
                    + 0.989756408210 * pow(10, -20) * pow(t, 7)
                    - 0.937913302890 * pow(10, -24) * pow(t, 8);
        }
        // The same 0 is returned for out-of-range input. The watchers range-check only the field
        // being edited before calling, and they pass the other field's parsed value straight in,
        // so that value can take this path.
        return emf;
    }

    // E型热电偶 热电势正向换算函数
    public final double emfTypeE(double t) {
        // Two polynomials split at zero: -270 to 0 inclusive, then above 0 up to 1000. Neither has
        // a constant term, so both give 0 at t = 0. Any t outside -270..1000 returns 0.
        double emf = 0;
        // 校验热电势温度是否在有效范围内
        if (t>=-270&&t<=0) {
            // Thirteenth-degree polynomial for the negative range. Because t is negative here,
            // every odd power is negative, so a term's actual sign depends on its power as well as
            // on the sign written in front of it.
            emf = 0.586655087080E-01 * t
                    + 0.454109771240E-04 * t * t
                    - 0.779980486860E-06 * pow(t, 3)
                    - 0.258001608430E-07 * pow(t, 4)
                    - 0.594525830570E-09 * pow(t, 5)
                    - 0.932140586670E-11 * pow(t, 6)
                    - 0.102876055340E-12 * pow(t, 7)
                    - 0.803701236210E-15 * pow(t, 8)
                    - 0.439794973910E-17 * pow(t, 9)
                    - 0.164147763550E-19 * pow(t, 10)
                    - 0.39673619516E-22 * pow(t, 11)
                    - 0.558273287210E-25 * pow(t, 12)
                    - 0.346578420130E-28 * pow(t, 13);

        } else if (t>0&&t<=1000) {
            // Tenth-degree polynomial for 0 < t <= 1000. The coefficients alternate sign from the
            // fourth power on.
            emf = 0.586655087100E-01 * t
                    + 0.450322755820E-04 * t * t
                    + 0.289084072120E-07 * pow(t, 3)
                    - 0.330568966520E-09 * pow(t, 4)
                    + 0.650244032700E-12 * pow(t, 5)
                    - 0.191974955040E-15 * pow(t, 6)
                    - 0.125366004970E-17 * pow(t, 7)
                    + 0.214892175690E-20 * pow(t, 8)
                    - 0.143880417820E-23 * pow(t, 9)
                    + 0.359608994810E-27 * pow(t, 10);
        }
        return emf;
    }

    // J型热电偶 热电势正向换算函数
    public final double emfTypeJ(double t) {
        // 校验热电势温度是否在有效范围内
        double emf = 0;
        // The first branch spans from -210 across zero up to 760 with a single eighth-degree
        // polynomial. Above 760 up to 1200 the second is used, and any other t leaves emf at 0.
        if (t>=-210&&t<=760) {
            // No constant term, so t = 0 gives 0, and a negative t gives a negative result through
            // the leading linear term.
            emf = 0.503811878150E-01 * t
                    + 0.304758369300E-04 * t * t
                    - 0.856810657200E-07 * pow(t, 3)
                    + 0.132281952950E-09 * pow(t, 4)
                    - 0.170529583370E-12 * pow(t, 5)
                    + 0.209480906970E-15 * pow(t, 6)
                    - 0.125383953360E-18 * pow(t, 7)
                    + 0.156317256970E-22 * pow(t, 8);
        } else if (t>760&&t<=1200) {
            // Fifth-degree polynomial with a large constant that the power terms mostly cancel. At
            // t = 800 the terms are roughly 296, -1198, 2034, -1631, 644 and -101, summing to
            // about 45.5. The precision of every coefficient matters.
            emf = 0.29645625681E+3
                    - 0.14976127786E+1 * t
                    + 0.31787103924E-2 * t * t
                    - 0.31847686701E-5 * pow(t, 3)
                    + 0.15720819004E-8 * pow(t, 4)
                    - 0.30691369056E-12 * pow(t, 5);
        }
        return emf;
    }

    // K型热电偶 热电势正向换算函数
    public final double emfTypeK(double t) {
        // A tenth-degree polynomial without a constant covers -270..0. Above 0 up to 1372, a
        // ninth-degree polynomial plus a Gaussian-shaped exp term is used. Outside both ranges the
        // result is 0.
        double emf = 0;
        // 校验热电势温度是否在有效范围内
        if (t>=-270&&t<=0) {
            emf = 0.394501280250E-01 * t
                    + 0.236223735980E-04 * t * t
                    - 0.328589067840E-06 * pow(t, 3)
                    - 0.499048287770E-08 * pow(t, 4)
                    - 0.675090591730E-10 * pow(t, 5)
                    - 0.574103274280E-12 * pow(t, 6)
                    - 0.310888728940E-14 * pow(t, 7)
                    - 0.104516093650E-16 * pow(t, 8)
                    - 0.198892668780E-19 * pow(t, 9)
                    - 0.163226974860E-22 * pow(t, 10);

        } else if (t>0&&t<=1372) {
            // At t = 0 the exp factor is exp(-0.00011834 * 126.97 squared), about exp(-1.908) or
            // 0.148. Times 0.1186 that gives about 0.0176, which cancels the -0.0176 constant, so
            // this branch starts near 0 like the negative one.
            emf = -0.176004136860E-01
                    + 0.389212049750E-01 * t
                    + 0.185587700320E-04 * t * t
                    - 0.994575928740E-07 * pow(t, 3)
                    + 0.318409457190E-09 * pow(t, 4)
                    - 0.560728448890E-12 * pow(t, 5)
                    + 0.560750590590E-15 * pow(t, 6)
                    - 0.320207200030E-18 * pow(t, 7)
                    + 0.971511471520E-22 * pow(t, 8)
                    - 0.121047212750E-25 * pow(t, 9)
                    + 0.118597600000 * exp(-0.118343200000E-3 * pow(t - 0.126968600000E+3, 2));
        }
        return emf;
    }

    // N型热电偶 热电势正向换算函数
    public final double emfTypeN(double t) {
        // Eighth-degree polynomial for -270..0 and tenth-degree for 0 < t <= 1300, both without
        // constant terms. Any other t yields 0.
        double emf = 0;
        // 校验热电势温度是否在有效范围内
        if (t>=-270&&t<=0) {
            emf = 0.261591059620E-01 * t
                    + 0.109574842280E-04 * t * t
                    - 0.938411115540E-07 * pow(t, 3)
                    - 0.464120397590E-10 * pow(t, 4)
                    - 0.263033577160E-11 * pow(t, 5)
                    - 0.226534380030E-13 * pow(t, 6)
                    - 0.760893007910E-16 * pow(t, 7)
                    - 0.934196678350E-19 * pow(t, 8);

        } else if (t>0&&t<=1300) {
            // Coefficients alternate in sign from the fourth power on, so large t values depend on
            // cancellation between big terms.
            emf = 0.259293946010E-01 * t
                    + 0.157101418800E-04 * t * t
                    + 0.438256272370E-07 * pow(t, 3)
                    - 0.252611697940E-09 * pow(t, 4)
                    + 0.643118193390E-12 * pow(t, 5)
                    - 0.100634715190E-14 * pow(t, 6)
                    + 0.997453389920E-18 * pow(t, 7)
                    - 0.608632456070E-21 * pow(t, 8)
                    + 0.208492293390E-24 * pow(t, 9)
                    - 0.306821961510E-28 * pow(t, 10);
        }
        return emf;
    }

    // R型热电偶 热电势正向换算函数
    public final double emfTypeR(double t) {
        // Three branches in order: -50 to 1064.18, then above 1064 to 1664.5, then above 1664.5 to
        // 1768.1. A t between 1064 and 1064.18 already satisfies the first test, so the middle
        // polynomial is reached only for t above 1064.18. Outside -50..1768.1 the result is 0.
        double emf = 0;
        // 校验热电势温度是否在有效范围内
        if (t>=-50&&t<=1064.18) {
            emf = 0.528961729765E-02 * t
                    + 0.139166589782E-04 * t * t
                    - 0.238855693017E-07 * pow(t, 3)
                    + 0.356916001063E-10 * pow(t, 4)
                    - 0.462347666298E-13 * pow(t, 5)
                    + 0.500777441034E-16 * pow(t, 6)
                    - 0.373105886191E-19 * pow(t, 7)
                    + 0.157716482367E-22 * pow(t, 8)
                    - 0.281038625251E-26 * pow(t, 9);

        } else if (t>1064&&t<=1664.5) {
            // Fifth-degree polynomial with a constant of about 2.95, used up to 1664.5.
            emf =  0.295157925316E+1
            - 0.252061251332E-2 * t
            + 0.159564501865E-4 * t * t
            - 0.764085947576E-8 * pow(t, 3)
            + 0.205305291024E-11 * pow(t, 4)
            - 0.293359668173E-15 * pow(t, 5);
        } else if (t>1664.5 && t <= 1768.1) {
            // Fourth-degree polynomial with a large constant that the t terms offset. At t = 1700
            // the terms are roughly 152, -457, 495, -170 and -0.08, summing to about 20.3.
            emf =  0.152232118209E+3
                    - 0.268819888545E+0 * t
                    + 0.171280280471e-3 * t * t
                    - 0.345895706453E-7 * pow(t, 3)
                    - 0.934633971046E-14 * pow(t, 4);
        }
        return emf;
    }

    // S型热电偶 热电势正向换算函数
    public final double emfTypeS(double t) {
    // Three half-open branches: -50 <= t < 1064.18, 1064.18 <= t < 1664.5, and 1664.5 <= t <=
    // 1768.1. Each boundary value falls into exactly one of them, and any t outside -50..1768.1
    // returns 0.
    double emf = 0;
    // 校验热电势温度是否在有效范围内
        if (t>=-50&&t<1064.18) {
            emf = 0.540313308631E-02 * t
                    + 0.125934289740E-04 * t * t
                    - 0.232477968689E-07 * pow(t, 3)
                    + 0.322028823036E-10 * pow(t, 4)
                    - 0.331465196389E-13 * pow(t, 5)
                    + 0.255744251786E-16 * pow(t, 6)
                    - 0.125068871393E-19 * pow(t, 7)
                    + 0.271443176145E-23 * pow(t, 8);

        } else if (t>=1064.18 && t < 1664.5) {
            // Fourth-degree polynomial with a constant of about 1.33, taking over exactly at
            // 1064.18.
            emf = 0.132900444085E1
                    + 0.334509311344E-2 * t
                    + 0.654805192818E-5 * t * t
                    - 0.164856259209E-8 * pow(t, 3)
                    + 0.129989605174E-13 * pow(t, 4);
        } else if (t>=1664.5 && t <= 1768.1) {
            // Top range up to 1768.1. The large constant near 146.6 is offset by the linear and
            // cubic terms, in the same way as the upper R branch.
            emf = 0.146628232636E+3
                    - 0.258430516752E+0 * t
                    + 0.163693574641E-3 * t * t
                    - 0.330439046987E-7 * pow(t, 3)
                    - 0.943223690612E-14 * pow(t, 4);
        }
        return emf;
    }

    // T型热电偶 热电势正向换算函数
    public final double emfTypeT(double t) {
        // Fourteenth-degree polynomial for -270..0 and eighth-degree for 0 < t <= 400. Both
        // branches share the same linear coefficient and have no constant term, so they meet at 0.
        // Outside -270..400 the result is 0.
        double emf = 0;
        // 校验热电势温度是否在有效范围内
        if (t>=-270&&t<=0) {
            // Every written sign here is plus, so for negative t the sign of each term comes only
            // from whether its power is odd or even.
            emf = 0.387481063640E-01 * t
                    + 0.441944343470E-04 * t * t
                    + 0.118443231050E-06 * pow(t, 3)
                    + 0.200329735540E-07 * pow(t, 4)
                    + 0.901380195590E-09 * pow(t, 5)
                    + 0.226511565930E-10 * pow(t, 6)
                    + 0.360711542050E-12 * pow(t, 7)
                    + 0.384939398830E-14 * pow(t, 8)
                    + 0.282135219250E-16 * pow(t, 9)
                    + 0.142515947790E-18 * pow(t, 10)
                    + 0.487686622860E-21 * pow(t, 11)
                    + 0.107955392700E-23 * pow(t, 12)
                    + 0.139450270620E-26 * pow(t, 13)
                    + 0.797951539270E-30 * pow(t, 14);

        } else if (t>0&&t<=400) {
            emf = 0.387481063640E-01 * t
                    + 0.332922278880E-04 * t * t
                    + 0.206182434040E-06 * pow(t, 3)
                    - 0.218822568460E-08 * pow(t, 4)
                    + 0.109968809280E-10 * pow(t, 5)
                    - 0.308157587720E-13 * pow(t, 6)
                    + 0.454791352900E-16 * pow(t, 7)
                    - 0.275129016730E-19 * pow(t, 8);
        }
        return emf;
    }

    // 创建新的PhotoView对象
    public final PhotoView createPhotoView(String name, String packageName) {
        // Returns a fresh PhotoView with MATCH_PARENT RelativeLayout params, showing the drawable
        // whose resource name is name. getIdentifier returns 0 for an unknown name, and
        // openRawResource(0) then throws Resources.NotFoundException. Nothing here catches it, so
        // a misspelt name fails in onCreate.
        PhotoView pv = new PhotoView(this);
        pv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Turns on the library view's zoom handling, so the image can be pinched and scaled inside
        // the dialog.
        pv.enable();
        int resId = getResources().getIdentifier(name, "drawable", packageName);
        // Reads the drawable file's bytes as a raw stream, and createFromStream decodes them into
        // a Drawable. The null second argument is only a source name.
        InputStream is = getResources().openRawResource(resId);
        pv.setImageDrawable(BitmapDrawable.createFromStream(is, null));
        // The stream is closed after decoding has consumed it. An IOException from close is
        // swallowed because the image has already been set on the view.
        try {
            is.close();
        } catch (IOException e) {
        }
        return pv;
    }

    public final void showToast(String message){
        // The first call creates the Toast with LENGTH_LONG, and later calls only replace its text
        // before showing it again. Repeated out-of-range messages while typing therefore update
        // one toast instead of queuing a new one per keystroke.
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every id looked up below. Each view is fetched once here and
        // captured as an effectively final local by the listeners created later in this method.
        setContentView(R.layout.activity_tc_detail);

        // 冷端温度
        EditText TC_COLD_temperature = findViewById(R.id.TCCOLD_temperature);
        // 热端温度
        EditText TC_HOT_temperature = findViewById(R.id.TC_temperature);
        // 毫伏数
        EditText mv = findViewById(R.id.mv);
        // 热电偶种类
        Spinner spinner = findViewById(R.id.TC_type);
        // Starts on the first entry. The watchers read the selection string on every edit rather
        // than caching it, so the type used is always the one shown.
        spinner.setSelection(0);
        // 热电偶详情页面的各个展示区（材料 测量范围 优点 缺点 应用）
        TextView material = findViewById(R.id.material);
        // These five TextViews (material, range, advantage, disadvantage, applying) are written
        // only by the spinner listener, with one fixed text per type.
        TextView range = findViewById(R.id.range);
        TextView advantage = findViewById(R.id.advantage);
        TextView disadvantage = findViewById(R.id.disadvantage);
        TextView applying = findViewById(R.id.applying);

        // 分别为冷端温度、热端温度、毫伏数清空的按钮
        ImageView cold_SWEEP = findViewById(R.id.cold_SWEEP);
        // Each clear button sets its field to an empty string, which goes through that field's
        // watcher like any typed edit.
        ImageView hot_SWEEP = findViewById(R.id.hot_SWEEP);
        ImageView mv_SWEEP = findViewById(R.id.mv_SWEEP);

        // 下面8个按钮分别代表了8个热电偶详情页面的清晰图片功能
        ImageView jianyan = findViewById(R.id.jianyan);
        ImageView yuncha = findViewById(R.id.yuncha);
        ImageView wending = findViewById(R.id.wending);
        ImageView typeJudge = findViewById(R.id.leixing);
        ImageView daoxian = findViewById(R.id.daoxian);
        ImageView yanse = findViewById(R.id.yanse);
        ImageView zhengji = findViewById(R.id.zhengji);
        ImageView dengji = findViewById(R.id.dengji);

        // Every dialog uses the FullActivity style and takes the activity window's attributes, so
        // its image covers the screen.
        inspectionDialog = new Dialog(this, R.style.FullActivity);
        // This one attribute object is handed to all eight dialogs through setAttributes. Its
        // width and height are set to MATCH_PARENT after the first dialog has received it and
        // before the other seven do.
        WindowManager.LayoutParams fullscreen_Params = this.getWindow().getAttributes();
        inspectionDialog.getWindow().setAttributes(fullscreen_Params);
        // The image names are drawable resource names resolved at runtime. A renamed or missing
        // drawable is not caught at compile time; it throws here when the activity starts.
        inspectionImage = createPhotoView("dianou1", "com.example.yikongbaodian");
        inspectionDialog.setContentView(inspectionImage);
        fullscreen_Params.width = WindowManager.LayoutParams.MATCH_PARENT;
        fullscreen_Params.height = WindowManager.LayoutParams.MATCH_PARENT;

        // Same sequence for each remaining pair: create the dialog, apply the shared attributes,
        // build the PhotoView, and set it as content. The field assignments must come before the
        // click listeners below, which refer to these fields.
        toleranceDialog = new Dialog(this, R.style.FullActivity);
        toleranceDialog.getWindow().setAttributes(fullscreen_Params);
        toleranceImage = createPhotoView("dianou6", "com.example.yikongbaodian");
        toleranceDialog.setContentView(toleranceImage);

        stabilityDialog = new Dialog(this, R.style.FullActivity);
        stabilityDialog.getWindow().setAttributes(fullscreen_Params);
        stabilityImage = createPhotoView("dianou2", "com.example.yikongbaodian");;
        stabilityDialog.setContentView(stabilityImage);

        typeDialog = new Dialog(this, R.style.FullActivity);
        typeDialog.getWindow().setAttributes(fullscreen_Params);
        typeImage = createPhotoView("dianou7", "com.example.yikongbaodian");;
        typeDialog.setContentView(typeImage);

        leadWireDialog = new Dialog(this, R.style.FullActivity);
        leadWireDialog.getWindow().setAttributes(fullscreen_Params);
        leadWireImage = createPhotoView("buchdx", "com.example.yikongbaodian");;
        leadWireDialog.setContentView(leadWireImage);

        colorDialog = new Dialog(this, R.style.FullActivity);
        colorDialog.getWindow().setAttributes(fullscreen_Params);
        colorImage = createPhotoView("dianou3", "com.example.yikongbaodian");;
        colorDialog.setContentView(colorImage);

        polarityDialog = new Dialog(this, R.style.FullActivity);
        polarityDialog.getWindow().setAttributes(fullscreen_Params);
        polarityImage = createPhotoView("dianou4", "com.example.yikongbaodian");;
        polarityDialog.setContentView(polarityImage);

        gradeDialog = new Dialog(this, R.style.FullActivity);
        gradeDialog.getWindow().setAttributes(fullscreen_Params);
        gradeImage = createPhotoView("bcwdfw", "com.example.yikongbaodian");
        gradeDialog.setContentView(gradeImage);


        // The topic buttons only show their prebuilt dialogs. All eight images were decoded above,
        // so a click does no loading.
        jianyan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inspectionDialog.show();
            }
        });

        // Tapping the zoomable image is the only close control besides the system back action,
        // which the Dialog class handles itself.
        inspectionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inspectionDialog.dismiss();
            }
        });

        // Same show and dismiss pairing as the inspection topic, for the tolerance image.
        yuncha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toleranceDialog.show();
            }
        });

        toleranceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toleranceDialog.dismiss();
            }
        });

        // Stability topic: its button shows the dialog and a tap on its image dismisses it.
        wending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stabilityDialog.show();
            }
        });
        stabilityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stabilityDialog.dismiss();
            }
        });

        // 类型鉴别
        typeJudge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.show();
            }
        });
        typeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
            }
        });

        // 导线鉴别
        daoxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leadWireDialog.show();
            }
        });
        leadWireImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leadWireDialog.dismiss();
            }
        });

        // 判断颜色
        yanse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorDialog.show();
            }
        });
        colorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorDialog.dismiss();
            }
        });

        // 判断正负极
        zhengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                polarityDialog.show();
            }
        });
        polarityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                polarityDialog.dismiss();
            }
        });

        // 判断等级
        dengji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeDialog.show();
            }
        });
        gradeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gradeDialog.dismiss();
            }
        });

        // 点击冷端温度旁边叉叉清除
        cold_SWEEP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing cold runs the cold watcher's empty-text path, which also empties the mV
                // field and leaves hot as it is.
                TC_COLD_temperature.setText("");
            }
        });

        // 点击热端温度旁边叉叉清除
        hot_SWEEP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing hot likewise empties the mV field through the hot watcher, and leaves
                // cold unchanged.
                TC_HOT_temperature.setText("");
            }
        });
        // 点击毫伏数旁边叉叉清除
        mv_SWEEP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing mV goes through the mV watcher's empty-text path. That path returns
                // early and leaves both temperature fields unchanged.
                mv.setText("");
            }
        });

        //监听热电偶种类下拉框
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            //实现 OnItemSelectedListener 中的onItemSelected方法和 onNothingSelected方法
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // All three fields are cleared first, so no value computed with the previous
                // type's polynomials stays beside the new type. Each setText runs its field's
                // watcher on empty text, so clearing hot also clears mV.
                TC_HOT_temperature.setText("");
                TC_COLD_temperature.setText("");
                mv.setText("");
                // The selected string is matched against the eight letter codes. An entry that
                // matches none leaves the TextViews showing the previous type's text.
                String type = spinner.getSelectedItem().toString();
                switch(type){
                    case "B":
                        material.setText("铂铑30-铂铑6热电偶，贵金属热电偶，正极含铑30%，负极含铑6%，俗称双铂铑热电偶。");
                        range.setText("长期使用最高温度1500℃，短期可达1700℃。");
                        advantage.setText("准确度高，稳定性好，测温温区宽，测温上限高，使用寿命长。不需用补偿导线进行补偿，因为在0~50℃热电势小于3微伏。");
                        disadvantage.setText("热电势较小，灵敏度低，高温下机械强度下降，抗污染能力差。");
                        applying.setText("氧化和惰性气氛中，短期用于真空中");
                        break;
                    case "R":
                        material.setText("铂铑13-铂热电偶，贵金属热电偶，正极含铑13%，铂87%，负极为纯铂。");
                        range.setText("长期使用最高温度1400℃，短期可达1600℃。");
                        advantage.setText("准确度高，稳定性好，测温温区宽，使用寿命长。物理化学性能良好，热电势稳定性及在高温下抗氧化性能强。");
                        disadvantage.setText("热电势较小，灵敏度低，高温下机械强度下降，对污染敏感。由于特性与S分度号相当，国内极少采用。");
                        applying.setText("氧化和惰性气氛中");
                        break;
                    case "S":
                        material.setText("铂铑10-铂热电偶为贵金属热电偶，线径0.5mm，正极为铂铑合金，其中铑10%，负极为纯铂。");
                        range.setText("长期最高使用温度1400℃，短期可达到1600℃。");
                        advantage.setText("准确度最高，稳定性最好，测温温区宽，使用寿命长。");
                        disadvantage.setText("热电势小，灵敏度低，高温下机械强度下降，对污染敏感，价格高。");
                        applying.setText("氧化和惰性气氛");
                        break;
                    case "K":
                        material.setText("镍铬-镍硅热电偶用量最大,正极成分Ni:Cr=90:10,负极成分Ni:Si=97:3。");
                        range.setText("使用温度范围-200~1200℃。");
                        advantage.setText("线性度好，热电势较大，灵敏度较高，稳定性和均匀性好，抗氧化性能强，价格便宜。");
                        disadvantage.setText("不能直接在高温下用于硫、还原性或还原、氧化交替的气氛或真空中，不推荐用于弱氧化气氛中。");
                        applying.setText("氧化和惰性气氛");
                        break;
                    case "E":
                        material.setText("镍铬-铜镍热电偶，又称镍铬-康铜热电偶。正极为镍铬合金(同K电偶)，负极为铜镍合金，55%铜、45%镍，少量钴锰铁等元素。");
                        range.setText("使用温度范围-200~800℃。");
                        advantage.setText("热电势最大，灵敏度最高，抗高温气氛腐蚀性强，稳定性好，抗氧化性能强，价格便宜。");
                        disadvantage.setText("不能直接在高温下用于硫、还原性气氛中，热电均匀性较差。");
                        applying.setText("氧化和惰性气氛、湿度较高的环境");
                        break;
                    case "J":
                        material.setText("铁-铜镍热电偶，又称铁-康铜热电偶，廉价热电偶，正极为纯铁,负极为铜镍合金，也称康铜，但不同于镍铬-康铜和铜-康铜的康铜。具体成分有55%铜、45%镍，少量钴锰铁等元素，。");
                        range.setText("温度范围-210~750℃。");
                        advantage.setText("线性度好，热电势较大，灵敏度较高，稳定性和均匀性较好，价格便宜。");
                        disadvantage.setText("铁在高温下氧化较快，不能直接无保护地在高温下用于硫化气氛中。");
                        applying.setText("可用于真空，氧化、还原和惰性气氛中");
                        break;
                    case "N":
                        material.setText("镍铬硅-镍硅热电偶，廉价热电偶，正极Ni:Cr:Si=84.4:14.2:1.4,负极Ni:Si:Mg=95.5:4.4:0.1。");
                        range.setText("温度范围-200~1250℃。");
                        advantage.setText("线性度好，热电势较大，灵敏度高，稳定性和均匀性较好，抗氧化性强，综合性能优于K热电偶。");
                        disadvantage.setText("不能直接在高温下用于硫、还原性或还原、氧化交替的气氛和真空中，也不推荐用于弱氧化气氛中。");
                        applying.setText("氧化气氛");
                        break;
                    case "T":
                        material.setText("铜-铜镍热电偶，又称铜-康铜热电偶，廉价热电偶，正极为纯铜,负极为铜镍合金，也称康铜，与镍铬-康铜的康铜通用，与铁-康铜的康铜不同。");
                        range.setText("温度范围-200~350℃。");
                        advantage.setText("线性度好，热电势大，灵敏度高，稳定性和均匀性好，价格便宜。特别在-200~0℃区间稳定性更好。");
                        disadvantage.setText("铜在高温下抗氧化性能差，不能用于过高的温度。");
                        applying.setText("最佳的测量低温用电偶，经低温鉴定可作为二等标准进行低温量值传递。");
                        break;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // 监听cold部分的字符串
        TC_COLD_temperature.addTextChangedListener(new TextWatcher() {
            // Last parsed cold temperature. It is reassigned on every handled edit before it is
            // read, and set to 0 when the field is empty.
            private double cold;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // 使处理部分的代码不进行递归
                if(s.toString().length()>=2&&s.toString().substring(s.toString().length()-1).equals("-")){
                    TC_COLD_temperature.setText(s.toString().substring(0, s.toString().length()-1));
                    TC_COLD_temperature.setSelection(TC_COLD_temperature.getText().toString().length());
                    return;
                }
                else {
                    // Claims the shared guard. If another watcher is mid-update, this edit came
                    // from its setText and is ignored. Otherwise the other watchers are blocked
                    // until the guard is released at the end.
                    if(updating){
                        updating = false;
                    }
                    else {
                        return;
                    }
                }
                // A lone minus sign cannot be parsed yet, so nothing is computed, and the guard is
                // released before returning so the next keystroke is handled.
                if (s.toString().equals("-")){
                    updating = true;
                    return;
                }
                try {
                    boolean flag=false;
                    // Empty cold clears mV and sets flag, which skips the conversion below. Within
                    // each case, flag is then reused to mean that the cold value passed its range
                    // check.
                    if(s.toString().length()==0){
                        mv.setText("");
                        flag = true;
                        cold = 0;
                    }else{
                        // Text that Double.parseDouble rejects jumps straight to the catch. The
                        // type switch is skipped and mV is cleared.
                        cold = Double.parseDouble(s.toString());
                    }
                    // mV is computed only when the hot field also has text. With cold filled but
                    // hot empty, the mV field keeps whatever it showed before.
                    if(!flag&&TC_HOT_temperature.getText().toString().length()!=0){
                        double coldEmf = 0;
                        double hotEmf = 0;
                        // Read from the spinner on every edit, so the limits and polynomial chosen
                        // below always follow the current selection.
                        String type = spinner.getSelectedItem().toString();
                        switch(type){
                            case "B":
                                // Each case checks only the cold value against the type's limits;
                                // for B that is 0 to 1820. A rejected value shows a toast, clears
                                // mV and leaves flag false.
                                if(cold>1820) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(cold<0){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    // The cold-junction emf is computed only for an accepted
                                    // value. A rejected cold leaves coldEmf at 0, and the break
                                    // below means that 0 is never used.
                                    coldEmf = emfTypeB(cold);
                                    flag = true;
                                }
                                // Hot is parsed and converted even when cold was rejected, so an
                                // unparsable hot field still lands in the catch. Hot is not
                                // range-checked here; an out-of-range hot value gets 0 from
                                // emfTypeB.
                                hotEmf = emfTypeB(Double.parseDouble(TC_HOT_temperature.getText().toString()));
                                // flag false means cold was rejected, so mV stays cleared and no
                                // difference is written.
                                if(!flag) break;
                                // Example for K: hot 100 and cold 20 give about 4.096 - 0.798 =
                                // 3.298 mV.
                                BigDecimal b = new BigDecimal(hotEmf-coldEmf);
                                // new BigDecimal(double) takes the exact binary value, which is
                                // then rounded HALF_UP to three places. A difference of 3.29812
                                // shows as 3.298, and 0.0004 shows as 0.0.
                                double r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                // This setText fires the mV watcher, which returns at once because
                                // updating is false. The typed temperatures are therefore not
                                // overwritten by a reverse conversion.
                                mv.setText(String.valueOf(r));
                                break;
                            // Same steps as B, using emfTypeE for both ends and accepting cold
                            // from -270 to 1000.
                            case "E":
                                if(cold>1000) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(cold<-270){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    coldEmf = emfTypeE(cold);
                                    flag = true;
                                }
                                hotEmf = emfTypeE(Double.parseDouble(TC_HOT_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                mv.setText(String.valueOf(r));
                                break;
                            // J accepts cold from -210 to 1200, which matches the outer bounds of
                            // emfTypeJ's two branches.
                            case "J":
                                if(cold>1200) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(cold<-210){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    coldEmf = emfTypeJ(cold);
                                    flag = true;
                                }
                                hotEmf = emfTypeJ(Double.parseDouble(TC_HOT_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                mv.setText(String.valueOf(r));
                                break;
                            // K accepts cold from -270 to 1370. emfTypeK itself covers values up
                            // to 1372, but 1370 to 1372 is rejected here with the upper-limit
                            // toast.
                            case "K":
                                if(cold>1370) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(cold<-270){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    coldEmf = emfTypeK(cold);
                                    flag = true;
                                }
                                hotEmf = emfTypeK(Double.parseDouble(TC_HOT_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                mv.setText(String.valueOf(r));
                                break;
                            // N accepts cold from -270 to 1300, the same bounds as emfTypeN.
                            case "N":
                                if(cold>1300) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(cold<-270){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    coldEmf = emfTypeN(cold);
                                    flag = true;
                                }
                                hotEmf = emfTypeN(Double.parseDouble(TC_HOT_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                mv.setText(String.valueOf(r));
                                break;
                            // R accepts cold from -50 to 1768.1, the full span of emfTypeR's three
                            // branches.
                            case "R":
                                if(cold>1768.1) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(cold<-50){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    coldEmf = emfTypeR(cold);
                                    flag = true;
                                }
                                hotEmf = emfTypeR(Double.parseDouble(TC_HOT_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                mv.setText(String.valueOf(r));
                                break;
                            // S accepts cold from -50 to 1760. emfTypeS covers values up to
                            // 1768.1, so 1760 to 1768.1 is rejected here.
                            case "S":
                                if(cold>1760) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(cold<-50){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    coldEmf = emfTypeS(cold);
                                    flag = true;
                                }
                                hotEmf = emfTypeS(Double.parseDouble(TC_HOT_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                mv.setText(String.valueOf(r));
                                break;
                            // T accepts cold from -270 to 400, the same bounds as emfTypeT.
                            case "T":
                                if(cold>400) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(cold<-270){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    coldEmf = emfTypeT(cold);
                                    flag = true;
                                }
                                hotEmf = emfTypeT(Double.parseDouble(TC_HOT_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                mv.setText(String.valueOf(r));
                                break;
                        }
                    }
                } catch (NumberFormatException e) {
                    // An unfinished number such as "." here or in the hot field gives no
                    // millivolts.
                    mv.setText("");
                }
                // Releases the guard on every path that claimed it, including after a caught parse
                // failure. A return before this line would leave all three watchers ignoring
                // input.
                updating = true;
            }
        });

        // 监听HOT部分的字符串
        TC_HOT_temperature.addTextChangedListener(new TextWatcher() {
            // Last parsed hot temperature. It is set on each handled edit and is 0 when the field
            // is empty.
            private double hot;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // 使处理部分的代码不进行递归
                if(s.toString().length()>=2&&s.toString().substring(s.toString().length()-1).equals("-")){
                    TC_HOT_temperature.setText(s.toString().substring(0, s.toString().length()-1));
                    TC_HOT_temperature.setSelection(TC_HOT_temperature.getText().toString().length());
                    return;
                }
                else {
                    // Claims the shared guard, or ignores this edit if it came from another
                    // watcher's setText.
                    if(updating){
                        updating = false;
                    }
                    else {
                        return;
                    }
                }
                // A lone '-' is not yet a number: the guard is released and mV is left as it was.
                if (s.toString().equals("-")){
                    updating = true;
                    return;
                }
                try {
                    boolean flag=false;
                    // Empty hot clears mV and skips the conversion, mirroring the cold watcher.
                    if(s.toString().length()==0){
                        mv.setText("");
                        flag = true;
                        hot = 0;
                    }else{
                        hot = Double.parseDouble(s.toString());
                    }
                    // Needs the cold field non-empty, because it is parsed directly below. The value
                    // is still emf(hot) - emf(cold).
                    if(!flag&&TC_COLD_temperature.getText().toString().length()!=0){
                        double hotEmf = 0;
                        double coldEmf = 0;
                        String type = spinner.getSelectedItem().toString();
                        switch(type){
                            case "B":
                                // Here hot is the value range-checked, with the same per-type
                                // limits as in the cold watcher; cold is converted without a
                                // check. For B, hot must be 0 to 1820.
                                if(hot>1820) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(hot<0) {
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    hotEmf = emfTypeB(hot);
                                    flag = true;
                                }
                                // Cold is parsed even when hot was rejected, so a cold string such
                                // as '-' or '.' still ends in the catch and clears mV.
                                coldEmf = emfTypeB(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                if(!flag) break;
                                BigDecimal b = new BigDecimal(hotEmf-coldEmf);
                                double r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                // Writes only when the hot field has text. That is already true
                                // here, because empty input took the earlier branch. The write to
                                // mV is ignored by the mV watcher since updating is false.
                                if(TC_HOT_temperature.getText().toString().length()!=0)mv.setText(String.valueOf(r));
                                break;
                            // E accepts hot from -270 to 1000 and converts both ends with
                            // emfTypeE.
                            case "E":
                                if(hot>1000) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(hot<-270){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    hotEmf = emfTypeE(hot);
                                    flag = true;
                                }
                                coldEmf = emfTypeE(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                if(TC_HOT_temperature.getText().toString().length()!=0)mv.setText(String.valueOf(r));
                                break;
                            // J accepts hot from -210 to 1200.
                            case "J":
                                if(hot>1200) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(hot<-210){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    hotEmf = emfTypeJ(hot);
                                    flag = true;
                                }
                                coldEmf = emfTypeJ(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                if(TC_HOT_temperature.getText().toString().length()!=0)mv.setText(String.valueOf(r));
                                break;
                            // K accepts hot from -270 to 1370.
                            case "K":
                                if(hot>1370) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(hot < -270){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    hotEmf = emfTypeK(hot);
                                    flag = true;
                                }
                                coldEmf = emfTypeK(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                if(TC_HOT_temperature.getText().toString().length()!=0)mv.setText(String.valueOf(r));
                                break;
                            // N accepts hot from -270 to 1300.
                            case "N":
                                if(hot>1300) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(hot<-270){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    hotEmf = emfTypeN(hot);
                                    flag = true;
                                }
                                coldEmf = emfTypeN(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                if(TC_HOT_temperature.getText().toString().length()!=0)mv.setText(String.valueOf(r));
                                break;
                            // R accepts hot from -50 to 1768.1.
                            case "R":
                                if(hot>1768.1) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(hot<-50){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    hotEmf = emfTypeR(hot);
                                    flag = true;
                                }
                                coldEmf = emfTypeR(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                if(TC_HOT_temperature.getText().toString().length()!=0)mv.setText(String.valueOf(r));
                                break;
                            // S accepts hot from -50 to 1760.
                            case "S":
                                if(hot>1760) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(hot<-50){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    hotEmf = emfTypeS(hot);
                                    flag = true;
                                }
                                coldEmf = emfTypeS(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                if(TC_HOT_temperature.getText().toString().length()!=0)mv.setText(String.valueOf(r));
                                break;
                            // T accepts hot from -270 to 400. Cold is again passed to emfTypeT
                            // unchecked.
                            case "T":
                                if(hot>400) {
                                    showToast("超出测量上限");
                                    mv.setText("");
                                }
                                else if(hot<-270){
                                    showToast("超出测量下限");
                                    mv.setText("");
                                }
                                else {
                                    hotEmf = emfTypeT(hot);
                                    flag = true;
                                }
                                coldEmf = emfTypeT(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                if(!flag) break;
                                b = new BigDecimal(hotEmf-coldEmf);
                                r = b.setScale(3, RoundingMode.HALF_UP).doubleValue();//保留三位小数
                                if(TC_HOT_temperature.getText().toString().length()!=0)mv.setText(String.valueOf(r));
                                break;
                        }
                    }
                } catch (NumberFormatException e) {
                    // An unfinished number such as "." here or in the cold field gives no
                    // millivolts.
                    mv.setText("");
                }
                // Releases the guard whether the conversion finished, was rejected or threw.
                updating = true;
            }
        });

        // 监听mv部分的字符串
        mv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // 使处理部分的代码不进行递归
                if(s.toString().length()>=2&&s.toString().substring(s.toString().length()-1).equals("-")){
                    mv.setText(s.toString().substring(0, s.toString().length()-1));
                    mv.setSelection(mv.getText().toString().length());
                    return;
                }
                else {
                    // Claims the shared guard. Writes into mV from the temperature watchers arrive
                    // while it is false and end here.
                    if(updating){
                        updating = false;
                    }
                    else {
                        return;
                    }
                }
                // Unlike the temperature watchers, empty text or a lone '-' leaves the other
                // fields untouched: hot keeps its value and only the guard is released.
                if(s.toString().length()==0||s.toString().equals("-")) {
                    updating = true;
                    return;
                }
                try {
                    // The typed value is treated as the voltage across the thermocouple, relative
                    // to the cold junction. The emf of the cold temperature is added to it below.
                    double mvnum = Double.parseDouble(s.toString());
                    // 毫伏数上下限及换算出的温度
                    double mvUpper = 0;
                    double mvLower = 0;
                    double tempValue = 0;
                    String type = spinner.getSelectedItem().toString();
                    switch(type){
                        case "B":
                            mvUpper = 13.820;
                            mvLower = 0.291;
                            break;
                        case "E":
                            mvUpper = 76.373;
                            mvLower = -9.835;
                            break;
                        case "J":
                            mvUpper = 69.553;
                            mvLower = -8.095;
                            break;
                        case "K":
                            mvUpper = 54.819;
                            mvLower = -6.458;
                            break;
                        case "N":
                            mvUpper = 47.513;
                            mvLower = -3.990;
                            break;
                        case "R":
                            mvUpper = 21.101;
                            mvLower = -0.226;
                            break;
                        case "S":
                            mvUpper = 18.693;
                            mvLower = -0.236;
                            break;
                        case "T":
                            mvUpper = 20.872;
                            mvLower = -5.603;
                            break;
                    }
                    // The cold field must parse to a number from -50 to 1760, the same for every
                    // type rather than the per-type limits used above. An empty field or '-' shows
                    // a toast and leaves hot unchanged. Text such as '.' throws here and clears
                    // hot.
                    if(TC_COLD_temperature.getText().toString().equals("-")||TC_COLD_temperature.getText().toString().length()==0||
                            Double.parseDouble(TC_COLD_temperature.getText().toString())<-50||
                            Double.parseDouble(TC_COLD_temperature.getText().toString())>1760) {
                        showToast("冷端温度无效");
                    }
                    else if(mvnum<mvLower){
                            showToast("超下限");
                            TC_HOT_temperature.setText("");
                        }
                    else if(mvnum>mvUpper){
                        showToast("超上限");
                        TC_HOT_temperature.setText("");
                    }
                    else{
                        // Read again from the spinner. Nothing between the two reads changes the
                        // selection, so it matches the switch above.
                        type = spinner.getSelectedItem().toString();
                        switch(type){
                            case "B":
                                // The total emf is emf(cold) plus the typed mV, and the inverse
                                // polynomials below map that total back to a temperature. With
                                // cold 0, emfTypeB gives 0, so the typed value is inverted
                                // directly.
                                double calVar = emfTypeB(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                calVar += mvnum;
                                // The total, not the typed mV, selects the branch. A total outside
                                // every range, which can happen once emf(cold) is added, matches
                                // none; tempValue then stays 0 and the hot field shows 0.0.
                                if(calVar>=0.291&&calVar<2.431){
                                    tempValue = 0.699715000e3 * calVar
                                            + 0.984233210000e2
                                            - 0.8476530400e3 * calVar * calVar
                                            + 0.1005264400e4 * pow(calVar, 3)
                                            - 0.8334595200e3 * pow(calVar, 4)
                                            + 0.4550854200e3 * pow(calVar, 5)
                                            - 0.1552303700e3 * pow(calVar, 6)
                                            + 0.2988675000e2 * pow(calVar, 7)
                                            - 0.2474286000e1 * pow(calVar, 8);
                                }else if(calVar>=2.431&&calVar<=13.820){
                                    tempValue = 0.285105040000e3 * calVar
                                            + 0.213150710000e3
                                            - 0.527428870000e2 * calVar * calVar
                                            + 0.991608040000e1 * pow(calVar, 3)
                                            - 0.129653030000e1 * pow(calVar, 4)
                                            + 0.111958700000 * pow(calVar, 5)
                                            - 0.606251990000e-2 * pow(calVar, 6)
                                            + 0.186616960000e-3 * pow(calVar, 7)
                                            - 0.248785850000e-5 * pow(calVar, 8);
                                }
                                // Rounds HALF_UP to one decimal, so both 99.96 and 100.04 become
                                // 100.0. This rounding follows every case, so the hot field never
                                // shows more than one decimal.
                                BigDecimal b = new BigDecimal(tempValue).setScale(1, RoundingMode.HALF_UP);
                                tempValue = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                break;
                            case "E":
                                // E uses two inverse branches split at a total of 0: -8.825 up to
                                // 0, and 0 up to 76.373.
                                calVar = emfTypeE(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                calVar += mvnum;
                                if(calVar>=-8.825&&calVar<0){
                                    tempValue = 0.1697728800e2 * calVar
                                            - 0.4351497000 * calVar * calVar
                                            - 0.1585969700 * pow(calVar, 3)
                                            - 0.0925028710 * pow(calVar, 4)
                                            - 0.2608431400e-1 * pow(calVar, 5)
                                            - 0.4136019900e-2 * pow(calVar, 6)
                                            - 0.3403403000e-3 * pow(calVar, 7)
                                            - 0.1156489000e-4 * pow(calVar, 8);
                                }else if(calVar>=0&&calVar<76.373){
                                    tempValue = 0.1705703500e2 * calVar
                                            - 0.2330175900 * calVar * calVar
                                            + 0.6543558500e-2 * pow(calVar, 3)
                                            - 0.7356274900e-4 * pow(calVar, 4)
                                            - 0.1789600100e-5 * pow(calVar, 5)
                                            + 0.8403616500e-7 * pow(calVar, 6)
                                            - 0.1373587900e-8 * pow(calVar, 7)
                                            + 0.1062982300e-10 * pow(calVar, 8)
                                            - 0.3244708700e-13 * pow(calVar, 9);
                                }
                                b = new BigDecimal(tempValue).setScale(1, RoundingMode.HALF_UP);
                                tempValue = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                break;
                            case "J":
                                // J uses three inverse branches: negative totals from -8.095, then
                                // 0 to 42.919, then 42.919 to 69.553.
                                calVar = emfTypeJ(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                calVar += mvnum;
                                if(calVar>=-8.095&&calVar<0){
                                    tempValue = 0.195282680000e2 * calVar
                                            - 0.122861850000e1 * calVar * calVar
                                            - 0.107521780000e1 * pow(calVar, 3)
                                            - 0.590869330000 * pow(calVar, 4)
                                            - 0.172567130000 * pow(calVar, 5)
                                            - 0.281315130000e-1 * pow(calVar, 6)
                                            - 0.239633700000e-2 * pow(calVar, 7)
                                            - 0.838233210000e-4 * pow(calVar, 8);
                                }else if(calVar>=0&&calVar<42.919){
                                    tempValue = 0.197842500000e2 * calVar
                                            - 0.200120400000 * calVar * calVar
                                            + 0.103696900000e-1 * pow(calVar, 3)
                                            - 0.254968700000e-3 * pow(calVar, 4)
                                            + 0.358515300000e-5 * pow(calVar, 5)
                                            - 0.534428500000e-7 * pow(calVar, 6)
                                            + 0.509989000000e-9 * pow(calVar, 7);}
                                else if(calVar>=42.919&&calVar<=69.553){
                                    // Upper J branch with a large negative constant that the power
                                    // terms offset, so, as in emfTypeJ, the precision of each
                                    // coefficient matters.
                                    tempValue = -0.311358187000e4
                                            + 0.300543684000e3 * calVar
                                            - 0.994773230000e1 * calVar * calVar
                                            + 0.170276630000 * pow(calVar, 3)
                                            - 0.143033468000e-2 * pow(calVar, 4)
                                            + 0.473886084000e-5 * pow(calVar, 5);
                                }
                                b = new BigDecimal(tempValue).setScale(1, RoundingMode.HALF_UP);
                                tempValue = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                break;
                            case "K":
                                // For example, cold 20 adds about 0.798 to a typed 3.298, giving a
                                // total of about 4.096. The middle branch maps that to about
                                // 100.0.
                                calVar = emfTypeK(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                calVar += mvnum;
                                if(calVar>=-5.891&&calVar<0){
                                    tempValue = 0.25173462000e2 * calVar
                                            - 0.11662878000e1 * calVar * calVar
                                            - 0.10833638000e1 * pow(calVar, 3)
                                            - 0.89773540000 * pow(calVar, 4)
                                            - 0.37342377000 * pow(calVar, 5)
                                            - 0.86632643000e-1 * pow(calVar, 6)
                                            - 0.10450598000e-1 * pow(calVar, 7)
                                            - 0.51920577000e-3 * pow(calVar, 8);
                                }else if(calVar>=0&&calVar<20.644){
                                    tempValue = 0.25083550000e2 * calVar
                                            + 0.78601060000e-1 * calVar * calVar
                                            - 0.25031310000 * pow(calVar, 3)
                                            + 0.83152700000e-1 * pow(calVar, 4)
                                            - 0.12280340000e-1 * pow(calVar, 5)
                                            + 0.98040360000e-3 * pow(calVar, 6)
                                            - 0.44130300000e-4 * pow(calVar, 7)
                                            + 0.10577340000e-5 * pow(calVar, 8)
                                            - 0.10527550000e-7 * pow(calVar, 9);
                                }else if(calVar>=20.644&&calVar<=54.886){
                                    tempValue = -0.13180580000e3
                                            + 0.48302220000e2 * calVar
                                            - 0.16460310000e1 * calVar * calVar
                                            + 0.54647310000e-1 * pow(calVar, 3)
                                            - 0.96507150000e-3 * pow(calVar, 4)
                                            + 0.88021930000e-5 * pow(calVar, 5)
                                            - 0.31108100000e-7 * pow(calVar, 6);
                                }
                                b = new BigDecimal(tempValue).setScale(1, RoundingMode.HALF_UP);
                                tempValue = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                break;
                            case "N":
                                // N uses three inverse branches: -3.99 to 0, 0 to 20.613, and
                                // 20.613 to 47.513.
                                calVar = emfTypeN(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                calVar += mvnum;
                                if(calVar>=-3.99&&calVar<0){
                                    tempValue = 0.38436847000e2 * calVar
                                            + 0.11010485000e1 * calVar * calVar
                                            + 0.52229312000e1 * pow(calVar, 3)
                                            + 0.72060525000e1 * pow(calVar, 4)
                                            + 0.58488586000e1 * pow(calVar, 5)
                                            + 0.27754916000e1 * pow(calVar, 6)
                                            + 0.77075166000 * pow(calVar, 7)
                                            + 0.11582665000 * pow(calVar, 8)
                                            + 0.73138868000e-2 * pow(calVar, 9);
                                }else if(calVar>=0&&calVar<20.613){
                                    tempValue = 0.38689600000e2 * calVar
                                            - 0.10826700000e1 * calVar * calVar
                                            + 0.47020500000e-1 * pow(calVar, 3)
                                            - 0.21216900000e-5 * pow(calVar, 4)
                                            - 0.11727200000e-3 * pow(calVar, 5)
                                            + 0.53928000000e-5 * pow(calVar, 6)
                                            - 0.79815600000e-7 * pow(calVar, 7);
                                }else if(calVar>=20.613&&calVar<=47.513){
                                    tempValue = 0.19724850000e2
                                            + 0.33009430000e2 * calVar
                                            - 0.39151590000 * calVar * calVar
                                            + 0.98553910000e-2 * pow(calVar, 3)
                                            - 0.12743710000e-3 * pow(calVar, 4)
                                            + 0.77670220000e-6 * pow(calVar, 5);
                                }
                                b = new BigDecimal(tempValue).setScale(1, RoundingMode.HALF_UP);
                                tempValue = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                break;
                            case "R":
                                // R uses four inverse branches split at 1.923, 11.361 and 19.739.
                                // The last two tests both include 19.739, and the earlier one
                                // takes it.
                                calVar = emfTypeR(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                calVar += mvnum;
                                if(calVar>=-0.226&&calVar<1.923){
                                    tempValue = 188.91380 * calVar
                                            - 93.83529 * calVar * calVar
                                            + 130.68619 * pow(calVar, 3)
                                            - 227.03580 * pow(calVar, 4)
                                            + 351.45659 * pow(calVar, 5)
                                            - 389.53900 * pow(calVar, 6)
                                            + 282.39471 * pow(calVar, 7)
                                            - 126.07281 * pow(calVar, 8)
                                            + 31.353611 * pow(calVar, 9)
                                            - 3.3187769 * pow(calVar, 10);
                                }else if(calVar>=1.923&&calVar<11.361){
                                    tempValue = 13.34584505
                                            + 147.2644573 * calVar
                                            - 18.44024844 * calVar * calVar
                                            + 4.031129726 * pow(calVar, 3)
                                            - 0.624942836 * pow(calVar, 4)
                                            + 0.06468412046 * pow(calVar, 5)
                                            - 0.004458750426 * pow(calVar, 6)
                                            + 0.0001994710149 * pow(calVar, 7)
                                            - 0.000005313401790 * pow(calVar, 8)
                                            + 0.00000006481976217 * pow(calVar, 9);
                                }else if(calVar>=11.361&&calVar<=19.739){
                                    tempValue = -81.99599416
                                            + 155.3962042 * calVar
                                            - 8.342197663 * calVar * calVar
                                            + 0.4279433549 * pow(calVar, 3)
                                            - 0.01191577910 * pow(calVar, 4)
                                            + 0.0001492290091 * pow(calVar, 5);
                                }else if(calVar>=19.739&&calVar<=21.103){
                                    tempValue = 34061.77836
                                            - 7023.729171 * calVar
                                            + 558.2903813 * calVar * calVar
                                            - 19.52394635 * pow(calVar, 3)
                                            + 0.2560740231 * pow(calVar, 4);
                                }
                                b = new BigDecimal(tempValue).setScale(1, RoundingMode.HALF_UP);
                                tempValue = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                break;
                            case "S":
                                // Branches are tested in order. The third test starts at 10.332,
                                // but totals from 10.332 up to 11.950 are already taken by the
                                // second branch, so it receives only totals from 11.950 upward.
                                calVar = emfTypeS(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                calVar += mvnum;
                                if(calVar>=-0.236&&calVar<1.874){
                                    tempValue = 184.949460 * calVar
                                            - 80.0504062 * calVar * calVar
                                            + 102.237430 * pow(calVar, 3)
                                            - 152.248592 * pow(calVar, 4)
                                            + 188.821343 * pow(calVar, 5)
                                            - 159.085941 * pow(calVar, 6)
                                            + 82.3027880 * pow(calVar, 7)
                                            - 23.4181944 * pow(calVar, 8)
                                            + 2.79786260 * pow(calVar, 9);
                                }else if(calVar>=1.874&&calVar<11.950){
                                    tempValue = 146.6298863 * calVar
                                            + 12.91507177
                                            - 15.34713402 * calVar * calVar
                                            + 3.145945973 * pow(calVar, 3)
                                            - 0.4163257839 * pow(calVar, 4)
                                            + 0.03187963771 * pow(calVar, 5)
                                            - 0.001291637500 * pow(calVar, 6)
                                            + 0.00002183475087 * pow(calVar, 7)
                                            - 0.0000001447379511 * pow(calVar, 8)
                                            + 0.000000008211272125 * pow(calVar, 9);
                                }else if(calVar>=10.332&&calVar<17.536){
                                    tempValue = -80.87801117
                                            + 162.1573104 * calVar
                                            - 8.536869453 * calVar * calVar
                                            + 0.4719686976 * pow(calVar, 3)
                                            - 0.01441693666 * pow(calVar, 4)
                                            + 0.000208161889 * pow(calVar, 5);
                                }else if(calVar>=17.536&&calVar<18.693){
                                    tempValue = 53338.75126
                                            - 12358.92298 * calVar
                                            + 1092.657613 * calVar * calVar
                                            - 42.65693686 * pow(calVar, 3)
                                            + 0.624720542 * pow(calVar, 4);
                                }
                                b = new BigDecimal(tempValue).setScale(1, RoundingMode.HALF_UP);
                                tempValue = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                break;
                            case "T":
                                // T uses two inverse branches: -5.603 up to 0, and 0 to 20.872.
                                calVar = emfTypeT(Double.parseDouble(TC_COLD_temperature.getText().toString()));
                                calVar += mvnum;
                                if(calVar>=-5.603&&calVar<0){
                                    tempValue = 0.25949192000e2 * calVar
                                            - 0.21316967000 * calVar * calVar
                                            + 0.79018692000 * pow(calVar, 3)
                                            + 0.42527777000 * pow(calVar, 4)
                                            + 0.13304473000 * pow(calVar, 5)
                                            + 0.20241446000e-1 * pow(calVar, 6)
                                            + 0.12668171000e-2 * pow(calVar, 7);
                                }else if(calVar>=0&&calVar<=20.872){
                                    tempValue = 0.25928000000e2 * calVar
                                            - 0.76029610000 * calVar * calVar
                                            + 0.46377910000e-1 * pow(calVar, 3)
                                            - 0.21653940000e-2 * pow(calVar, 4)
                                            + 0.60481440000e-4 * pow(calVar, 5)
                                            - 0.72934220000e-6 * pow(calVar, 6);
                                }
                                b = new BigDecimal(tempValue).setScale(1, RoundingMode.HALF_UP);
                                tempValue = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                                break;
                        }
                        // The hot watcher fires on this write but returns at once because updating
                        // is false. mV is therefore not recomputed from the rounded temperature.
                        TC_HOT_temperature.setText(String.valueOf(tempValue));
                    }
                } catch (NumberFormatException e) {
                    // An unfinished number such as "." here or in the cold field gives no hot
                    // value.
                    TC_HOT_temperature.setText("");
                }
                // Releases the guard on every path after the claim, including the cold-invalid
                // toast, the out-of-window clears and a caught parse failure.
                updating = true;
            }
        });
    }
}
