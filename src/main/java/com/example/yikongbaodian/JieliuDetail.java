/*
 * Runs a flow-element calculator screen with two tools: one rescales a flow and
 * differential-pressure pair by the square-root law, and one iteratively sizes the bore d20 from a
 * differential pressure, or finds the differential pressure for a given bore. The radio groups
 * write the shared fields isStandardOrifice, tapType, isPressureDrop and isGb2624. The compute2
 * handler reads those fields when clicked to choose one of four solving paths and the coefficient
 * formulas inside it. Edits to the compute2 inputs and every radio change blank the result view,
 * so a shown result belongs to the current inputs. createPhotoView builds the zoomable images for
 * the full-screen help dialogs, and onCreate creates those dialogs and views before attaching the
 * listeners that reference them.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JieliuDetail extends AppCompatActivity {
    /**
     * One of "falan", "jiaojie" or "jingju", set from RadioGroup4. compute2 turns it into l1 and
     * l2 and reads it only on the standard-orifice branches.
     */
    private String tapType;
    /**
     * Full-screen help dialogs, each built in onCreate around the PhotoView with the same prefix.
     * Tapping that PhotoView dismisses its dialog. pengzhangDialog is opened from both lanmuda
     * help icons.
     */
    private Dialog kongbDialog,wenqiuliDialog,isa1932Dialog,changjinggDialog,changjingdDialog,jieliuDialog,pengzhangDialog;
    private PhotoView kongbView,wenqiuliView,isa1932View,changjinggView,changjingdView,jieliuView,pengzhangView;
    /**
     * Solver switches written by the radio listeners and read by compute2 when it is clicked.
     * isStandardOrifice picks the orifice formulas over the ISA 1932 ones. isPressureDrop true
     * means ΔP is given and the bore is solved, false means the bore is given and ΔP is solved.
     * isGb2624 picks between the two formula sets.
     */
    private boolean isStandardOrifice,isPressureDrop,isGb2624;
    /**
     * A single toast reused by showToast, so a new message replaces the shown one instead of
     * queuing behind it.
     */
    private Toast toast;

    /**
     * Set to this activity in onCreate and used as the builder context for the isentropic-index
     * dialog.
     */
    private Context context;
    private AlertDialog alertDialog = null; //等熵指数说明对话框
    private AlertDialog.Builder alertBuilder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jieliu_detail);
        ImageView introduceImage = findViewById(R.id.introduce_image);
        final LinearLayout introduceText = findViewById(R.id.introduce_text);
        final ImageView kongbImage = findViewById(R.id.kongb);//孔板图片
        final ImageView wenqiuliImage = findViewById(R.id.wenqiuli);
        final ImageView isa1932Image = findViewById(R.id.isa1932);
        final ImageView changjinggImage = findViewById(R.id.changjingg);
        final ImageView changjingdImage = findViewById(R.id.changjingd);
        final ImageView jieliuImage = findViewById(R.id.jieliu);
        final EditText f1 = findViewById(R.id.F1);
        final EditText f2 = findViewById(R.id.F2);
        final EditText deltaP1 = findViewById(R.id.DELTAP1);
        final EditText deltaP2 = findViewById(R.id.DELTAP2);
        final Button compute = findViewById(R.id.compute);
        final RadioGroup RadioGroup3 = findViewById(R.id.RadioGroup3);
        final RadioGroup RadioGroup4 = findViewById(R.id.RadioGroup4);
        RadioGroup RadioGroup1 = findViewById(R.id.RadioGroup1);
        RadioGroup RadioGroup2 = findViewById(R.id.RadioGroup2);

        final EditText mf = findViewById(R.id.MF);
        final EditText chaya = findViewById(R.id.chaya);
        final EditText pressure = findViewById(R.id.PRESSURE);
        final EditText temp = findViewById(R.id.TEMP);
        final EditText d20 = findViewById(R.id.D20);
        final EditText lanmudaD = findViewById(R.id.lanmudaD);
        final EditText lanmudad = findViewById(R.id.lanmudad);
        ImageView lanmudadWhat = findViewById(R.id.lanmudad_WHAT);
        ImageView lanmudaDWhat = findViewById(R.id.lanmudaD_WHAT);
        final EditText K = findViewById(R.id.K);
        ImageView kWhat = findViewById(R.id.K_WHAT);
        final EditText rou = findViewById(R.id.rou);
        final EditText niandu = findViewById(R.id.niandu);
        Button compute2 = findViewById(R.id.compute2);
        final TextView result = findViewById(R.id.result);

        ImageView mfSweep = findViewById(R.id.MF_SWEEP);
        ImageView chayaSweep = findViewById(R.id.chayaL_SWEEP);
        ImageView pressureSweep = findViewById(R.id.PRESSURE_SWEEP);
        ImageView tempSweep = findViewById(R.id.TEMP_SWEEP);
        ImageView d20Sweep = findViewById(R.id.D20_SWEEP);
        ImageView lanmudadSweep = findViewById(R.id.lanmudad_SWEEP);
        ImageView lanmudaDSweep = findViewById(R.id.lanmudaD_SWEEP);
        ImageView KSweep = findViewById(R.id.K_SWEEP);
        ImageView rouSweep = findViewById(R.id.rou_SWEEP);
        ImageView nianduSweep = findViewById(R.id.niandu_SWEEP);
        context = JieliuDetail.this;
        // The activity window's attribute object is set to fill the screen and then applied to
        // each help dialog's window, so the dialogs open full screen.
        WindowManager.LayoutParams m = getWindow().getAttributes();
        m.width=WindowManager.LayoutParams.MATCH_PARENT;
        m.height=WindowManager.LayoutParams.MATCH_PARENT;
        //制作孔板弹窗图片
        kongbDialog=new Dialog(JieliuDetail.this,R.style.FullActivity);
        kongbDialog.getWindow().setAttributes(m);
        // The image is looked up by drawable name in the given package. All seven dialogs are
        // built here, before any listener below references their views.
        kongbView =createPhotoView("kongb","com.example.yikongbaodian");
        kongbDialog.setContentView(kongbView);

        isa1932Dialog=new Dialog(JieliuDetail.this,R.style.FullActivity);
        isa1932Dialog.getWindow().setAttributes(m);
        isa1932View=createPhotoView("isa1932","com.example.yikongbaodian");
        isa1932Dialog.setContentView(isa1932View);

        changjinggDialog=new Dialog(JieliuDetail.this,R.style.FullActivity);
        changjinggDialog.getWindow().setAttributes(m);
        changjinggView=createPhotoView("changjingg","com.example.yikongbaodian");
        changjinggDialog.setContentView(changjinggView);

        changjingdDialog=new Dialog(JieliuDetail.this,R.style.FullActivity);
        changjingdDialog.getWindow().setAttributes(m);
        changjingdView=createPhotoView("changjingd","com.example.yikongbaodian");
        changjingdDialog.setContentView(changjingdView);

        wenqiuliDialog=new Dialog(JieliuDetail.this,R.style.FullActivity);
        wenqiuliDialog.getWindow().setAttributes(m);
        wenqiuliView=createPhotoView("wenqiuli","com.example.yikongbaodian");
        wenqiuliDialog.setContentView(wenqiuliView);

        jieliuDialog=new Dialog(JieliuDetail.this,R.style.FullActivity);
        jieliuDialog.getWindow().setAttributes(m);
        jieliuView=createPhotoView("jieliu","com.example.yikongbaodian");
        jieliuDialog.setContentView(jieliuView);

        pengzhangDialog=new Dialog(JieliuDetail.this,R.style.FullActivity);
        pengzhangDialog.getWindow().setAttributes(m);
        pengzhangView=createPhotoView("pengzhang","com.example.yikongbaodian");
        pengzhangDialog.setContentView(pengzhangView);
        //初始化
        isPressureDrop=true;
        // These defaults drive compute2 until a radio listener fires: ΔP given, GB formula set,
        // standard orifice, flange taps.
        isGb2624=true;
        isStandardOrifice=true;
        tapType="falan";
        //点击清空图标，清空对应文本框中的内容
        mfSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mf.setText("");
            }
        });
        chayaSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chaya.setText("");
            }
        });
        pressureSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressure.setText("");
            }
        });
        tempSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temp.setText("");
            }
        });
        d20Sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d20.setText("");
            }
        });
        lanmudadSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lanmudad.setText("");
            }
        });
        lanmudaDSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lanmudaD.setText("");
            }
        });
        KSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                K.setText("");
            }
        });
        rouSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rou.setText("");
            }
        });
        nianduSweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                niandu.setText("");
            }
        });

        // A diagram thumbnail opens its full-screen dialog, and a tap on the enlarged image closes
        // it. The same show/dismiss pair repeats for the other diagrams.
        kongbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kongbDialog.show();
            }
        });
        kongbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kongbDialog.dismiss();
            }
        });

        isa1932Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isa1932Dialog.show();
            }
        });
        isa1932View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isa1932Dialog.dismiss();
            }
        });

        changjinggImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changjinggDialog.show();
            }
        });
        changjinggView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changjinggDialog.dismiss();
            }
        });

        changjingdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changjingdDialog.show();
            }
        });
        changjingdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changjingdDialog.dismiss();
            }
        });

        wenqiuliImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wenqiuliDialog.show();
            }
        });
        wenqiuliView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wenqiuliDialog.dismiss();
            }
        });

        jieliuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jieliuDialog.show();
            }
        });
        jieliuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jieliuDialog.dismiss();
            }
        });
        // Each of the ten compute2 inputs clears the result when edited, so a result never stays
        // on screen next to inputs it was not computed from.
        mf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                result.setText("");//编辑清空结果
            }
        });
        chaya.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                result.setText("");//编辑清空结果
            }
        });
        pressure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                result.setText("");//编辑清空结果
            }
        });
        temp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                result.setText("");//编辑清空结果
            }
        });
        d20.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                result.setText("");//编辑清空结果
            }
        });
        lanmudaD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                result.setText("");//编辑清空结果
            }
        });
        lanmudad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                result.setText("");//编辑清空结果
            }
        });
        K.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                result.setText("");//编辑清空结果
            }
        });
        rou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                result.setText("");//编辑清空结果
            }
        });
        niandu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                result.setText("");//编辑清空结果
            }
        });
        final ImageView afterIntroduceImage = introduceImage;
        // Toggles the introduction block between visible and gone and swaps the arrow icon to
        // match.
        introduceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置剩余部分可见
                if (introduceText.getVisibility() == View.GONE) {
                    introduceText.setVisibility(View.VISIBLE);
                    //设置图片
                    afterIntroduceImage.setImageResource(R.drawable.img_arrow_down);
                } else {
                    //设置剩余部分不可见
                    introduceText.setVisibility(View.GONE);
                    //设置图片
                    afterIntroduceImage.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        // Applies the square-root law F = k·√ΔP. Row 1 fixes k, and row 2 must have exactly one
        // blank, which gets filled. Example: F1 = 100 and ΔP1 = 25 give k = 20; then ΔP2 = 16
        // fills F2 = 80, or F2 = 50 fills ΔP2 = 6.25.
        compute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (f1.getText().toString().length() == 0 || deltaP1.getText().toString().length() == 0) {//测量参数至少要填写一组
                    showToast("参数填写不规范");
                } else if ((f2.getText().toString().length() == 0 && deltaP2.getText().toString().length() == 0) || (f2.getText().toString().length() != 0 && deltaP2.getText().toString().length() != 0)) {
                    //第二组参数必须且只能空出一项
                    showToast("参数填写不规范");
                } else {
                    //参数填写合规范
                    try {
                        double k = Double.parseDouble(f1.getText().toString()) / Math.sqrt(Double.parseDouble(deltaP1.getText().toString()));
                        // Order matters here. If F2 was blank it is filled first, and because
                        // validation required ΔP2 to be given, the next check finds ΔP2 non-empty
                        // and skips. So at most one of the two blocks writes a field per click.
                        if (f2.getText().toString().length() == 0) {
                            double f2parameter = k * Math.sqrt(Double.parseDouble(deltaP2.getText().toString()));
                            f2.setText(String.valueOf(f2parameter));
                        }
                        if (deltaP2.getText().toString().length() == 0) {
                            // ΔP2 = (F2/k)², the square-root law inverted, with F2 read back from
                            // its field.
                            double positionP2parameter = (Double.parseDouble(f2.getText().toString()) / k) * (Double.parseDouble(f2.getText().toString()) / k);
                            deltaP2.setText(String.valueOf(positionP2parameter));

                        }
                    } catch (NumberFormatException e) {
                        // Any entry that Double.parseDouble rejects ends up here with the same
                        // message as the format checks.
                        showToast("参数填写不规范");
                    }
                }
            }
        });
        RadioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                result.setText("");
                RadioButton radiobutton = findViewById(i);

                // Only the standard orifice uses tap positions, so the tap group is shown for it
                // and hidden otherwise. tapType keeps its last value while the group is hidden.
                if (radiobutton.getText().toString().equals("标准孔板")) {
                    isStandardOrifice = true;
                    RadioGroup4.setVisibility(View.VISIBLE);
                } else {
                    isStandardOrifice = false;
                    RadioGroup4.setVisibility(View.GONE);
                }

            }
        });
        RadioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                result.setText("");
                RadioButton radiobutton = findViewById(i);

                // Maps the checked label to tapType. A label matching none of the three leaves
                // tapType unchanged.
                if (radiobutton.getText().toString().equals("法兰")) {
                    tapType = "falan";
                } else if (radiobutton.getText().toString().equals("角接")) {
                    tapType = "jiaojie";
                } else if (radiobutton.getText().toString().equals("D和D/2")) {
                    tapType = "jingju";
                }

            }
        });
        RadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                result.setText("");
                RadioButton radiobutton = findViewById(i);
                // Choosing the button labelled 差压 sets isPressureDrop to false, so compute2 solves
                // for ΔP. The second field then takes the bore d20 in mm and is emptied, because
                // its old value had the other meaning.
                if (radiobutton.getText().toString().equals("差压")) {
                    isPressureDrop = false;
                    chaya.setHint("节流件20℃时的口径d20(mm)");
                    chaya.setText("");
                    showToast("第二栏填写d20数据");
                } else {
                    isPressureDrop = true;
                    chaya.setHint("差压KPa");
                    chaya.setText("");
                    showToast("第二栏填写差压数据");
                }

            }
        });
        RadioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                result.setText("");
                RadioButton radiobutton = findViewById(i);
                // Any label other than GB2624-2006 selects the second formula set in compute2.
                if (radiobutton.getText().toString().equals("GB2624-2006")) {
                    isGb2624 = true;
                } else {
                    isGb2624 = false;
                }

            }
        });
        // Both lanmuda help icons open the same dialog.
        lanmudadWhat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pengzhangDialog.show();
            }
        });
        lanmudaDWhat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pengzhangDialog.show();
            }
        });
        pengzhangView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pengzhangDialog.dismiss();
            }
        });
        // Builds a fresh message dialog on each tap, replacing the reference to the previous one.
        kWhat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog = null;
                alertBuilder = new AlertDialog.Builder(context);
                alertDialog = alertBuilder.setIcon(R.mipmap.answer)
                        .setTitle("等熵指数：")
                        .setMessage("在基本可逆绝热(等熵)转换条件下，压力的相对变化与密度的相对变化之比。\n到目前为止，尚有许多气体和蒸汽的等熵指数未发表过，尤其是在很宽的压力和温度范围内。在这种情况下，用理想气体的定压比热容与定容比热容之比来代替。")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //点击“确定”后只关闭对话框
                            }
                        }).create();
                // show() runs before the reflection below because the controller's title and
                // message views are only in place once show() has built the dialog content.
                alertDialog.show();
                //通过反射调整对话框标题和正文的字号
                try {
                    // Reads the dialog's private controller field, then its message and title
                    // TextViews, and sets them to 15 and 18 sp. If a field is not found or access
                    // is refused, the stack trace is printed and the dialog keeps its default text
                    // sizes.
                    Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                    mAlert.setAccessible(true);
                    Object mController = mAlert.get(alertDialog);
                    Field mMessage = mController.getClass().getDeclaredField("mMessageView");
                    mMessage.setAccessible(true);
                    TextView mMessageView = (TextView) mMessage.get(mController);
                    mMessageView.setTextSize(15);
                    Field mTitle = mController.getClass().getDeclaredField("mTitleView");
                    mTitle.setAccessible(true);
                    TextView mTitleView = (TextView) mTitle.get(mController);
                    mTitleView.setTextSize(18);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        });
        // Validates the ten inputs, converts them to base units and picks one of four paths from
        // isGb2624 and isPressureDrop. With ΔP given it iterates for β and shows the bore referred
        // to 20 °C. With the bore given it iterates for ΔP. Inside each path, isStandardOrifice
        // chooses the orifice or the ISA 1932 formulas.
        compute2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasDigit only requires each field to contain at least one digit; the values are
                // parsed with Double.parseDouble below.
                if (hasDigit(mf.getText().toString()) && hasDigit(chaya.getText().toString())&&
                   hasDigit(pressure.getText().toString()) && hasDigit(temp.getText().toString())&&
                   hasDigit(d20.getText().toString()) && hasDigit(lanmudad.getText().toString())&&
                   hasDigit(lanmudaD.getText().toString()) && hasDigit(K.getText().toString())&&
                   hasDigit(rou.getText().toString()) && hasDigit(niandu.getText().toString())){
                // Iteration histories indexed by the step count j. Slot 0 holds the starting C and
                // E, and step j reads steps j−1 and j−2. u is the unknown being solved, m the
                // diameter ratio β, y the residual and err its relative size. With 20 slots, j can
                // run from 1 to 19.
                double u[]=new double[20];
                double m[]=new double[20];
                double C[]=new double[20];
                double E[]=new double[20];
                double y[]=new double[20];
                double err[]=new double[20];
                //数据部分
                double Qm=Double.parseDouble(mf.getText().toString())/3600;
                // Qm above is the mf value divided by 3600, turning an hourly rate into a
                // per-second one (3600 becomes 1). P1 is the pressure field times 10^6, which
                // matches DELTAP in Pa for a value entered in MPa, so (P1−ΔP)/P1 is a ratio of
                // like units. The d20 field goes from mm to m. Both lanmuda fields are entered in
                // units of 10^-6 per °C, so 16 becomes 1.6e-5.
                double P1=Double.parseDouble(pressure.getText().toString())*1000000;
                double d20Value=Double.parseDouble(d20.getText().toString())/1000;
                double DELTAAD=Double.parseDouble(lanmudaD.getText().toString())/1000000;
                double DELTAAd=Double.parseDouble(lanmudad.getText().toString())/1000000;
                if (isGb2624) {
                    if (isPressureDrop) {
                        // The second field is ΔP in kPa here, as its hint says; ×1000 gives Pa.
                        double DELTAP=Double.parseDouble(chaya.getText().toString()) * 1000;
                        // d is the d20 field scaled by 1 + DELTAAD·(t−20) to working temperature.
                        // Example: 100 mm with a coefficient of 12 (1.2e-5) at 220 °C gives 100 ×
                        // 1.0024 = 100.24 mm.
                        double d=d20Value * (1 + DELTAAD * (Double.parseDouble(temp.getText().toString()) - 20));
                        double l1,l2;
                        // l1 and l2 feed only the orifice coefficient. Flange taps give 25.4/D
                        // with D in mm, corner taps give 0, and the D and D/2 arrangement gives 1
                        // and 0.47.
                        if (isStandardOrifice) {
                            //标准节流孔板
                            if (tapType.equals("falan")) {
                                // Both values are 25.4/(D in mm), e.g. 0.254 for a 100 mm pipe.
                                l1=25.4/(d*1000);
                                l2=25.4/(d*1000);

                            } else if (tapType.equals("jiaojie")) {
                                l1=0;
                                l2=0;
                            } else if (tapType.equals("jingju")) {
                                //D和D/2取压
                                l1=1;
                                // Fixed values, independent of the pipe diameter.
                                l2=0.47;

                            } else {
                                l1=0;
                                l2=0;
                            }
                            // Starting orifice guesses. C = 0.606 with no expansion correction (E
                            // = 1) feed the first direct estimate of u.
                            C[0]=0.606;
                            E[0]=1;

                        } else {
                            //ISA 1932
                            C[0]=1.0;
                            // The ISA 1932 path starts from C = 1 and E = 1 and uses no tap
                            // values.
                            E[0]=1.0;
                            l1=0;
                            l2=0;
                        }
                        // u2 = 4·Qm/(π·d·μ), the pipe Reynolds number, with μ the niandu value
                        // divided by 1000. Qm = 1 per second, d = 0.1 m and niandu = 0.01 give
                        // about 1.27e6.
                        double u2=Qm*4/3.14159265358979/d/(Double.parseDouble(niandu.getText().toString())/1000);
                        // A = rou·ΔP·π²·d⁴/(8·Qm²). It is defined so that the flow equation
                        // reduces to β⁴ = 1/(C²E²A + 1), which the loop uses below.
                        double A=Double.parseDouble(rou.getText().toString())*DELTAP*0.125*(3.14159265358979 * d * d / Qm) * (3.14159265358979 * d * d / Qm);
                        // Since μ·u2/d equals 4Qm/(πd²), B is (4Qm/(πd²))/√(2·rou·ΔP), the target
                        // value for u·C·E.
                        double B=Double.parseDouble(niandu.getText().toString())/1000*u2/d/Math.pow(DELTAP*2*Double.parseDouble(rou.getText().toString()),0.5);

                        //前两步直接估算，之后用割线法迭代
                        int j = 0;
                        // The first two steps set u directly to B/(C·E) from the previous C and E,
                        // because the secant step needs two earlier points. From j = 3 on, u comes
                        // from the secant line through the last two (u, y) pairs.
                        do {
                            j++;
                            if(j<3){
                                u[j]=B/C[j-1]/E[j-1];
                            }else {
                                u[j]=u[j-1]-y[j-1]*(u[j-1]-u[j-2])/(y[j-1]-y[j-2]);
                            }
                            // Here β comes from the previous step's C and E through β⁴ = 1/(C²E²A
                            // + 1). C·E = 0.6 and A = 10 give β⁴ = 1/4.6 ≈ 0.217 and β ≈ 0.683.
                            m[j]=Math.pow(C[j-1]*C[j-1]*E[j-1]*E[j-1]*A+1,-0.25);
                            if (isStandardOrifice) {
                                // Orifice expansibility: 1 − (0.351 + 0.256β⁴ + 0.93β⁸)·(1 −
                                // ((P1−ΔP)/P1)^(1/κ)), with κ from field K. It equals 1 when ΔP is
                                // 0.
                                E[j]=1-(0.256*Math.pow(m[j],4)+0.351+0.93*Math.pow(m[j],8))*(1-Math.pow((P1-DELTAP)/P1,1/(Double.parseDouble(K.getText().toString()))));
                                // M2 = 2·l2/(1−β). With corner taps l2 is 0, so M2 and its term
                                // vanish.
                                double M2=2*l2/(1-m[j]);
                                double p=Math.pow(19000 * m[j] / u2,0.8);
                                // C is the sum of a β-only part, an upstream-tap part scaled by
                                // 0.043 + 0.08e^(−10·l1) − 0.123e^(−7·l1), a downstream-tap part
                                // in M2, and Reynolds parts through u2 and p; 2.718281828 is e.
                                // With l1 = 0 the scale is 0.043 + 0.08 − 0.123 = 0, so corner
                                // taps get no upstream-tap term. Flange taps on a 100 mm pipe (l1
                                // = 0.254) give about 0.0285.
                                C[j] = 0.0261 * m[j] * m[j] + 0.5961 - 0.216 * Math.pow(m[j],8) + ((0.043 + 0.08 * Math.pow(2.718281828,-10 * l1) - 0.123 * Math.pow(2.718281828,-7 * l1)) * (Math.pow(m[j],4) / (1 - Math.pow(m[j],4))) - 0.031 * (M2 - 0.8 * Math.pow(M2,1.1)) * Math.pow(m[j],1.3)) + (0.000521 * Math.pow(1000000 * m[j] / u2,0.7) + (0.0188 + 0.0063 * p) * Math.pow(m[j],3.5) * Math.pow(1000000 / u2,0.3) - 0.11 * p * (0.043 + 0.08 * Math.pow(2.718281828,-10 * l1) - 0.123 * Math.pow(2.718281828,-7 * l1)) * (Math.pow(m[j],4) / (1 - Math.pow(m[j],4))));
                                // Pipes narrower than 71.12 mm get an added (0.75−β)·0.011·(2.8 −
                                // D/25.4), with D in mm. The term is 0 at 71.12 mm because
                                // 71.12/25.4 = 2.8. D = 50 mm and β = 0.5 add about 0.0023.
                                if (d < 0.07112) {
                                    C[j] = C[j]+(0.75-m[j])*0.011*(2.8 - d*1000 / 25.4);
                                }
                            } else {
                                // Nozzle expansibility comes from the isentropic expression in τ =
                                // (P1−ΔP)/P1, κ and β⁴, taken under a square root. The ISA 1932
                                // coefficient that follows depends only on β and u2.
                                E[j]=Math.pow(Double.parseDouble(K.getText().toString())*Math.pow((P1-DELTAP)/P1,2/Double.parseDouble(K.getText().toString()))/(Double.parseDouble(K.getText().toString())-1)*((1-Math.pow(m[j],4))/(1-Math.pow(m[j],4)*Math.pow((P1-DELTAP)/P1,2/Double.parseDouble(K.getText().toString()))))*((1-Math.pow((P1-DELTAP)/P1,(Double.parseDouble(K.getText().toString())-1)/Double.parseDouble(K.getText().toString())))/(1-(P1-DELTAP)/P1)),0.5);
                                //气体ISA1932
                                C[j]=0.99-0.2262*Math.pow(m[j],4.1)-(0.00175*m[j]*m[j]-0.0033*Math.pow(m[j],4.15))*Math.pow((1000000/u2),1.15);
                            }
                            // Residual of the target B against u·C·E at this step. The loop ends
                            // once its size relative to B is 5×10⁻¹⁰ or less.
                            y[j]=B-u[j]*C[j]*E[j];
                            err[j]=Math.abs(y[j]/B);
                        } while (err[j] > Math.pow(10,-10)*5);
                        // β times the working-temperature pipe diameter gives the working bore.
                        // Dividing by 1 + DELTAAd·(t−20) refers it back to 20 °C, and ×1000 shows
                        // it in mm.
                        double D20=d*m[j]/(1+DELTAAd*(Double.parseDouble(temp.getText().toString())-20));
                        result.setText("d20="+D20*1000+"mm");
                    } else {
                        //已知d20，求△p
                        double dd=Double.parseDouble(chaya.getText().toString())/1000;
                        // In this path the second field holds the bore in mm, so dd is that bore
                        // in metres. d is corrected to working temperature as in the other path.
                        double d=d20Value*(1+DELTAAD*(Double.parseDouble(temp.getText().toString())-20));//换算成原工况
                        double l1,l2;
                        if (isStandardOrifice) {
                            //标准节流孔板
                            if (tapType.equals("falan")) {
                                l1=25.4/(d*1000);
                                l2=25.4/(d*1000);

                            } else if (tapType.equals("jiaojie")) {
                                l1=0;
                                l2=0;
                            } else if (tapType.equals("jingju")) {
                                //D和D/2取压
                                l1=1;
                                l2=0.47;

                            } else {
                                l1=0;
                                l2=0;
                            }
                        } else {
                            l1=0;
                            l2=0;
                        }
                        double dWork=dd*(1+DELTAAd*(Double.parseDouble(temp.getText().toString())-20));//节流件工作温度下的口径
                        // β comes straight from the two working-temperature diameters, so no β
                        // iteration is needed here.
                        double beta=dWork/d;//重新求的beta值
                        double u2=Qm*4/3.14159265358979/d/(Double.parseDouble(niandu.getText().toString())/1000);
                        // C depends only on β, u2 and the tap values, none of which change with
                        // ΔP, so it is computed once into C[0] before the loop.
                        if (isStandardOrifice) {
                            //标准节流孔板
                            double M2=2*l2/(1-beta);
                            double p=Math.pow(19000 * beta / u2,0.8);
                            C[0] = 0.0261 * beta * beta + 0.5961 - 0.216 * Math.pow(beta,8) + ((0.043 + 0.08 * Math.pow(2.718281828,-10 * l1) - 0.123 * Math.pow(2.718281828,-7 * l1)) * (Math.pow(beta,4) / (1 - Math.pow(beta,4))) - 0.031 * (M2 - 0.8 * Math.pow(M2,1.1)) * Math.pow(beta,1.3)) + (0.000521 * Math.pow(beta * 1000000 / u2,0.7) + (0.0188 + 0.0063 * p) * Math.pow(beta,3.5) * Math.pow(1000000 / u2,0.3) - 0.11 * p * (0.043 + 0.08 * Math.pow(2.718281828,-10 * l1) - 0.123 * Math.pow(2.718281828,-7 * l1)) * (Math.pow(beta,4) / (1 - Math.pow(beta,4))));
                            if (d < 0.07112) {
                                C[0] = C[0]+(0.75-beta)*0.011*(2.8 - d*1000 / 25.4);
                            }

                        } else {
                            //ISA 1932
                            C[0] = 0.99 - 0.2262 * Math.pow(beta,4.1) - (0.00175 * beta * beta - 0.0033 * Math.pow(beta,4.15)) * Math.pow((1000000 / u2),1.15);

                        }
                        // Together, ds and k equal 8·Qm²·(1−β⁴)/(rou·C²·π²·dWork⁴), which the flow
                        // equation makes equal to ΔP·E². The loop therefore solves k = u·E(u)²,
                        // with u as the trial ΔP in Pa.
                        double ds=(1-Math.pow(beta,4))*8*Qm*Qm/Double.parseDouble(rou.getText().toString());
                        double k=ds/(C[0]*3.14159265358979*dWork*dWork)/(C[0]*3.14159265358979*dWork*dWork);
                        // With E[0] = 1, the first trial ΔP is k itself, the value with no
                        // expansion correction.
                        E[0]=1;
                        int j = 0;
                        do {
                            j++;
                            if(j<3){
                                u[j]=k/E[j-1]/E[j-1];
                            }else {
                                u[j]=u[j-1]-y[j-1]*(u[j-1]-u[j-2])/(y[j-1]-y[j-2]);
                            }
                            if (isStandardOrifice) {
                                // E is evaluated at the trial ΔP u[j]; this is what ties E to the
                                // unknown in this path.
                                E[j]=1-(0.256*Math.pow(beta,4)+0.351+0.93*Math.pow(beta,8))*(1-Math.pow((P1-u[j])/P1,1/(Double.parseDouble(K.getText().toString()))));
                            } else {
                                E[j]=Math.pow(Double.parseDouble(K.getText().toString())*Math.pow((P1-u[j])/P1,2/Double.parseDouble(K.getText().toString()))/(Double.parseDouble(K.getText().toString())-1)*((1-Math.pow(beta,4))/(1-Math.pow(beta,4)*Math.pow((P1-u[j])/P1,2/Double.parseDouble(K.getText().toString()))))*((1-Math.pow((P1-u[j])/P1,(Double.parseDouble(K.getText().toString())-1)/Double.parseDouble(K.getText().toString())))/(1-(P1-u[j])/P1)),0.5);
                                //气体ISA1932
                            }
                            // Residual of k against u·E², taken relative to k for the same 5×10⁻¹⁰
                            // stopping limit.
                            y[j]=k-u[j]*E[j]*E[j];
                            err[j]=Math.abs(y[j]/k);
                        } while (err[j] > Math.pow(10,-10)*5);
                        // u holds ΔP in Pa; dividing by 1000 shows kPa, matching the input hint.
                        result.setText("ΔP="+(u[j]/1000)+"KPa");

                    }
                } else {
                    // Second formula set, with the same two directions: a given ΔP solves for the
                    // bore, otherwise ΔP is solved.
                    if (isPressureDrop) {
                        //已知管道内径和△p,求beta值
                        double DELTAP=Double.parseDouble(chaya.getText().toString())*1000;
                        double d=d20Value * (1 + DELTAAD * (Double.parseDouble(temp.getText().toString()) - 20));//换算成原工况
                        double u2=Qm*4/3.14159265358979/d/(Double.parseDouble(niandu.getText().toString())/1000);
                        // k equals (4Qm/(πd²))/√(2·rou·ΔP), the same target as B in the first
                        // formula set.
                        double k=Double.parseDouble(niandu.getText().toString())/1000*u2/d/Math.pow(DELTAP*2*Double.parseDouble(rou.getText().toString()),0.5);
                        if (isStandardOrifice) {
                            // The starting C is 0.6060 for the orifice and 1.0 for the nozzle; E
                            // starts at 1 for both.
                            C[0] = 0.6060;

                        } else {
                            C[0]=1.0;


                        }
                        E[0]=1.0;
                        int j = 0;
                        do {
                            j++;
                            if(j<3){
                                // Here u stands for β²/√(1−β⁴), and the m line below recovers β
                                // from β⁴ = u²/(u²+1). For example, u = 0.5 gives β⁴ = 0.2 and β ≈
                                // 0.669. Because β follows u, the secant step moves β directly.
                                u[j]=k/C[j-1]/E[j-1];
                            }else {
                                u[j]=u[j-1]-y[j-1]*(u[j-1]-u[j-2])/(y[j-1]-y[j-2]);
                            }
                            //求面积比的平方根值
                            m[j]=Math.pow((u[j]*u[j])/(u[j]*u[j]+1),0.25);

                            // In this set the orifice expansibility is linear: 1 − (0.41 +
                            // 0.35β⁴)·ΔP/(κ·P1). ΔP = 50 kPa, P1 = 1 MPa, κ = 1.4 and β⁴ = 0.2
                            // give 1 − 0.48·0.0357 ≈ 0.983.
                            if (isStandardOrifice) {
                                //对气体：
                                E[j]=1-(0.35*Math.pow(m[j],4)+0.41)*DELTAP/Double.parseDouble(K.getText().toString())/P1;

                                if (tapType.equals("falan")) {
                                    // l_1 = 25.4/D with D in mm, e.g. 0.254 for a 100 mm pipe. The
                                    // same value scales the β³ term in both branches.
                                    double l_1=25.4/(d*1000);
                                    // The β⁴ term is 0.09·L1 below L1 = 0.4333 and a flat 0.039
                                    // otherwise. l_1 reaches 0.4333 when d is 25.4/0.4333 ≈ 58.6
                                    // mm, so pipes smaller than that use 0.039.
                                    if (l_1 < 0.4333) {

                                        C[j] = 0.0312 * Math.pow(m[j],2.1) + 0.5959 - 0.184 * Math.pow(m[j],8) + 0.0029 * Math.pow(m[j],2.5) * Math.pow((1000000 / u2),0.75) + 0.09 * l_1 * Math.pow(m[j],4) * (1 / (1 - Math.pow(m[j],4))) - 0.0337 * l_1 * Math.pow(m[j],3);


                                    } else {
                                        C[j] = 0.0312 * Math.pow(m[j],2.1) + 0.5959 - 0.184 * Math.pow(m[j],8) + 0.0029 * Math.pow(m[j],2.5) * Math.pow((1000000 / u2),0.75) + 0.039 * Math.pow(m[j],4) * (1 / (1 - Math.pow(m[j],4))) - 0.0337 * l_1 * Math.pow(m[j],3);
                                    }

                                } else if (tapType.equals("jiaojie")) {
                                    // For corner taps the tap-dependent β⁴ and β³ terms are
                                    // multiplied by 0.0, leaving only the β and Reynolds terms.
                                    C[j] = 0.0312 * Math.pow(m[j],2.1) + 0.5959 - 0.184 * Math.pow(m[j],8) + 0.0029 * Math.pow(m[j],2.5) * Math.pow((1000000 / u2),0.75) + Math.pow(m[j],4) * 0.0 * (1 / (1 - Math.pow(m[j],4))) - Math.pow(m[j],3) * 0.0;

                                } else if (tapType.equals("jingju")) {
                                    //D和D/2取压
                                    C[j] = 0.0312 * Math.pow(m[j],2.1) + 0.5959 - 0.184 * Math.pow(m[j],8) + 0.0029 * Math.pow(m[j],2.5) * Math.pow((1000000 / u2),0.75) + 0.039 * Math.pow(m[j],4) * (1 / (1 - Math.pow(m[j],4))) - 0.015839 * Math.pow(m[j],3);
                                }
                            } else {
                                // r is the pressure ratio used in the nozzle expansibility; ΔP =
                                // 50 kPa with P1 = 1 MPa gives r = 0.95.
                                double r=(P1-DELTAP)/P1;
                                E[j]=Math.pow(Double.parseDouble(K.getText().toString())*Math.pow(r,2/Double.parseDouble(K.getText().toString()))/(Double.parseDouble(K.getText().toString())-1)*((1-Math.pow(m[j],4))/(1-Math.pow(m[j],4)*Math.pow(r,2/Double.parseDouble(K.getText().toString()))))*((1-Math.pow(r,(Double.parseDouble(K.getText().toString())-1)/Double.parseDouble(K.getText().toString())))/(1-r)),0.5);
                                //气体ISA1932
                                C[j]=0.9900-0.2262*Math.pow(m[j],4.1)-(0.00175*m[j]*m[j]-0.0033*Math.pow(m[j],4.15))*Math.pow((1000000/u2),1.15);
                            }
                            // Residual of k against u·C·E, relative to k, with the same 5×10⁻¹⁰
                            // stopping limit.
                            y[j]=k-u[j]*C[j]*E[j];

                            err[j]=Math.abs(y[j]/k);
                        } while (err[j] > Math.pow(10,-10)*5);
                        // The working bore β·d is referred back to 20 °C with DELTAAd and shown in
                        // mm.
                        double D20=d*m[j]/(1+DELTAAd*(Double.parseDouble(temp.getText().toString())-20));
                        result.setText("d20="+D20*1000+"mm");

                    } else {
                        //已知d20，求△p
                        double dd=Double.parseDouble(chaya.getText().toString())/1000;
                        // Bore-given path of this set: the second field's mm value becomes dd in
                        // metres, both diameters are moved to working temperature, and β is their
                        // ratio.
                        double d=d20Value*(1+DELTAAD*(Double.parseDouble(temp.getText().toString())-20));//换算成原工况
                        double dWork=dd*(1+DELTAAd*(Double.parseDouble(temp.getText().toString())-20));//节流件工作温度下的口径
                        double beta=dWork/d;//重新求的beta值
                        double u2=Qm*4/3.14159265358979/d/(Double.parseDouble(niandu.getText().toString())/1000);
                        // C is fixed by β and u2 and computed once. The flange branch uses the
                        // same l1 threshold as the ΔP-given path.
                        if (isStandardOrifice) {
                            //标准节流孔板
                            if (tapType.equals("falan")) {
                                double l1=25.4/(d*1000);
                                // The β⁴ term is 0.09·L1 below L1 = 0.4333 and a flat 0.039
                                // otherwise. l1 reaches 0.4333 when d is about 58.6 mm, so pipes
                                // smaller than that use 0.039.
                                if (l1 < 0.4333) {
                                    C[0] = 0.0312 * Math.pow(beta,2.1) + 0.5959 - 0.184 * Math.pow(beta,8) + 0.0029 * Math.pow(beta,2.5) * Math.pow((1000000 / u2),0.75) + 0.09 * l1 * Math.pow(beta,4) * (1 / (1 - Math.pow(beta,4))) - 0.0337 * l1 * (beta * beta * beta);
                                } else {
                                    C[0] = 0.0312 * Math.pow(beta,2.1) + 0.5959 - 0.184 * Math.pow(beta,8) + 0.0029 * Math.pow(beta,2.5) * Math.pow((1000000 / u2),0.75) + 0.039 * Math.pow(beta,4) * (1 / (1 - Math.pow(beta,4))) - 0.0337 * l1 * (beta * beta * beta);
                                }

                            } else if (tapType.equals("jiaojie")) {
                                //角接
                                C[0] = 0.0312 * Math.pow(beta,2.1) + 0.5959 - 0.184 * Math.pow(beta,8) + 0.0029 * Math.pow(beta,2.5) * Math.pow((1000000 / u2),0.75) + Math.pow(beta,4) * 0.0 * (1 / (1 - Math.pow(beta,4))) - 0.0 * (beta * beta * beta);

                            } else if (tapType.equals("jingju")) {
                                //D和D/2取压
                                C[0] = 0.0312 * Math.pow(beta,2.1) + 0.5959 - 0.184 * Math.pow(beta,8) + 0.0029 * Math.pow(beta,2.5) * Math.pow((1000000 / u2),0.75) + 0.039 * Math.pow(beta,4) * (1 / (1 - Math.pow(beta,4))) - 0.015839 * (beta * beta * beta);

                            }

                        } else {
                            //ISA 1932
                            C[0] = 0.99 - 0.2262 * Math.pow(beta,4.1) - (0.00175 * beta * beta - 0.0033 * Math.pow(beta,4.15)) * Math.pow((1000000 / u2),1.15);

                        }
                        // Same k as in the first formula set. It equals ΔP·E², so the loop solves
                        // for the trial ΔP u.
                        double ds=(1-Math.pow(beta,4))*8*Qm*Qm/Double.parseDouble(rou.getText().toString());
                        double k=ds/(C[0]*3.14159265358979*dWork*dWork)/(C[0]*3.14159265358979*dWork*dWork);
                        E[0]=1;
                        int j = 0;
                        do {
                            j++;
                            if(j<3){
                                u[j]=k/E[j-1]/E[j-1];
                            }else {
                                u[j]=u[j-1]-y[j-1]*(u[j-1]-u[j-2])/(y[j-1]-y[j-2]);
                            }
                            if (isStandardOrifice) {
                                // The linear orifice expansibility, evaluated at the trial ΔP
                                // u[j].
                                E[j]=1-(0.35*Math.pow(beta,4)+0.41)*u[j]/Double.parseDouble(K.getText().toString())/P1;
                            } else {
                                E[j]=Math.pow(Double.parseDouble(K.getText().toString())*Math.pow((P1-u[j])/P1,2/Double.parseDouble(K.getText().toString()))/(Double.parseDouble(K.getText().toString())-1)*((1-Math.pow(beta,4))/(1-Math.pow(beta,4)*Math.pow((P1-u[j])/P1,2/Double.parseDouble(K.getText().toString()))))*((1-Math.pow((P1-u[j])/P1,(Double.parseDouble(K.getText().toString())-1)/Double.parseDouble(K.getText().toString())))/(1-(P1-u[j])/P1)),0.5);
                                //气体ISA1932
                            }
                            y[j]=k-u[j]*E[j]*E[j];
                            err[j]=Math.abs(y[j]/k);
                        } while (err[j] > Math.pow(10,-10)*5);
                        // Converts Pa to kPa for display.
                        result.setText("ΔP="+(u[j]/1000)+"KPa");

                    }
                }
                } else {
                    // Reached when any of the ten fields has no digit; nothing is computed.
                    showToast("参数填写错误");
                }
            }


        });
    }

    /**
     * Builds a full-size zoomable image view whose picture is the drawable named name in
     * packageName, decoded from its raw resource stream.
     */
    private PhotoView createPhotoView(String name, String packageName) {
        PhotoView photoView = new PhotoView(JieliuDetail.this);
        photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        photoView.enable();
        // A name with no matching drawable gives id 0, and openRawResource then throws
        // Resources.NotFoundException, so every name passed in onCreate must exist as a drawable.
        int resId = getResources().getIdentifier(name, "drawable", packageName);
        InputStream is = getResources().openRawResource(resId);
        // The stream is closed after decoding. An IOException on close is ignored because the
        // drawable is already built.
        Drawable drawable = BitmapDrawable.createFromStream(is, null);
        try {
            is.close();
        } catch (IOException e) {
        }
        photoView.setImageDrawable(drawable);
        return photoView;
    }
    /**
     * Returns true when the text contains at least one digit anywhere. matches() must cover the
     * whole string, and the .* on both sides let the digit sit at any position. "12.5" and "a1"
     * pass; "" and "abc" fail.
     */
    private boolean hasDigit(String content) {
        boolean flag = false;

        Pattern p = Pattern.compile(".*\\d+.*");

        Matcher m = p.matcher(content);

        if (m.matches())

            flag = true;

        return flag;
    }
    /**
     * Creates the toast on first use and afterwards only swaps its text, so repeated messages
     * reuse one toast.
     */
    private void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(this, message,Toast.LENGTH_LONG);
        } else {
            toast.setText(message);

        }
        toast.show();
    }
}
