/*
 * Builds a screen that converts pressure and length values between units as the user types, and
 * shows a reference image full-screen when tapped. Each converter pairs an input field and a
 * source-unit spinner with a disabled output field and a target-unit spinner. A TextWatcher on the
 * input parses the text, picks one factor by the source label and then the target label, and
 * writes input times factor into the output. Changing either spinner of a pair clears both of its
 * fields, so a result is not left beside units it was not computed for. The image is decoded once
 * into a PhotoView held by a reusable dialog that a tap opens and a second tap closes.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import androidx.appcompat.app.AppCompatActivity;

import com.bm.library.PhotoView;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

/**
 * Besides the two fields below, every view the listeners use is a final local of onCreate captured
 * by the anonymous listener classes created there.
 */
public class UnitDetail extends AppCompatActivity {

    /**
     * Created once in onCreate with the R.style.FullActivity theme and reused by every show and
     * dismiss; its only content is photoView.
     */
    public Dialog fullScreenDialog;
    /**
     * Zoomable view of the reference image, assigned in onCreate; it is the dialog's content view,
     * and its click listener closes the dialog.
     */
    public PhotoView photoView;

    /**
     * Returns a PhotoView that fills its parent and shows the drawable resource named imagename
     * from packagename. The name must match a drawable resource; getIdentifier returns 0 when
     * nothing matches, and opening resource 0 throws Resources.NotFoundException, so a wrong name
     * makes onCreate fail.
     */
    public final PhotoView createPhotoView(String imagename, String packagename) {
        PhotoView photoView = new PhotoView(UnitDetail.this);
        photoView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // enable() is called before the image is set, so whatever it configures is in place when the
        // drawable arrives.
        photoView.enable();
        // The resource is looked up by its name at run time, so the caller passes a plain string
        // rather than an R.drawable constant.
        int resID=getResources().getIdentifier(imagename,"drawable",packagename);
        // openRawResource streams the resource's bytes without scaling, and createFromStream
        // decodes them into a Drawable on the next line.
        InputStream is = getResources().openRawResource(resID);
        Drawable drawable = BitmapDrawable.createFromStream(is,
                null);
        // The drawable is already decoded at this point, so the stream has no further use; an
        // IOException on close is ignored because it cannot change the image that was built.
        try {
            is.close();
        } catch (IOException e) {
        }
        photoView.setImageDrawable(drawable);

        return photoView;
    }

