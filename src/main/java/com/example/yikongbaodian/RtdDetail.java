/*
 * Converts between temperature and resistance for the sensor type picked in a spinner, and shows
 * three zoomable full-screen images. Two text watchers, one on each input field, each compute the
 * other field from their own. A shared textChangeAllowed flag stops one watcher's setText from
 * running the reverse conversion. The spinner item supplies two things: the formula family from
 * its first two characters and the base resistance from the rest. Each image thumbnail opens its
 * own dialog built in onCreate, and tapping the picture inside closes it again.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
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

public class RtdDetail extends AppCompatActivity {
    /**
     * A single Toast is kept so that a new message replaces the one on screen instead of queueing
     * behind it.
     */
    public Toast toast;
    public final void showToast(String toastMessage) {
        // The Toast is created lazily on the first call; later calls only swap its text and show
        // it again.
        if(toast == null) {
            toast = Toast.makeText(RtdDetail.this, toastMessage, Toast.LENGTH_LONG);
        }
        else {
            toast.setText(toastMessage);
        }
        toast.show();
    }
    /**
     * Builds a full-size PhotoView showing the drawable resource called name in packageName. The
     * lookup is by name at runtime, so a name with no matching drawable gives id 0, and
     * openRawResource then throws Resources.NotFoundException.
     */
    public final PhotoView createPhotoView(String name, String packageName) {
        PhotoView photoView = new PhotoView(this);
        photoView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        photoView.enable();
        int id = getResources().getIdentifier(name, "drawable", packageName);
        InputStream is = getResources().openRawResource(id);
        Drawable drawable = BitmapDrawable.createFromStream(is, null);
        // The stream is closed after decoding; a close failure is ignored because the drawable is
        // already built.
        try {
            is.close();
        } catch (IOException e) {
        }
        photoView.setImageDrawable(drawable);
        return photoView;
    }
    /**
     * Guard shared by both watchers. It is false while one watcher writes into the other field, so
     * that write does not trigger the reverse conversion and loop back.
     */
    public Boolean textChangeAllowed = true;
    /**
     * Each photo and dialog pair is built once in onCreate and reused on every tap.
     */
    public PhotoView rtd1Photo;
    public PhotoView rtd2Photo;
    public PhotoView rtd3Photo;
    public Dialog rtd1Dialog;
    public Dialog rtd2Dialog;
    public Dialog rtd3Dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtd_detail);
        ImageView ivArrow = findViewById(R.id.introduce_image);
        final TextView textView = findViewById(R.id.introduce_text);
        EditText temperature = findViewById(R.id.temperature);
        EditText resistant = findViewById(R.id.resistant);
        Spinner type = findViewById(R.id.type);
        ImageView yunchaImage = findViewById(R.id.yuncha);
        ImageView dianzuImage = findViewById(R.id.dianzu);
        ImageView jueyuanImage = findViewById(R.id.jueyuan);

        SpannableString spannableString = new SpannableString("RM123.456");
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18, true);//true表示前面的字体大小单位为dip,false为px
        spannableString.setSpan(sizeSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //图片显示
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // lp comes from the activity window and is handed to all three dialogs; with width and
        // height set to MATCH_PARENT, each dialog that receives it fills the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;//全屏显示
        String PACKAGE_NAME = "com.example.yikongbaodian";
        rtd1Dialog = new Dialog(RtdDetail.this, R.style.FullActivity);
        rtd1Dialog.getWindow().setAttributes(lp);
        rtd1Photo = createPhotoView("rtd1", PACKAGE_NAME);
        rtd1Dialog.setContentView(rtd1Photo);

        rtd3Dialog = new Dialog(RtdDetail.this, R.style.FullActivity);
        rtd3Dialog.getWindow().setAttributes(lp);
        rtd3Photo = createPhotoView("rtd3", PACKAGE_NAME);
        rtd3Dialog.setContentView(rtd3Photo);

        rtd2Dialog = new Dialog(RtdDetail.this, R.style.FullActivity);
        rtd2Dialog.getWindow().setAttributes(lp);
        rtd2Photo = createPhotoView("rtd2", PACKAGE_NAME);
        rtd2Dialog.setContentView(rtd2Photo);

        //图片显示
        yunchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnails and dialogs pair as yuncha with rtd1, dianzu with rtd3 and
                // jueyuan with rtd2, so the dialog numbers do not follow the order of the
                // thumbnails.
                rtd1Dialog.show();
            }
        });
        // Tapping the full-screen picture dismisses its dialog.
        rtd1Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtd1Dialog.dismiss();
            }
        });
        dianzuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtd3Dialog.show();
            }
        });
        rtd3Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtd3Dialog.dismiss();
            }
        });
        jueyuanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtd2Dialog.show();
            }
        });
        rtd2Photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtd2Dialog.dismiss();
            }
        });
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow toggles the intro text: a down arrow while the text is shown, a right
                // arrow while it is hidden.
                if(textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.drawable.img_arrow_down);
                }
                else {
                    textView.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.drawable.img_arrow_right);
                }
            }
        });
        // Sets the initial spinner pick to index 1 of its entries.
        type.setSelection(1);
        // Converts temperature to resistance. The work runs in afterTextChanged, so s holds the
        // complete new text.
        temperature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {
                // A minus sign is kept only as the first character, and a trailing "-" typed after
                // other text is removed. The setText call re-enters this watcher with the shorter
                // text, which then takes the else branch and computes. The cursor is moved back to
                // the end because setText resets it.
                if(s.toString().length()>=2&&s.toString().substring(s.toString().length() - 1).equals("-")){
                    temperature.setText(s.toString().substring(0,s.toString().length()-1));
                    temperature.setSelection(temperature.getText().toString().length());
                } else {
                    // Skipped while the resistance watcher is filling this field, so that
                    // watcher's result is not converted back.
                    if (textChangeAllowed) {
                        textChangeAllowed = false;
                        try {
                            // Empty text or a lone sign clears the resistance instead of being
                            // parsed.
                            if (s.toString().length() == 0 || s.toString().equals("-") || s.toString().equals("+")) {
                                resistant.setText("");
                            } else {
                                Double temperatureValue = Double.parseDouble(s.toString());
                                // An item text such as "PT100" splits into "PT", which picks the
                                // formula, and 100, the base resistance R0 multiplied in at the
                                // end.
                                Double testValue = Double.parseDouble(type.getSelectedItem().toString().substring(2));
                                String typeValue = type.getSelectedItem().toString().substring(0, 2);
                                // toastFlag marks an out-of-range temperature, so the rounding and
                                // output below are skipped and the field stays cleared.
                                Boolean toastFlag = false;
                                Double result = 0.0;
                                switch (typeValue) {
                                    case "PT":
                                        if (temperatureValue > 0) {
                                            if (temperatureValue > 850) {
                                                toastFlag = true;
                                                showToast("超出测量上限");
                                                resistant.setText("");
                                            } else {
                                                // Above 0 and up to 850 the result is R = R0(1 +
                                                // 0.0039083 t - 5.775e-7 t²). Example, PT100 at 50:
                                                // 1 + 0.195415 - 0.00144375 = 1.19397125, and times
                                                // 100 that is 119.397125.
                                                result = 1 + 0.0039083 * temperatureValue - 5.775e-07 * temperatureValue * temperatureValue;
                                                result *= testValue;
                                            }
                                        } else {
                                            if (temperatureValue < -200) {
                                                toastFlag = true;
                                                showToast("超出测量下限");
                                                resistant.setText("");
                                            } else {
                                                result = 1 + 0.0039083 * temperatureValue - 5.775e-07 * temperatureValue * temperatureValue;
                                                // From 0 down to -200 the same curve is used, minus
                                                // a 4.183e-12 (t - 100) t³ term. Zero itself lands
                                                // here; the extra term is then 0, so the result
                                                // equals R0.
                                                result = result - Math.pow(10, -12) * 4.183 * (temperatureValue - 100) * Math.pow(temperatureValue, 3);
                                                result = result * testValue;
                                            }
                                        }
                                        if (!toastFlag) {
                                            BigDecimal b = new BigDecimal(result);
                                            // The number of decimals falls as R0 grows: 3 for 10,
                                            // 2 for 100 and 1 for 1000. Any other base keeps the
                                            // full double. Example: 119.397125 becomes 119.40,
                                            // which String.valueOf prints as "119.4".
                                            if (testValue == 10) {
                                                result = b.setScale(3, RoundingMode.HALF_UP).doubleValue();
                                            } else if (testValue == 100) {
                                                result = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
                                            } else if (testValue == 1000) {
                                                result = b.setScale(1, RoundingMode.HALF_UP).doubleValue();
                                            }
                                            resistant.setText(String.valueOf(result));
                                        }
                                        break;
                                    case "Cu":
                                        // The Cu range is -50 to 150, both ends included.
                                        if (temperatureValue < -50) {
                                            toastFlag = true;
                                            showToast("超出测量下限");
                                            resistant.setText("");
                                        } else if (temperatureValue > 150) {
                                            toastFlag = true;
                                            showToast("超出测量上限");
                                            resistant.setText("");
                                        } else {
                                            // At t = 100 both correction terms vanish, so Cu50
                                            // gives 50 × 1.428 = 71.4.
                                            result = 1 + 0.00428 * temperatureValue
                                                    - 9.31 * Math.pow(10, -8) * temperatureValue * (temperatureValue - 100)
                                                    + 1.23 * Math.pow(10, -9) * temperatureValue * temperatureValue * (temperatureValue - 100);
                                            result = result * testValue;
                                        }
                                        if (!toastFlag) {
                                            BigDecimal b = new BigDecimal(result);
                                            // Results keep 3 decimals for base 50 and 2 for base
                                            // 100.
                                            if (testValue == 50) {
                                                result = b.setScale(3, RoundingMode.HALF_UP).doubleValue();
                                            } else if (testValue == 100) {
                                                result = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
                                            }
                                            resistant.setText(String.valueOf(result));
                                        }
                                }
                            }
                        } catch (NumberFormatException e) {
                            // An unfinished number such as "." or "-." gives no resistance, as a
                            // lone sign does.
                            resistant.setText("");
                        }
                        // The guard is reset after the try/catch, so a parse failure does not
                        // leave it switched off.
                        textChangeAllowed = true;
                    }
                }
            }
        });
        // Converts resistance to temperature, the inverse of the watcher above.
        resistant.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(textChangeAllowed) {
                    textChangeAllowed = false;
                    try {
                        // Unlike the temperature watcher, empty input here leaves the other field
                        // as it is.
                        if (s.toString().length() != 0) {
                            Double resistantValue = Double.parseDouble(s.toString());
                            Double testValue = Double.parseDouble(type.getSelectedItem().toString().substring(2));
                            Double result = 0.0;
                            double lowerLimit;
                            double upperLimit;
                            // Each bound equals the forward formula at that type's temperature
                            // limits. For example, PT100 gives 18.52 at -200 and 390.48 at 850,
                            // and Cu50 gives 39.242 at -50.
                            switch (type.getSelectedItem().toString()) {
                                case "Cu50":
                                    lowerLimit = 39.242;
                                    upperLimit = 82.134;
                                    break;
                                case "Cu100":
                                    lowerLimit = 78.48;
                                    upperLimit = 164.27;
                                    break;
                                case "PT10":
                                    lowerLimit = 1.852;
                                    upperLimit = 39.048;
                                    break;
                                case "PT100":
                                    lowerLimit = 18.52;
                                    upperLimit = 390.48;
                                    break;
                                case "PT1000":
                                    lowerLimit = 185.2;
                                    upperLimit = 3904.8;
                                    break;
                                default:
                                    // Any other item gets 0 to 0, so any positive value is
                                    // reported as above the limit. A value of exactly 0 falls
                                    // through both switches with result 0.0.
                                    lowerLimit = 0.0;
                                    upperLimit = 0.0;
                                    break;
                            }
                            // A value below the lower bound clears the temperature without a
                            // toast. A value above the upper bound shows a toast and clears it.
                            if (resistantValue >= lowerLimit) {
                                if (resistantValue > upperLimit) {
                                    showToast("超出测量上限");
                                    temperature.setText("");
                                } else {
                                    switch (type.getSelectedItem().toString().substring(0, 2)) {
                                        case "PT":
                                            // R ≥ R0 means t ≥ 0, where the forward curve is
                                            // quadratic, and this branch solves it for t. Example,
                                            // R = 119.4 on PT100: 1 - 1.194 = -0.194,
                                            // sqrt(1.527480889e-05 - 4.4814e-07) ≈ 0.0038505, and
                                            // (-0.0039083 + 0.0038505) / -1.155e-06 ≈ 50.0.
                                            if (resistantValue >= testValue) {
                                                // root of the quadratic equation
                                                result = (-0.0039083 + Math.sqrt(1.527480889e-05 - -2.31e-06 * (1 - resistantValue / testValue))) / -1.155e-06;
                                            } else {
                                                // closed-form root of the quartic equation
                                                double normalized = (1 - resistantValue / testValue) / -4.183e-12;
                                                // Below R0 the forward curve gains the t³ term and
                                                // becomes a quartic in t. p, q, cubeRoot and y are
                                                // the successive intermediate values of its
                                                // closed-form solution, and result keeps one of its
                                                // roots.
                                                double p = (1.9060234871415035E10 + 12.0 * normalized - 2.8027731293330164E11) / 9.0;
                                                double q = (2.3566611643533566E19 + Math.pow(138058.80946689, 3.0) * 2.0
                                                        + 270000.0 * normalized - 9.94023428161608E06 * normalized - 1.1608425643245178E17) / 54.0;
                                                double cubeRoot = Math.pow(q + Math.sqrt(q * q - p * p * p), 1.0 / 3);
                                                double y = (cubeRoot + p / cubeRoot) * 4.0;
                                                double sqrtY = Math.sqrt(-358156.82524504 + y);
                                                result = (sqrtY + 100 - Math.sqrt(-716313.65049008 - y + 1.4839676308869242E10 / sqrtY)) / 4.0;
                                            }
                                            // PT temperatures are rounded to whole degrees, so a
                                            // result of about 50.04 shows as "50.0".
                                            result = new BigDecimal(result).setScale(0, RoundingMode.HALF_UP).doubleValue();
                                            break;
                                        case "Cu":
                                            // closed-form root of the cubic equation
                                            double ratio = 1 - resistantValue / testValue;
                                            // The Cu forward formula expands to a cubic in t.
                                            // These steps evaluate its closed-form root, using
                                            // ratio = 1 - R/R0 as the PT branches do.
                                            double coefficient = -9.269198910000001e-10 - 1.1070000000000001e-08 * ratio;
                                            double minusCoefficient = -coefficient;
                                            double discriminant = coefficient * coefficient - -6.312341876e-11 * (1.8398180276100003e-05 - -6.483e-07 * ratio);
                                            double upperTerm = (Math.sqrt(discriminant) + minusCoefficient) * 1.8450000000000001e-09 + 3.410242698509e-18;
                                            double lowerTerm = 3.410242698509e-18 + 1.8450000000000001e-09 * (minusCoefficient - Math.sqrt(discriminant));
                                            result = (2.161e-07 - (Math.pow(upperTerm, 1.0 / 3) - Math.pow(-lowerTerm, 1.0 / 3))) / 3.6900000000000003e-09;
                                            // Cu temperatures are rounded to one decimal.
                                            result = new BigDecimal(result).setScale(1, RoundingMode.HALF_UP).doubleValue();
                                            break;
                                    }
                                    // This write re-enters the temperature watcher, which skips
                                    // conversion because the guard is false. Its trailing-minus
                                    // check still runs, but a number never ends with "-".
                                    temperature.setText(String.valueOf(result));
                                }
                            } else {
                                temperature.setText("");
                            }
                        }
                    } catch (NumberFormatException e) {
                        // An unfinished number such as "." gives no temperature.
                        temperature.setText("");
                    }
                    // The guard is reset outside the try/catch, so a parse failure does not leave
                    // it off.
                    textChangeAllowed = true;
                }
            }
        });
        // Changing the type clears both fields. The setText("") on temperature runs its watcher,
        // which clears the resistance too; the empty resistance then does nothing.
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                temperature.setText("");
                resistant.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
