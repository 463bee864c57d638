/*
 * Computes the Modbus CRC-16 for a command typed in hex. On a click the text is cut into
 * two-character bytes, parsed as hex and passed through appendCrc16, and only the two CRC bytes
 * are shown, low byte first. Editing the input clears the shown CRC so it never sits beside
 * changed input. Errors go through one reused toast.
 */
package com.example.yikongbaodian;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigInteger;

public class PingActivity extends AppCompatActivity {
    private Toast toast;

    /**
     * Indexed by a nibble value from 0 to 15 in byteToHex.
     */
    private static final String[] hexDigits = { "0", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F" };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping);
        final EditText modbusEdit=findViewById(R.id.modbus);
        Button btn = findViewById(R.id.start_btn);
        final TextView showText = findViewById(R.id.show_txt);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each byte takes two hex characters, so odd lengths are rejected. Empty input
                // passes with zero bytes, and the CRC of no data is 0xFFFF, shown as "FFFF". A
                // character that is not hex, or a space, is refused too.
                if (modbusEdit.getText().toString().length() % 2 == 0)
                {
                    try {
                        char[] hexChars = modbusEdit.getText().toString().toCharArray();
                        String[] modbus = new String[hexChars.length / 2];
                        int j = 0;
                        //把modbusEdit输入的字符串拆分成字符串数组
                        for (int i = 0; i < hexChars.length / 2; i++)
                        {
                            // Characters i*2 and i*2+1 form byte i; j always equals i here.
                            modbus[j] = String.valueOf(hexChars[i * 2]) + String.valueOf(hexChars[i * 2 + 1]);

                            j++;
                        }
                        //将每个字符型对象转换为16进制数
                        BigInteger[] hexNums = new BigInteger[hexChars.length / 2];
                        int[] decNums = new int[hexChars.length / 2];
                        for (int i = 0; i < hexNums.length; i++)
                        {
                            // Radix 16 parsing throws NumberFormatException for a non-hex
                            // character, which the catch below turns into a toast.
                            hexNums[i] = new BigInteger(modbus[i], 16);
                            // Two hex digits give a value from 0 to 255, the byte range the CRC
                            // loop expects.
                            decNums[i] = hexNums[i].intValue();

                        }

                        int[] result = appendCrc16(decNums);
                        showText.setText("");
                        // Starting at length-2 prints only the appended CRC, not the echoed
                        // command; for input 010300000001 the shown text is 840A.
                        for (int i = result.length - 2; i < result.length; i++) {
                            showText.append(byteToHex(result[i]));
                        }
                    } catch (NumberFormatException e) {
                        showMessage(PingActivity.this,"指令只能含十六进制字符");
                    }

                }
                else
                {
                    showMessage( PingActivity.this,"指令位数不能为奇数");
                }
            }
        });
        modbusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every change, so the old CRC disappears as soon as the command is
                // edited.
                showText.setText("");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    //生成CRC校验码并添加到modbus指令后
    private static int[] appendCrc16(int[] modbus){
        // The input bytes are copied in front and the two last slots receive the CRC.
        int[] dataInt=new int[2+modbus.length];
        int crc16 = 0xFFFF;
        for( int i = 0; i < modbus.length; i++){
            // Each byte is XORed into the low eight bits, then shifted out one bit at a time
            // below.
            crc16 ^= modbus[i];
            for(int j = 0; j < 8; j++){
                int temp = crc16 & 0x0001;
                crc16 >>= 1;
                // When the bit shifted out was 1 the register is XORed with 0xA001, the reflected
                // Modbus polynomial.
                if(temp==0x0001){
                    crc16 ^= 0xA001;
                }
            }
        }
        System.arraycopy(modbus,0,dataInt,0,modbus.length);
        // crc16 never exceeds 16 bits, so the low byte goes first and crc16>>8 is the high byte,
        // each 0 to 255.
        dataInt[dataInt.length-2]=crc16&0x00FF;
        dataInt[dataInt.length-1]=crc16>>8;
        return dataInt;
    }

    //10进制转16进制算法
    public String byteToHex(int b) {
        // A signed byte is wrapped into 0 to 255, so -1 becomes 255 and prints as FF.
        if (b < 0)
            b += 256;
        // High and low nibbles: 132 gives 132/16=8 and 132%16=4, printed as 84.
        int d1 = b / 16;
        int d2 = b % 16;
        return hexDigits[d1] + hexDigits[d2];
    }
    /**
     * Creates the toast once and afterwards only replaces its text before showing it.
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
