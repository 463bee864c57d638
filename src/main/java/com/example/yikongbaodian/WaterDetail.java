/*
 * Takes a pressure in MPa and a temperature in °C from the screen, converts the temperature to
 * kelvin and computes specific volume, enthalpy, entropy, internal energy, both specific heats and
 * speed of sound from one of four region formulations of the IAPWS-IF97 water equations. compute
 * chooses the region from fixed temperature limits, the saturation-pressure curve and a quadratic
 * boundary curve. The critical-region formula takes volume rather than pressure, so
 * criticalRegionVolume first solves for that volume by Newton steps or by bisection. Every region
 * method writes its results into the shared array n and rewrites the text view, so the last region
 * method called decides what is shown.
 */
package com.example.yikongbaodian;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 水的详细计算界面：输入压力与温度，判别并计算对应区域的物性结果。
 */
public class WaterDetail extends AppCompatActivity {

    /** 复用的 Toast 提示。 */
    public Toast toast;
    /** 计算结果输出区域。 */
    public TextView tvmorepara;
    /** 保存最近一次计算得到的物性数组。 */
    public double n[]=new double[10];

    /**
     * Wires the button so each press checks both fields, converts the temperature to kelvin and
     * runs compute; nothing is computed until the button is pressed.
     */
    @Override
    /**
     * 初始化界面并绑定压力与温度输入，点击按钮后进行水域判别并输出结果。
     */
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_detail);

        final EditText edit_Pressure=findViewById(R.id.PRESSURE);
        final EditText edit_Temperature=findViewById(R.id.TEMPERATURE);
        Button btn_ok=findViewById(R.id.button);
        tvmorepara=findViewById(R.id.morepara);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty fields and text that is not a number, such as "-", get their own toasts.
                if(edit_Pressure.getText().toString().length()==0||edit_Temperature.getText().toString()
                        .length()==0)
                    showToast("压力或温度参数缺失");
                else{
                    // Cleared before parsing, so a number-format failure leaves an empty view
                    // instead of the previous result.
                    tvmorepara.setText("");
                    try {
                        // Pressure is passed on as entered and the region formulas treat it as
                        // MPa, as the 1e6 factor in their volume step shows.
                        double Pressure = Double.parseDouble(edit_Pressure.getText().toString());
                        // The field is read as degrees Celsius, and every region formula works in
                        // kelvin, so 25 entered becomes 298.15 K.
                        double Temperature=Double.parseDouble(edit_Temperature.getText().toString())+273.15;
                        compute(Pressure,Temperature);
                    } catch (NumberFormatException e) {
                        showToast("压力或温度参数无效");
                    }
                }
            }
        });
    }
    /**
     * 显示提示，复用已有的 Toast 实例。
     */

    public final void showToast(String message){
        // Only one Toast is ever created, and later messages replace its text, so quick repeated
        // presses update a single popup rather than stacking several.
        if(toast==null){
            toast=Toast.makeText(WaterDetail.this,message,Toast.LENGTH_LONG);
        }else{
            toast.setText(message);
        }
        toast.show();
    }
    /**
     * 饱和线计算：模式 1 由温度求饱和压力，否则由压力求饱和温度。
     */
    public final double saturationLine(double mode, double value) {
        // Both branches are closed-form saturation equations: mode 1 takes T in K and returns
        // pressure in MPa, and any other mode value takes pressure in MPa and returns T in K. For
        // example, compute calls saturationLine(1, 373.15) and gets roughly 0.101 MPa, so 1 MPa at
        // 100 °C counts as liquid.
        double d1,d2,A,B,C,D;
        if(mode==1){
            // d2 is the shifted temperature, and A, B and C are quadratic coefficients in it. The
            // pressure is the fourth power of the root form 2C/(√(B²−4AC)−B).
            d2=value+-0.23855557567849/(value-650.17534844798);
            d1=d2*d2;
            A=d1+1167.0521452767*d2+-724213.16703206;
            B=-17.073846940092*d1+12020.82470247*d2+-3232555.0322333;
            C=d1*14.91510861353+d2*-4823.2657361591+405113.40542057;
            d1=Math.pow(2*C/(Math.sqrt(B*B-A*4*C)-B),4);
        }
        else{
            // d2 is the fourth root of pressure, and A and B are two coefficients in it. The third
            // coefficient is written inline inside C's square root.
            d2=Math.pow(value,0.25);
            d1=d2*d2;
            A=1167.0521452767*d1+12020.82470247*d2+-4823.2657361591;
            B=d1*-724213.16703206+d2*-3232555.0322333+405113.40542057;
            C=2*B/(-A-Math.pow(A*A-(-17.073846940092*d2+d1+14.91510861353)*4*B,0.5));
            // D adds the shift constant back, and the smaller root of the last quadratic is the
            // saturation temperature.
            D=C+650.17534844798;
            d1=0.5*(D-Math.sqrt(D*D-(C*650.17534844798+-0.23855557567849)*4));
        }

        return d1;
    }
    /**
     * 迭代求解临界区比体积，保证压力与温度同时满足当前给定值。
     */
    public final double criticalRegionVolume(double p,double T){
        // Returns the specific volume in m³/kg at which the critical-region formula gives pressure
        // p (MPa) at temperature T (K). Every trial calls computeCriticalRegion, so n and the view
        // end at the last trial rather than at the returned volume.
        double p1,p2,v1,v2,v3;
        if(p<22.064){
            // saturationLine(2, p) passes a pressure and gets the saturation temperature. Below
            // it, the seed volume comes from the liquid formula at 623.15 K; otherwise it comes
            // from the steam formula at the boundary temperature.
            if(T<saturationLine(2,p))
                computeLiquidRegion(p,623.15);
            else
                computeSuperheatedSteam(p, Math.sqrt((p - 13.91883977887) / 0.0010192970039326) + 572.54459862746);
            // Only the seed call's volume n[2] is kept; the view text it wrote is replaced by the
            // first trial.
            v2=n[2];
            // 牛顿迭代：按压力残差与压力对比容的导数修正比容
            do{
                computeCriticalRegion(v2,T);
                // Newton step: n[0] is the pressure at v2 and n[9] is dp/dv, so the step is
                // −(p(v2)−p)/(dp/dv). For example, if p(v2) is 0.5 MPa too high and dp/dv is
                // −1000, v grows by 0.0005 m³/kg.
                p1=(n[0]-p)*(-1/n[9]);
                v1=v2+p1;
                // The loop ends once a step is smaller than 1e-10 m³/kg, and the volume just
                // updated is returned.
                v2=v1;
            }while(Math.abs(p1)>=Math.pow(10,-10)) ;
            return v1;
        }
        else{
            // At or above 22.064 MPa the bracket runs from the liquid-formula volume at 623.15 K
            // to the steam-formula volume at the boundary temperature, which inverts the quadratic
            // in compute. p1 and p2 briefly hold volumes here.
            v1=Math.sqrt((p-13.91883977887)/0.0010192970039326)+572.54459862746;
            computeLiquidRegion(p,623.15);
            p1=n[2];
            computeSuperheatedSteam(p,v1);
            p2=n[2];
            v1=p1;
            v2=p2;
        // 二分法：在两侧比容之间逼近给定压力
        do{
            v3=(v1+v2)/2;
            // p1 now holds the bracket width, and once it is below 1e-10 no further evaluation is
            // done and the last midpoint is returned.
            p1=Math.abs(v2-v1);
            if(p1>=Math.pow(10,-10)){
                computeCriticalRegion(v3,T);
                // Pressure falls as volume grows, so a pressure above the target means the
                // midpoint is too small and becomes the new low end.
                if(n[0]>p)
                    v1=v3;
                else
                    v2=v3;
            }

        }while(p1>=Math.pow(10,-10)) ;
            return v3;
        }
    }

    /**
     * 根据压力、温度判断所在水域并计算相应物性，同时在界面输出结果。
     */
    public final void compute(double pressure,double Temperature) {
                // Out-of-range inputs are rejected before any region is chosen. For example, 20
                // MPa at 900 °C (1173.15 K) fails the third test.
                if(pressure>100||Temperature>2273.15||(pressure>10&&Temperature>1073.15)){
                    showToast("压强或温度越界");
            }
            else {
                    // Above 1073.15 K only the high-temperature formula applies, and the bound
                    // check has already limited pressure there to 10 MPa.
                    if(Temperature>1073.15)
                        computeHighTempLowPressure(pressure,Temperature);//高温低压区计算
                    else
                    {
                        // At or below 623.15 K the saturation pressure at T separates the two
                        // states: pressures above it go to the liquid formula.
                        if(Temperature<=623.15)
                        {
                            if(pressure>saturationLine(1,Temperature))
                                computeLiquidRegion(pressure,Temperature);   //水计算
                            else
                                computeSuperheatedSteam(pressure,Temperature);//过热蒸汽干度等于1
                        }
                        else
                            {
                            // From 863.15 K up to 1073.15 K the steam formula is used at every
                            // pressure.
                            if(Temperature>=863.15)
                                computeSuperheatedSteam(pressure,Temperature);//过热蒸汽干度等于1
                            else{
                                // Between 623.15 and 863.15 K, this quadratic pressure splits
                                // critical-region states from steam. At 623.15 K it gives about
                                // 16.53 MPa. The criticalRegionVolume call leaves n and the view
                                // at its last iterate, so the outer call recomputes them at the
                                // returned volume.
                                if(pressure>(348.05185628969-1.1671859879975*Temperature+0.0010192970039326*Temperature*Temperature))
                                    computeCriticalRegion(criticalRegionVolume(pressure,Temperature),Temperature);//临界区计算
                                else
                                    computeSuperheatedSteam(pressure,Temperature);//过热蒸汽干度等于1
                            }
                        }
                    }
        }
    }
    /**
     * 液态水物性计算（区域 1），包括密度、比容、焓、熵、比热和声速。
     */
    public final double computeLiquidRegion(double pressure,double T)
    {
        // The view is cleared first, so this result replaces whatever an earlier region call
        // printed.
        tvmorepara.setText("");
        tvmorepara.append("\n状态：水"); // 状态描述

        // R is in kJ/(kg·K), so enthalpy and internal energy come out in kJ/kg.
        double R=0.461526;//定义气体常数
        double Ps=16.53;    //定义基本压力
        double Ts=1386;     //定义基本温度
        double RpY=0.0;     //Y=0
        double RpdY=0.0;    //偏Y偏π
        double RpdT=0.0;    //偏Y偏τ
        double RpddY=0.0;   //偏Y偏π^2
        double RpdTdT=0.0;    //偏Y偏τ^2
        double RpdYdT=0.0;   //偏Y偏τdπ
        double[] Ia={0.14632971213167, -0.84548187169114, -3.756360367204, 3.3855169168385, -0.95791963387872,
                0.15772038513228, -0.016616417199501, Math.pow(10.0, -4.0) * 8.1214629983568,
                Math.pow(10.0, -4.0) * 2.8319080123804, Math.pow(10.0, -4.0) * -6.0706301565874, -0.018990068218419,
                -0.032529748770505, -0.021841717175414, Math.pow(10.0, -5.0) * -5.283835796993,
                Math.pow(10.0, -4.0) * -4.7184321073267, Math.pow(10.0, -4.0) * -3.0001780793026,
                Math.pow(10.0, -5.0) * 4.7661393906987, Math.pow(10.0, -6.0) * -4.4141845330846,
                Math.pow(10.0, -16.0) * -7.2694996297594, Math.pow(10.0, -5.0) * -3.1679644845054,
                Math.pow(10.0, -6.0) * -2.8270797985312, Math.pow(10.0, -10.0) * -8.5205128120103,
                Math.pow(10.0, -6.0) * -2.2425281908, Math.pow(10.0, -7.0) * -6.5171222895601,
                Math.pow(10.0, -13.0) * -1.4341729937924, Math.pow(10.0, -7.0) * -4.0516996860117,
                Math.pow(10.0, -9.0) * -1.2734301741641, Math.pow(10.0, -10.0) * -1.7424871230634,
                Math.pow(10.0, -19.0) * -6.8762131295531, Math.pow(10.0, -20.0) * 1.4478307828521,
                Math.pow(10.0, -23.0) * 2.6335781662795, Math.pow(10.0, -23.0) * -1.1947622640071,
                Math.pow(10.0, -24.0) * 1.8228094581404, Math.pow(10.0, -26.0) * -9.3537087292458};
            // Ia, It and Ip are parallel arrays: index i gives a coefficient, its exponent on TAO
            // and its exponent on Pi, and the loop bound 34 must match their length.
            double[] It= { -2, -1, 0, 1, 2, 3, 4,     5,     -9,   -7,    -1,     0,     1,   3, 
                        -3,  0, 1,  3,  17,  -4,    0,     6,      -5,  -2,    10,    -8,    -11, -6, 
                        -29, -31, -38, -39, -40, -41};
            double[] Ip= { 0,  0,  0, 0, 0,  0,    0,  0,   1,   1,   1,   1,   1,   1,   2, 
                         2,  2,  2,   2,    3,   3,   3,   4,   4,   4,   5,  8,   8, 21,  23, 
                        29, 30,    31,    32};
        // P is π = p/16.53, Pi holds 7.1 − π and TAO is τ − 1.222 with τ = 1386/T. At 1 MPa and
        // 373.15 K these are about 0.0605, 7.0395, 3.714 and 2.492.
        double P=pressure/Ps;//归一化压力
        double Pi=7.1-P;
        double tau=Ts/(T);//归一化温度
        double TAO=tau-1.222;
        // Each term gives the function value, and each derivative multiplies the term by its
        // exponent and divides by the base, which avoids extra pow calls. The π derivatives are
        // negated because the base 7.1 − π has derivative −1.
        for(int i=0;i<34;i++){
            double term=Ia[i]*Math.pow(Pi,Ip[i])*Math.pow(TAO,It[i]);
            RpY=RpY+term;//算Y
            RpdY=RpdY-Ip[i]*term/Pi;
            RpdT=RpdT+It[i]*term/(TAO);
            RpddY=RpddY+Ip[i]*term*(Ip[i]-1)/Pi/Pi;
            RpdTdT=RpdTdT+It[i]*term*(It[i]-1)/(TAO)/(TAO);
            RpdYdT=RpdYdT-term*It[i]*Ip[i]/(TAO)/Pi;
        }
        // v = π·γπ·R·T/p, where R×1000 turns kJ into J and dividing by 1e6 turns MPa into Pa,
        // giving m³/kg.
        double V=P*RpdY*R*1000*T/pressure/1000000;
        double H=RpdT*tau*R*(T);
        double S=(H-RpY*R*(T))/(T);
        double Cp=-tau*tau*RpdTdT*R;
        double U=R*(T)*(RpdT*tau-P*RpdY);
        // D is γπ − τγπτ, and it feeds both cv = cp + R·D²/γππ and the speed-of-sound denominator.
        double D=RpdY-RpdYdT*tau;
        double Cv=R*D*D/RpddY+Cp;
        // 461.526 is R in J/(kg·K), so the root comes out in m/s.
        double c=Math.sqrt(461.526*(T)*RpdY*RpdY/(D*D/(tau*tau*RpdTdT)-RpddY));
        // Slots 0 to 8 hold pressure, temperature, volume, enthalpy, entropy, internal energy, cp,
        // cv and sound speed. n[9] is written only by computeCriticalRegion, so here it keeps
        // whatever value it had before.
        n[0]=pressure;
        n[1]=(T);
        n[2]=V;//比容
        n[3]=H;//焓
        n[4]=S;//熵
        n[5]=U;//内能
        n[6]=Cp;//定压比热
        n[7]=Cv;//定容比热
        n[8]=c;//声速
        // Density is printed as 1/V, and the print order differs from the slot order in n.
        tvmorepara.append("\n密度："+String.valueOf(1/V)+"kg/m3");
        tvmorepara.append("\n比容："+String.valueOf(V)+"m3/kg");
        tvmorepara.append("\n比焓："+String.valueOf(H)+"kJ/kg");
        tvmorepara.append("\n比熵："+String.valueOf(S)+"kJ/(kg·K)");
        tvmorepara.append("\n定压比热："+String.valueOf(Cp)+"kJ/(kg•°C)");
        tvmorepara.append("\n内能："+String.valueOf(U)+"kJ/kg");
        tvmorepara.append("\n定容比热："+String.valueOf(Cv)+"kJ/(kg•°C)");
        tvmorepara.append("\n声速："+String.valueOf(c)+"m/s");
        // Results leave through n and the view; the return value is the fixed number 1.
        return 1;
        }

    /**
     * 过热蒸汽物性计算（区域 2），核心公式同理想气体与残余项叠加。
     */

    public final double computeSuperheatedSteam(double P,double T) {
        // The view is cleared first, so only this steam result is shown.
        tvmorepara.setText("");
        tvmorepara.append("\n状态：过热蒸汽"); // 状态描述

        double R=0.461526;//比气体常数
        double Ps=1;//基准压力
        double Ts=540;
        // π = p/1 MPa and τ = 540/T, and the residual sum uses τ − 0.5 as its base. X starts at ln
        // π and Yo_Pi starts at its π derivative 1/π.
        double Yr=P/Ps;//归一化压力和温度
        double taor=Ts/(T);
        double dTaor=taor-0.5;
        double X=Math.log(Yr);//理想气体部分
        double Y=0;//理想气体部分对τ的偏导
        double Yo_TAOoTAOo=0;//理想气体部分对τ的二阶偏导
        double Yo_Pi=1/Yr;//理想气体部分对π的偏导
        double[] Ia={-9.6927686500217, 10.086655968018, -0.005608791128302, 0.071452738081455, -0.40710498223928,
                1.4240819171444, -4.383951131945, -0.28408632460772, 0.021268463753307};
        double[] Ita={0.0, 1.0, -5.0, -4.0, -3.0, -2.0, -1.0, 2.0, 3.0};
        // The 9-term ideal-gas sum depends on τ alone, so it adds nothing to the π derivatives.
        for(int i=0;i<9;i++){
            double term=Ia[i]*Math.pow(taor,Ita[i]);
            X=X+term;
            Y=Y+Ita[i]*term/taor;
            Yo_TAOoTAOo=Yo_TAOoTAOo+term*Ita[i]*(Ita[i]-1)/taor/taor;
        }
        double[] I1={-0.0017731742473213, -0.017834862292358, -0.045996013696365, -0.057581259083432,
                -0.05032527872793, Math.pow(10.0, -4.0) * -0.33032641670202, Math.pow(10.0, -3.0) * -0.18948987516315,
                -0.0039392777243355, -0.043797295650573, Math.pow(10.0, -4.0) * -0.26674547914087,
                Math.pow(10.0, -7.0) * 0.20481737692309, Math.pow(10.0, -6.0) * 0.43870667284435,
                Math.pow(10.0, -4.0) * -0.3227767723857, -0.0015033924542148, -0.040668253562649,
                Math.pow(10.0, -9.0) * -0.78847309559367, Math.pow(10.0, -7.0) * 0.12790717852285,
                Math.pow(10.0, -6.0) * 0.48225372718507, Math.pow(10.0, -5.0) * 0.22922076337661,
                Math.pow(10.0, -10.0) * -0.16714766451061, -0.0021171472321355, -23.895741934104,
                Math.pow(10.0, -17.0) * -0.5905956432427, Math.pow(10.0, -5.0) * -0.12621808899101, -0.038946842435739,
                Math.pow(10.0, -10.0) * 0.11256211360459, -8.2311340897998, Math.pow(10.0, -7.0) * 0.19809712802088,
                Math.pow(10.0, -18.0) * 0.10406965210174, Math.pow(10.0, -12.0) * -0.10234747095929,
                Math.pow(10.0, -8.0) * -0.10018179379511, Math.pow(10.0, -10.0) * -0.80882908646985, 0.10693031879409,
                -0.33662250574171, Math.pow(10.0, -24.0) * 0.89185845355421, Math.pow(10.0, -12.0) * 0.30629316876232,
                Math.pow(10.0, -5.0) * -0.42002467698208, Math.pow(10.0, -25.0) * -0.59056029685639,
                Math.pow(10.0, -5.0) * 0.37826947613457, Math.pow(10.0, -14.0) * -0.12768608934681,
                Math.pow(10.0, -28.0) * 0.73087610595061, Math.pow(10.0, -16.0) * 0.55414715350778,
                Math.pow(10.0, -6.0) * -0.9436970724121};
        double[] It={0.0, 1.0, 2.0, 3.0, 6.0, 1.0, 2.0, 4.0, 7.0, 36.0, 0.0, 1.0, 3.0, 6.0, 35.0, 1.0, 2.0, 3.0, 7.0,
                    3.0, 16.0, 35.0, 0.0, 11.0, 25.0, 8.0, 36.0, 13.0, 4.0, 10.0, 14.0, 29.0, 50.0, 57.0, 20.0, 35.0, 48.0,
                    21.0, 53.0, 39.0, 26.0, 40.0, 58.0};
        double[] Ip={1.0, 1.0, 1.0, 1.0, 1.0, 2.0, 2.0, 2.0, 2.0, 2.0, 3.0, 3.0, 3.0, 3.0, 3.0, 4.0, 4.0, 4.0, 5.0,
                    6.0, 6.0, 6.0, 7.0, 7.0, 7.0, 8.0, 8.0, 9.0, 10.0, 10.0, 10.0, 16.0, 16.0, 18.0, 20.0, 20.0, 20.0, 21.0,
                    22.0, 23.0,24.0, 24.0, 24.0};
        double lnYr=0;//余项部分
        double Yo_Yr=0;
        double YrdYr=0;
        double YrdYrdYr=0;
        double Itr=0;
        double YrdTdYr=0;
        double YrdTdT=0;
        // Residual sum over 43 terms: lnYr is the residual function, Yo_Yr and YrdYrdYr are its π
        // derivatives, YrdYr and YrdTdT are its τ derivatives, and YrdTdYr is the mixed
        // derivative.
        for(int i=0;i<43;i++){
            Itr=I1[i]*Math.pow(Yr,Ip[i])*Math.pow(dTaor,It[i]);
            lnYr=lnYr+Itr;
            Yo_Yr=Yo_Yr+Ip[i]*Itr/(Yr);
            YrdYr=YrdYr+It[i]*Itr/(dTaor);
            YrdYrdYr=YrdYrdYr+Ip[i]*Itr*(Ip[i]-1)/(Yr)/Yr;
            YrdTdT=YrdTdT+It[i]*Itr*(It[i]-1)/(dTaor)/(dTaor);
            YrdTdYr=YrdTdYr+Itr*Ip[i]*It[i]/(Yr)/(dTaor);
        }
        // Ideal and residual parts are added where both depend on τ. piG is π·γπ = 1 + π·γrπ, and
        // tauG is τ·γτ.
        double Ytt=Yo_TAOoTAOo+YrdTdT;
        double piG=(Yo_Pi+Yo_Yr)*Yr;
        double tauG=(Y+YrdYr)*taor;
        double Cp=-taor*taor*Ytt*R;//定压比热
        // A is 1 + πγrπ, B is A − τπγrπτ and D is 1 − π²γrππ. Then cv = cp − R·B²/D, and the sound
        // speed uses A²/(D + B²/(τ²γττ)).
        double A=Yr*Yo_Yr+1;
        double B=A-Yr*taor*YrdTdYr;
        double D=1-Yr*Yr*YrdYrdYr;
        double Cv=Cp-R*B*B/D;//定容比热

        double c=Math.sqrt(461.526*(T)*A*A/(D+B*B/taor/taor/Ytt));
        n[0]=P;
        n[1]=(T);
        // Uses the same unit scaling as the liquid formula, converting kJ to J and MPa to Pa.
        n[2]=piG*R*1000*T/P/1000000;//比容
        n[3]=tauG*R*(T);//焓
        // s = (h − γ·R·T)/T, where γ is the ideal part X plus the residual part lnYr.
        n[4]=(n[3]-(X+lnYr)*R*(T))/(T);//熵
        n[5]=R*(T)*(tauG-piG);//内能
        n[6]=Cp;//定压比热kJ(kg*K)
        n[7]=Cv;//定容比热
        n[8]=c;
        tvmorepara.append("\n密度："+String.valueOf(1/(n[2]))+"kg/m3");
        tvmorepara.append("\n比容："+String.valueOf(n[2])+"m3/kg");
        tvmorepara.append("\n比焓："+String.valueOf(n[3])+"kJ/kg");
        tvmorepara.append("\n比熵："+String.valueOf(n[4])+"kJ/(kg·K)");
        tvmorepara.append("\n定压比热："+String.valueOf(n[6])+"kJ/(kg•°C)");
        tvmorepara.append("\n内能："+String.valueOf(n[5])+"kJ/kg");
        tvmorepara.append("\n定容比热："+String.valueOf(n[7])+"kJ/(kg•°C)");
        tvmorepara.append("\n声速："+String.valueOf(n[8])+"m/s");
        // The return value is the fixed number 2; the results are in n and the view.
        return 2;
    }

    /**
     * 高温低压区物性计算。
     */
     public final double computeHighTempLowPressure(double P,double T) {
        // The view is cleared first, so only this high-temperature result is shown.
        tvmorepara.setText("");
        tvmorepara.append("状态：高温低压"); // 状态描述

        double R=0.461526;//比气体常数
        double Ps=1;//基准归一化压力
        // π = p/1 MPa and τ = 1000/T. Y, Yo and YoYo start from ln π and its π derivatives 1/π and
        // −1/π².
        double Ts=1000;//基准归一化温度
        double Yr=P/Ps;//归一化后压力
        double taor=Ts/(T);//归一化后温度
        double Y=Math.log(Yr);
        double Yo=1/Yr;
        double YoYo=-1/Yr/Yr;
        double YoT=0;
        double YoTT=0;
        double YrT=0;


        // The 11 terms fold both parts into one sum: terms with Ip = 0 depend only on τ and form
        // the ideal part, and the rest form the residual part.
        double[] Ia={-13.179983674201, 6.8540841634434, -0.024805148934466, 0.36901534980333, -3.1161318213925,
                -0.32961626538917, -0.00012563183589592, 0.0021774678714571, -0.00459428208999,
                Math.pow(10.0, -5.0) * -0.39724828359569, Math.pow(10.0, -6.0) * 0.12919228289784};
        double[] It={0.0 , 1.0 , -3.0, -2.0 ,-1.0 , 2.0 , 0.0 , 1.0 , 3.0 ,9.0   , 3.0};
        double[] Ip={0.0 , 0.0 , 0.0 , 0.0 , 0.0 , 0.0 , 1.0 , 1.0 , 1.0 ,2.0  , 3.0};
        double n1=0;
        for(int i=0;i<11;i++){
            n1=Ia[i]*Math.pow(Yr,Ip[i])*Math.pow(taor,It[i]);
            Y=Y+n1;
            Yo=Yo+Ip[i]*n1/(Yr);
            YoT=YoT+It[i]*n1/(taor);
            YoYo=YoYo+Ip[i]*n1*(Ip[i]-1)/(Yr)/(Yr);
            YoTT=YoTT+It[i]*n1*(It[i]-1)/(taor)/(taor);
            YrT=YrT+n1*Ip[i]*It[i]/(Yr)/(taor);
        }
        // Because ln π is inside Y, the single-function formulas of the liquid case apply, with D
        // = γπ − τγπτ and cv = cp + R·D²/γππ. This matches the steam-style form, since γπ includes
        // 1/π and γππ includes −1/π².
        double piG=Yr*Yo;
        double tauG=YoT*taor;
        double Cp=-taor*taor*YoTT*R;//定压比热
        double D=Yo-taor*YrT;
        double Cv=R*D*D/YoYo+Cp;//定容比热

        // This has the same form as the liquid speed of sound, using the full π and τ derivatives.
        double c=Math.sqrt(461.526*(T)*Yo*Yo/(D*D/(taor*taor*YoTT)-YoYo));

        n[0]=P;
        n[1]=(T);
        // Same scaling as the other regions: v = π·γπ·R·T/p in m³/kg.
        n[2]=piG*R*1000*T/P/1000000;//比容
        n[3]=tauG*R*(T);//焓
        n[4]=(n[3]-Y*R*(T))/(T);//熵
        n[5]=R*(T)*(tauG-piG);//内能
        n[6]=Cp;//定压比热
        n[7]=Cv;//定容比热
        n[8]=c;
        tvmorepara.append("\n密度："+String.valueOf(1/(n[2]))+"kg/m3");
        tvmorepara.append("\n比容："+String.valueOf(n[2])+"m3/kg");
        tvmorepara.append("\n比焓："+String.valueOf(n[3])+"kJ/kg");
        tvmorepara.append("\n比熵："+String.valueOf(n[4])+"kJ/(kg·K)");
        tvmorepara.append("\n定压比热："+String.valueOf(n[6])+"kJ/(kg•°C)");
        tvmorepara.append("\n内能："+String.valueOf(n[5])+"kJ/kg");
        tvmorepara.append("\n定容比热："+String.valueOf(n[7])+"kJ/(kg•°C)");
        tvmorepara.append("\n声速："+String.valueOf(n[8])+"m/s");
        // The return value is the fixed number 5; the results are in n and the view.
        return 5;
    }
    /**
     * 临界区物性计算，使用 40 项经验关联式。
     */

    public final double computeCriticalRegion(double V,double T)
    {
        // The view is cleared on every call, including each trial made by criticalRegionVolume.
        tvmorepara.setText("");
        tvmorepara.append("状态：临界区"); // 状态描述

        double R=0.461526;//气体常数
        // This formula works in delta = r/V and tao = 647.096/T. V is an input and pressure an
        // output, the reverse of the other regions.
        double r=0.003105590062111801;
        double Ps=647.096;
        double delta=r/V;
        double tao=Ps/(T);
        double[] I1={ 0.10658070028513e1, -0.15732845290239e2,  0.20944396974307e2, -0.76867707878716e1,
                     0.26185947787954e1, -0.28080781148620e1,  0.12053369696517e1, -0.84566812812502e-2,
                    -0.12654315477714e1, -0.11524407806681e1,  0.88521043984318, -0.64207765181607,
                     0.38493460186671, -0.85214708824206, 0.48972281541877e1, -0.30502617256965e1,
                     0.39420536879154e-1, 0.12558408424308, -0.27999329698710, 0.13899799569460e1,
                    -0.20189915023570e1, -0.82147637173963e-2, -0.47596035734923, 0.43984074473500e-1,
                    -0.44476435428739, 0.90572070719733, 0.70522450087967,  0.10770512626332,
                    -0.32913623258954, -0.50871062041158, -0.22175400873096e-1, 0.94260751665092e-1, 
                    0.16436278447961,  -0.13503372241348e-1, -0.14834345352472e-1, 0.57922953628084e-3,
                    0.32308904703711e-2,  0.80964802996215e-4, -0.16557679795037e-3, -0.44923899061815e-4};

        double[] It={      0,  0,  1,  2,  7, 10, 12, 23,  2,  6, 15,17,  0,  2,  6,  7, 22,26,
                        0  ,  2,   4,   16,  26,  0,  2,   4,  26,  1,    3,   26,  0,  2,  26, 2,  26,   2,  26,   0,  1,   26};

        double[] Ip={      0,  0,  0,  0,  0,  0,  0,  0,  1,  1,  1,  1,  2,  2,  2,  2,  2,  2,
                        3,  3,  3,  3,  3,  4,  4,  4,  4,  5,  5,  5,  6,  6,  6,  7,  8,  9,
                            9,  10,  10,11};
        // I1[0] multiplies ln delta outside the loop, so the sums start from φ = I1[0]·ln δ, φδ =
        // I1[0]/δ and φδδ = −I1[0]/δ². The log term has no τ dependence, and the loop starts at
        // index 1.
        double n1=I1[0]*Math.log(delta);
        double n2=I1[0]/delta;
        double n3=-I1[0]/delta/delta;
        double n4=0;
        double n5=0;
        double n6=0;
        double n7=I1[0];
        // n1 is φ, n2 is φδ, n3 is φδδ, n4 is φτ, n5 is φττ and n6 is φδτ. Each derivative reuses
        // X1, times its exponent, divided by its base.
        for(int i=1;i<40;i++){
            double X1=I1[i]*Math.pow(delta,Ip[i])*Math.pow(tao,It[i]);
            n1=n1+X1;
            n2=n2+Ip[i]*X1/(delta);
            n3=n3+Ip[i]*X1*(Ip[i]-1)/(delta)/(delta);
            n4=n4+It[i]*X1/(tao);
            n5=n5+It[i]*X1*(It[i]-1)/(tao)/(tao);
            n6=n6+(Ip[i])*X1*(It[i])/(delta)/(tao);
            n7=n7+X1*Ip[i]*(Ip[i]+1);
        }
        // n8 is δφδ. Dd = 2δφδ + δ²φδδ and Dt = δφδ − δτφδτ feed both cp and the speed of sound.
        double n8=delta*n2;
        double Cv=-tao*tao*n5*R;
        double Dd=2*delta*n2+delta*delta*n3;
        double Dt=n8-delta*tao*n6;
        double Dt2=Dt*Dt*R;
        // p = δφδ·R·T/V with R in kJ gives kPa, and dividing by 1000 gives MPa, the unit compute
        // and criticalRegionVolume compare against.
        n[0]=n8*R*(T)/V/1000;//压力
        n[1]=(T);
        n[2]=V;//比容
        // h = RT(τφτ + δφδ), s = R(τφτ − φ) and u = RTτφτ.
        n[3]=(tao*n4+n8)*R*(T);//焓
        n[4]=(tao*n4-n1)*R;//熵
        n[5]=tao*n4*R*(T);//内能
        // cp = cv + R·Dt²/Dd. The squared sound speed is (Dd − Dt²/(τ²φττ))·R·T, which is what
        // Dt2/Cv supplies, and ×1000 converts kJ to J.
        n[6]=Dt2/Dd+Cv;//定压比热
        n[7]=Cv;//定容比热
        n[8]=Math.sqrt((Dd+Dt2/Cv)*R*(T)*1000);//声速
        // This is dp/dv in MPa per m3/kg, the slope criticalRegionVolume uses for Newton steps. n7
        // equals 2δφδ+δ²φδδ: the log term gives I1[0] and each power term gives Ip·(Ip+1)·X1, so
        // dp/dv = −n7·R·T/(1000·V²).
        n[9]=-n7*R*(T)/1000/V/V;
        tvmorepara.append("\n密度："+String.valueOf(1/(n[2]))+"kg/m3");
        tvmorepara.append("\n比容："+String.valueOf(n[2])+"m3/kg");
        tvmorepara.append("\n比焓："+String.valueOf(n[3])+"kJ/kg");
        tvmorepara.append("\n比熵："+String.valueOf(n[4])+"kJ/(kg·K)");
        tvmorepara.append("\n定压比热："+String.valueOf(n[6])+"kJ/(kg•°C)");
        tvmorepara.append("\n内能："+String.valueOf(n[5])+"kJ/kg");
        tvmorepara.append("\n定容比热："+String.valueOf(n[7])+"kJ/(kg•°C)");
        tvmorepara.append("\n声速："+String.valueOf(n[8])+"m/s");
        // Only this region prints the derivative line, because only it computes n[9].
        tvmorepara.append("\n压强对比容的导数："+String.valueOf(n[9]));
        // The return value is the fixed number 3; the results are in n and the view.
        return 3;
    }
}