    /**
     * Wires the whole screen before it is shown: finds the views, sets initial spinner positions,
     * builds the image dialog, then attaches watchers and listeners. The listeners are attached
     * after setSelection(0), so those two calls reach no listener code.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every id looked up below; findViewById returns null for a
        // missing id, and the first call on that view then throws.
        setContentView(R.layout.activity_unit_detail);

        final EditText p1edittext=findViewById(R.id.P1_OF_PCON);
        final Spinner p1spinner=findViewById(R.id.P1TYPE_OF_PCON);

        final EditText p2edittext=findViewById(R.id.P2_OF_PCON);
        // The output field is disabled so it only shows results. Only p1edittext gets a
        // TextWatcher, so writing into p2edittext from that watcher cannot start another
        // conversion.
        p2edittext.setEnabled(false);
        final Spinner p2spinner=findViewById(R.id.P2TYPE_OF_PCON);
        // Both spinners start on their first entry, so the first value typed is converted between
        // whatever labels sit at position 0 in their adapters.
        p1spinner.setSelection(0);
        p2spinner.setSelection(0);

        // Small image that opens the full-screen dialog when tapped.
        final ImageView iv=findViewById(R.id.duiying);


        final EditText l1edittext=findViewById(R.id.L1_OF_LCON);
        final Spinner l1spinner=findViewById(R.id.L1TYPE_OF_LCON);

        final EditText l2edittext=findViewById(R.id.L2_OF_LCON);
        // Same arrangement as the pressure pair: l2edittext is output-only and is filled only from
        // l1edittext's watcher.
        l2edittext.setEnabled(false);
        final Spinner l2spinner=findViewById(R.id.L2TYPE_OF_LCON);
        l1spinner.setSelection(0);
        l2spinner.setSelection(0);



        // setup fullscreen dialog
        final WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The activity window's attributes are stretched to MATCH_PARENT in both directions and
        // then applied to the dialog's window, so the dialog covers the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        fullScreenDialog=new Dialog(this,R.style.FullActivity);
        fullScreenDialog.getWindow().setAttributes(layoutParams);

        // The image is decoded here, before any tap, so opening the dialog later does no decoding;
        // the name must exist as a drawable in the given package or createPhotoView fails during
        // onCreate.
        photoView=createPhotoView("pressureconvert","com.example.yikongbaodian");

        fullScreenDialog.setContentView(photoView);

        // Every tap shows the same Dialog instance built above, and the PhotoView listener below
        // dismisses it again, so no dialog or image is rebuilt per tap.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenDialog.show();
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreenDialog.dismiss();
            }
        });

        // Converts on every edit of the pressure input. Only afterTextChanged does work: it reads
        // the whole current text, so the output always follows the full field and not just the
        // single change that fired the callback.
        p1edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field skips parsing, since parseDouble throws on an empty string; this
                // branch also runs when a spinner change clears the input.
                if(s.toString().length()!=0) {
                    try {
                        // The outer switch picks the source unit and the inner switch the target
                        // unit, and a single multiplication converts directly with no intermediate
                        // unit. Labels must match the spinner entries exactly, including the text
                        // in parentheses; if no case matches, the output keeps whatever text it
                        // held before.
                        switch (p1spinner.getSelectedItem().toString()) {
                            case "bar(巴)":
                                // The number is read from p1edittext, which holds the same text as
                                // s here; a value that parseDouble rejects jumps to the catch
                                // below.
                                double bar = Double.parseDouble(p1edittext.getText().toString());
                                switch (p2spinner.getSelectedItem().toString()) {
                                    case "bar(巴)":
                                        // When both spinners show the same unit, the text is
                                        // copied as typed, so "2.50" stays "2.50" instead of
                                        // passing through a double.
                                        p2edittext.setText(p1edittext.getText());
                                        break;
                                    case "psi(磅力/英寸^2)":
                                        // BigDecimal.valueOf goes through Double.toString, so the
                                        // output is the shortest decimal form of the double
                                        // product. For example, 2 bar gives 2 × 14.5038 = 29.0076
                                        // and the field shows "29.0076".
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(bar * 14.5038)));
                                        break;
                                    case "MPa":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(bar * 0.1)));
                                        break;
                                    case "mmHg":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(bar * 750.0617)));
                                        break;
                                    case "mmH2O":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(bar * 10197.162)));
                                        break;
                                    case "kgf/cm^2":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(bar * 1.0197162)));
                                        break;
                                    case "atm(标准大气压)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(bar * 0.986923)));
                                }
                                break;
                            case "atm(标准大气压)":
                                // Each source case follows the same steps, parsing once and
                                // choosing a factor by target label; only the table of factors
                                // differs.
                                double atm = Double.parseDouble(p1edittext.getText().toString());
                                switch (p2spinner.getSelectedItem().toString()) {
                                    case "atm(标准大气压)":
                                        p2edittext.setText(p1edittext.getText());
                                        break;
                                    case "psi(磅力/英寸^2)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(atm * 14.69595)));
                                        break;
                                    case "bar(巴)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(atm * 1.01325)));
                                        break;
                                    case "MPa":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(atm * 0.101325)));
                                        break;
                                    case "mmHg":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(atm * 760)));
                                        break;
                                    case "mmH2O":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(atm * 10332.3129)));
                                        break;
                                    case "kgf/cm^2":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(atm * 1.03323)));
                                }
                                break;
                            case "psi(磅力/英寸^2)":
                                // One psi maps to each other unit through the factor in its case,
                                // for example 10 psi to bar is 10 × 0.0689476.
                                double psi = Double.parseDouble(p1edittext.getText().toString());
                                switch (p2spinner.getSelectedItem().toString()) {
                                    case "psi(磅力/英寸^2)":
                                        p2edittext.setText(p1edittext.getText());
                                        break;
                                    case "atm(标准大气压)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(psi * 0.0680462)));
                                        break;
                                    case "bar(巴)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(psi * 0.0689476)));
                                        break;
                                    case "MPa":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(psi * 0.00689476)));
                                        break;
                                    case "mmHg":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(psi * 51.7151)));
                                        break;
                                    case "mmH2O":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(psi * 703.072)));
                                        break;
                                    case "kgf/cm^2":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(psi * 0.0703072)));
                                        break;
                                }
                                break;
                            case "MPa":
                                double MPa = Double.parseDouble(p1edittext.getText().toString());
                                switch (p2spinner.getSelectedItem().toString()) {
                                    case "MPa":
                                        p2edittext.setText(p1edittext.getText());
                                        break;
                                    case "atm(标准大气压)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(MPa * 9.86923)));
                                        break;
                                    case "bar(巴)":
                                        // Example: 1.5 MPa to bar is 1.5 × 10 = 15.0, and the
                                        // field shows "15.0" because the double's string form
                                        // keeps one decimal place.
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(MPa * 10)));
                                        break;
                                    case "psi(磅力/英寸^2)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(MPa * 145.038)));
                                        break;
                                    case "mmHg":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(MPa * 7500.617)));
                                        break;
                                    case "mmH2O":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(MPa * 101971.62)));
                                        break;
                                    case "kgf/cm^2":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(MPa * 10.197162)));
                                        break;
                                }
                                break;
                            case "mmHg":
                                // Factors for mmHg are small numbers, so results for small inputs
                                // carry many decimal places in the output.
                                double mmHg = Double.parseDouble(p1edittext.getText().toString());
                                switch (p2spinner.getSelectedItem().toString()) {
                                    case "mmHg":
                                        p2edittext.setText(p1edittext.getText());
                                        break;
                                    case "atm(标准大气压)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(mmHg * 0.001316)));
                                        break;
                                    case "bar(巴)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(mmHg * 0.001333)));
                                        break;
                                    case "psi(磅力/英寸^2)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(mmHg * 0.0193368)));
                                        break;
                                    case "MPa":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(mmHg * 0.0001333)));
                                        break;
                                    case "mmH2O":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(mmHg * 13.5951)));
                                        break;
                                    case "kgf/cm^2":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(mmHg * 0.0013595)));
                                        break;
                                }
                                break;
                            case "mmH2O":
                                // Factors here are powers of ten or written in e-notation; the
                                // printed form of the result depends on its size, as the MPa case
                                // shows.
                                double mmH2O = Double.parseDouble(p1edittext.getText().toString());
                                switch (p2spinner.getSelectedItem().toString()) {
                                    case "mmH2O":
                                        p2edittext.setText(p1edittext.getText());
                                        break;
                                    case "atm(标准大气压)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(mmH2O * 9.678e-5)));
                                        break;
                                    case "bar(巴)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(mmH2O * 9.81e-5)));
                                        break;
                                    case "psi(磅力/英寸^2)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(mmH2O * 0.0014223)));
                                        break;
                                    case "MPa":
                                        // Example: 1 mmH2O to MPa is 9.81e-6; BigDecimal.valueOf
                                        // gives unscaled value 981 with scale 8, whose adjusted
                                        // exponent is -6, so toString prints the plain form
                                        // "0.00000981".
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(mmH2O * 9.81e-6)));
                                        break;
                                    case "mmHg":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(mmH2O * 0.07356)));
                                        break;
                                    case "kgf/cm^2":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(mmH2O * 0.0001)));
                                        break;
                                }
                                break;
                            case "kgf/cm^2":
                                // The kgf/cm^2 factors are applied the same way; for example 2
                                // kgf/cm^2 to mmH2O is 2 × 10000 = 20000.0, shown as "20000.0".
                                double kgfcm = Double.parseDouble(p1edittext.getText().toString());
                                switch (p2spinner.getSelectedItem().toString()) {
                                    case "kgf/cm^2":
                                        p2edittext.setText(p1edittext.getText());
                                        break;
                                    case "atm(标准大气压)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(kgfcm * 0.967841)));
                                        break;
                                    case "bar(巴)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(kgfcm * 0.980665)));
                                        break;
                                    case "psi(磅力/英寸^2)":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(kgfcm * 14.2233)));
                                        break;
                                    case "MPa":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(kgfcm * 0.0980665)));
                                        break;
                                    case "mmHg":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(kgfcm * 735.559)));
                                        break;
                                    case "mmH2O":
                                        p2edittext.setText(String.valueOf(BigDecimal.valueOf(kgfcm * 10000)));
                                        break;
                                }
                                break;
                        }
                    } catch (NumberFormatException e) {
                        // An unfinished number such as "." or "-" gives no result, as an empty
                        // field does.
                        p2edittext.setText("");
                    }

                }else{
                    // Clearing the output here keeps the pair consistent when the user deletes all
                    // input or a spinner listener empties the field.
                    p2edittext.setText("");
                }
            }
        });

        // Choosing a new source unit clears both fields. Clearing p1edittext fires its watcher
        // with empty text, which already clears p2edittext, so the next line repeats that result
        // directly.
        p1spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               p1edittext.setText("");
                p2edittext.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Changing the target unit clears the typed input as well as the result, so the value must
        // be entered again before anything is shown for the new unit.
        p2spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                p1edittext.setText("");
                p2edittext.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Length converter with the same flow as the pressure watcher above but its own five
        // source labels and factors; it shares no views or state with the pressure pair.
        l1edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears the output without parsing, which also covers the clears
                // made by the two length spinner listeners.
                if(s.toString().length()!=0) {
                    try {
                        // Labels must match the length spinners' entries exactly, including the
                        // text in parentheses; an unmatched label leaves the output as it was.
                        switch (l1spinner.getSelectedItem().toString()) {
                            case "ft(英尺)":
                                // Example: 2 ft to in is 2 × 12 = 24.0, and the field shows
                                // "24.0".
                                double ft = Double.parseDouble(l1edittext.getText().toString());
                                switch (l2spinner.getSelectedItem().toString()) {
                                    case "ft(英尺)":
                                        // Same unit on both sides copies the typed text unchanged,
                                        // keeping the user's own formatting.
                                        l2edittext.setText(l1edittext.getText());
                                        break;
                                    case "m(米)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(ft * 0.3048)));
                                        break;
                                    case "in(英寸)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(ft * 12)));
                                        break;
                                    case "mm(毫米)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(ft * 304.8)));
                                        break;
                                    case "mi(英里)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(ft * 0.0001894)));
                                }
                                break;
                            case "mi(英里)":
                                double mi = Double.parseDouble(l1edittext.getText().toString());
                                switch (l2spinner.getSelectedItem().toString()) {
                                    case "mi(英里)":
                                        l2edittext.setText(l1edittext.getText());
                                        break;
                                    case "m(米)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(mi * 1609.35)));
                                        break;
                                    case "ft(英尺)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(mi * 5280)));
                                        break;
                                    case "in(英寸)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(mi * 63360)));
                                        break;
                                    case "mm(毫米)":
                                        // Example: 1 mi to mm is 1609350.0; Double.toString writes
                                        // that without an exponent, so the field shows
                                        // "1609350.0".
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(mi * 1.60935E6)));
                                }
                                break;
                            case "in(英寸)":
                                double in = Double.parseDouble(l1edittext.getText().toString());
                                switch (l2spinner.getSelectedItem().toString()) {
                                    case "in(英寸)":
                                        l2edittext.setText(l1edittext.getText());
                                        break;
                                    case "m(米)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(in * 0.0254)));
                                        break;
                                    case "ft(英尺)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(in * 0.0833)));
                                        break;
                                    case "mm(毫米)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(in * 25.4)));
                                        break;
                                    case "mi(英里)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(in * 1.578e-5)));
                                }
                                break;
                            case "mm(毫米)":
                                double mm = Double.parseDouble(l1edittext.getText().toString());
                                switch (l2spinner.getSelectedItem().toString()) {
                                    case "mm(毫米)":
                                        l2edittext.setText(l1edittext.getText());
                                        break;
                                    case "m(米)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(mm * 0.001)));
                                        break;
                                    case "ft(英尺)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(mm * 0.0032808)));
                                        break;
                                    case "in(英寸)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(mm * 0.03937)));
                                        break;
                                    case "mi(英里)":
                                        // Example: 1 mm to mi is 6.214E-7; BigDecimal.toString
                                        // switches to exponent notation once the adjusted exponent
                                        // drops below -6, so the field shows "6.214E-7".
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(mm * 6.214e-7)));
                                }
                                break;
                            case "m(米)":
                                double m = Double.parseDouble(l1edittext.getText().toString());
                                switch (l2spinner.getSelectedItem().toString()) {
                                    case "m(米)":
                                        l2edittext.setText(l1edittext.getText());
                                        break;
                                    case "mm(毫米)":
                                        // Example: 2 m to mm is 2 × 1000 = 2000.0, and the field
                                        // shows "2000.0".
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(m * 1000)));
                                        break;
                                    case "ft(英尺)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(m * 3.2808)));
                                        break;
                                    case "in(英寸)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(m * 39.37)));
                                        break;
                                    case "mi(英里)":
                                        l2edittext.setText(String.valueOf(BigDecimal.valueOf(m * 0.0006214)));
                                }
                                break;
                        }
                    } catch (NumberFormatException e) {
                        // An unfinished number such as "." or "-" gives no result, as an empty
                        // field does.
                        l2edittext.setText("");
                    }
                }else{
                    l2edittext.setText("");
                }
            }
        });

        // Same rule as the pressure source spinner: clearing l1edittext runs its watcher with
        // empty text, which empties l2edittext as well.
        l1spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                l1edittext.setText("");
                l2edittext.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Changing the target length unit clears the typed input too, so the user re-enters the
        // value for the new unit pair.
        l2spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                l1edittext.setText("");
                l2edittext.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
}
