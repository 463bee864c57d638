/*
 * Acts as the app's home screen: a grid of image buttons that open other activities only while the
 * activated flag is true, plus feedback, contact and identifier dialogs. onCreate restores a
 * cached activation flag from the private file "use", asks for consent once (remembered in
 * "setup") and then calls startPolling, whose background task reports identifiers through
 * RemoteDatabase every minute and gets back a dash-separated status string. That task writes
 * shared fields (activated, trialStatus, notice text and colour, remoteVersion) and hands UI work
 * to three main-thread Handlers: marqueeHandler shows or hides the scrolling notice, updateHandler
 * offers an update and installHandler opens the installer for the downloaded APK. onCreate also
 * deletes the database "newtest" and copies it again from assets.
 */
package com.example.yikongbaodian;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import unnamed.DeviceIdHelper;
import unnamed.RemoteDatabase;

public class RootActivity extends AppCompatActivity {
    public boolean activated = false;//软件功能是否激活使用
    /**
     * Starts as "em". The polling task sets it to "true" once a status reply has been fully
     * processed, and to "false" when the remote call throws ClassNotFoundException or
     * SQLException. The click handlers treat only "true" as the trial-expired case, so "em" and
     * "false" both produce the go-online hint.
     */
    public String trialStatus = "em";
    public boolean noticeShown = false;//是否显示滚动文字
    /**
     * Stays null until consent is given. Both onCreate branches assign androidId and deviceId
     * before calling startPolling, so the first report already carries them.
     */
    public String androidId;
    public String deviceId;
    /**
     * Created by startPolling. It runs the status task on its own thread, so the fields that task
     * writes are read by click handlers on the UI thread.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Derived in onCreate from build properties through String hashCodes rather than generated
     * randomly, so the same device gets the same value on each launch.
     */
    public String uuid;
    /**
     * Raw reply of the latest poll, expected as up to five fields separated by "-".
     */
    public String serverResponse;
    public String noticeText;
    /**
     * Kept by showTip so that one Toast instance is reused.
     */
    public Toast toast;
    /**
     * Millisecond time of the last back press that showed the exit hint. Because it starts at 0,
     * the first press always shows only the hint.
     */
    public long lastBackTime;
    public Dialog loadingDialog;
    /**
     * The dialogs below are built anew from their builders each time they are needed; the fields
     * hold only the latest instance.
     */
    public androidx.appcompat.app.AlertDialog privacyDialog = null;
    public androidx.appcompat.app.AlertDialog feedbackDialog = null;
    public androidx.appcompat.app.AlertDialog contactDialog = null;
    public androidx.appcompat.app.AlertDialog updateDialog = null;
    public androidx.appcompat.app.AlertDialog downloadDialog = null;
    public androidx.appcompat.app.AlertDialog infoDialog = null;
    public androidx.appcompat.app.AlertDialog installDialog = null;
    public androidx.appcompat.app.AlertDialog.Builder privacyBuilder = null;
    public androidx.appcompat.app.AlertDialog.Builder feedbackBuilder = null;
    public androidx.appcompat.app.AlertDialog.Builder contactBuilder = null;
    public androidx.appcompat.app.AlertDialog.Builder updateBuilder = null;
    public androidx.appcompat.app.AlertDialog.Builder downloadBuilder = null;
    public androidx.appcompat.app.AlertDialog.Builder infoBuilder = null;
    public androidx.appcompat.app.AlertDialog.Builder installBuilder = null;
    public String suggestionLog;
    /**
     * Filled from PackageInfo in onCreate before polling starts. It is sent with every report and
     * compared with remoteVersion to decide whether an update is offered.
     */
    public static int versionCode;
    public String noticeColor;
    public int remoteVersion;
    /**
     * Becomes true when the user declines an update, or at startup when the file "noupdate"
     * exists. While it is true, no poll offers an update.
     */
    public static boolean noUpdate = false;
    /**
     * Prevents a second update offer. updateHandler sets it to true right before showing its
     * dialog, and only the decline and install-cancel buttons set it back to false.
     */
    public boolean downloading = false;
    public MarqueTextView slideText;

    /**
     * Exits on two presses: a press within 2000 ms of the one that showed the hint finishes the
     * activity and ends the process. For example, presses at 5000 and 6500 exit, while presses at
     * 5000 and 7100 just show the hint again and restart the window from 7100.
     */
    @Override
    public void onBackPressed() {
        if(lastBackTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            finish();
            // Ending the process also stops the polling thread and any download thread.
            System.exit(0);
        } else {
            Toast.makeText(RootActivity.this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        }
    }

    /**
     * Reusing one Toast means rapid calls replace the visible text instead of queueing one toast
     * per call.
     */
    public final void showTip(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * The order of steps matters here. versionCode is read before either branch can call
     * startPolling, because the first poll runs immediately and sends it. The cached "use" flag is
     * read after the cutoff check so that it can override the cutoff.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        ImageView tc = findViewById(R.id.tc);
        ImageView rtd = findViewById(R.id.rtd);
        ImageView io = findViewById(R.id.io);
        ImageView water = findViewById(R.id.water);
        ImageView pressure = findViewById(R.id.pressure);
        ImageView flow = findViewById(R.id.flow);
        ImageView maintain = findViewById(R.id.maintain);
        ImageView flowmeter = findViewById(R.id.flowmeter);
        ImageView antiex = findViewById(R.id.anti_ex);
        ImageView controlvalve = findViewById(R.id.controlvalve);
        ImageView laboratory = findViewById(R.id.laboratory);
        ImageView flange = findViewById(R.id.flange);
        ImageView shigong = findViewById(R.id.shigong);
        ImageView wuwei = findViewById(R.id.wuwei);
        ImageView jizu = findViewById(R.id.jizu);
        ImageView tool = findViewById(R.id.tool);
        ImageView control = findViewById(R.id.control);
        ImageView analyse = findViewById(R.id.analyse);
        ImageView controlsystem = findViewById(R.id.controlsystem);
        ImageView jianyi = findViewById(R.id.jianyi);
        ImageView contact = findViewById(R.id.contact);

        // activated starts as true only while today is earlier than this fixed cutoff; compareTo
        // returns 1 when limittime is later than today. The "use" cache read below can override
        // this value either way.
        Date today = new Date();
        Date limittime = new Date(123, 5, 1);
        if (limittime.compareTo(today) == 1) {
            activated = true;
        }

        slideText = findViewById(R.id.slide_text);
        slideText.setSelected(true);
        loadingDialog = new Dialog(this, R.style.FullActivity);
        privacyDialog = null;
        privacyBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);

        // Builds a digit string of "35" followed by one digit per Build field, namely that field's
        // length modulo 10; int-plus-String concatenation appends each one as a decimal digit. For
        // example, a BOARD of 12 characters adds "2" and a BRAND of 7 adds "7". The string is only
        // used through its hashCode.
        String m_szLongID = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;

        // Reads Build.SERIAL through reflection. If the field is missing or reading it throws, the
        // literal "serial" remains as a fallback, so the UUID can still be built.
        String serial = "serial";
        try {
            Class clazz = Build.class;
            Field field = clazz.getField("SERIAL");
            serial = field.get(null).toString();
        }catch (Exception e) {}

        // The two int hashCodes, widened to long with sign extension, become the high and low
        // 64-bit halves of the UUID.
        uuid = new UUID(m_szLongID.hashCode(), serial.hashCode()).toString();
        // Only the presence of "noupdate" is checked. Its contents, written when an update is
        // declined, are never read back.
        if(new File(getFilesDir(), "noupdate").exists()) {
            noUpdate = true;
        }

        // Stays empty when "setup" is missing or unreadable, and that counts as no consent given
        // yet.
        String startap = "";

        try {
            java.io.FileInputStream fis = this.openFileInput("setup");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int nRead = 0;
            while ((nRead = fis.read(buf)) != -1) {
                bos.write(buf, 0, nRead);
            }
            startap = bos.toString();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //缓存的激活状态在记录日期起两天内有效
        try {
            // Reads the format written by the polling task, "yyyy-MM-dd:boolean". For a flag
            // stored on day D, launches on D, D+1 or D+2 reuse it. A launch on D+3, or a clock set
            // earlier than D, deletes the file and forces activated to false.
            java.io.FileInputStream fis = this.openFileInput("use");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int nRead = 0;
            while ((nRead = fis.read(buf)) != -1) {
                bos.write(buf, 0, nRead);
            }
            String use = bos.toString();
            String[] items = use.split(":");
            LocalDate now = LocalDate.now();
            LocalDate limit = LocalDate.parse(items[0]);
            if(now.compareTo(limit.plusDays(2)) > 0 || now.compareTo(limit) < 0) {
                new File(getFilesDir(), "use").delete();
                activated = false;
            } else {
                // parseBoolean yields true only for "true" in any letter case; any other text
                // gives false.
                activated = Boolean.parseBoolean(items[1]);
            }
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // If this lookup fails, versionCode keeps its previous static value, 0 on a fresh
            // process.
            PackageInfo pm = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = pm.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any content in "setup" other than exactly "1" shows the consent dialog. Identifier
        // collection and polling then wait for the positive button.
        if (!startap.equals("1")) {
            String content = "感谢您使用仪控宝典,我们致力于为仪控人打造最专业的APP。由于功能需要，软件会收集、使用一些必要信息和资源:<br />1.软件设备信息。<br />2.位置信息，您有权拒绝或取消。<br />3.以上信息仅供软件本身使用，不会向第三方提供。<br />4.当开启网络时，软件自动联网，会有少许流量消耗。<br />详细隐私政策请点击下方链接:<br /><a href='http://handbook-app.example/privacy/index.html'>隐私政策</a>";
            Html.fromHtml("感谢您使用仪控宝典,我们致力于为仪控人打造最专业的APP。\n由于功能需要，软件会收集、使用一些必要信息和资源:\n1.软件设备信息。\n2.位置信息，您有权拒绝或取消。\n3.以上信息仅供软件本身使用，不会向第三方提供。\n4.当开启网络时，软件自动联网，会有少许流量消耗。\n<a href='http://handbook-app.example/privacy/index.html'>隐私政策</a>");
            // The dialog cannot be cancelled, so the user must choose a button. setMessage("")
            // gives the dialog a message view, which the reflection block below fills with the
            // HTML text.
            privacyDialog = privacyBuilder
                    .setTitle("               温馨提示")
                    .setCancelable(false)
                    .setMessage("")
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Refusing ends the process without writing "setup", so the dialog
                            // appears again on the next launch.
                            finish();
                            System.exit(0);
                        }
                    })
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs the same three steps as the branch taken when consent was
                            // already given, then writes "1" to "setup" so later launches skip the
                            // dialog. If that write fails, consent is asked for again on the next
                            // launch.
                            androidId = android.provider.Settings.System.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                            deviceId = DeviceIdHelper.getDeviceId(RootActivity.this);
                            startPolling();
                            try {
                                FileOutputStream out = RootActivity.this.openFileOutput("setup", Context.MODE_PRIVATE);
                                out.write("1".getBytes());
                                out.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
            privacyDialog.show();
            //通过反射修改对话框的文字样式
            try {
                // Reaches the private AlertController stored in mAlert and then its views. If
                // those private names are absent, NoSuchFieldException is caught and the dialog
                // keeps its plain look with an empty message.
                Field field = androidx.appcompat.app.AlertDialog.class.getDeclaredField("mAlert");
                field.setAccessible(true);
                Object obj = field.get(privacyDialog);
                field = obj.getClass().getDeclaredField("mMessageView");
                field.setAccessible(true);
                TextView tv = (TextView) field.get(obj);
                tv.setTextSize(15);
                tv.setText(Html.fromHtml(content));
                // LinkMovementMethod makes the anchor in the HTML text respond to taps.
                tv.setMovementMethod(LinkMovementMethod.getInstance());

                field = obj.getClass().getDeclaredField("mTitleView");
                field.setAccessible(true);
                TextView titleview = (TextView) field.get(obj);
                titleview.setTextColor(Color.BLUE);
                titleview.setTextSize(18);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        } else {
            // Consent was recorded earlier, so identifiers are read and polling starts without a
            // dialog.
            androidId = android.provider.Settings.System.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            deviceId = DeviceIdHelper.getDeviceId(RootActivity.this);
            startPolling();
        }

        // Removes any APK that an earlier update download left in the files directory; the
        // download writes to the same name.
        if(new File(getFilesDir(), "yikong.apk").exists()) {
            new File(getFilesDir(), "yikong.apk").delete();
        }

        // Deletes the on-device "newtest" on every launch, so the check below normally passes and
        // the database is replaced by the bundled asset. Any local changes to it are lost.
        if(getDatabasePath("newtest").exists()) {
            getDatabasePath("newtest").delete();
        }

        //从assets复制数据库
        if(!getDatabasePath("newtest").exists()) {
            // mkdir creates only a single missing level, the parent folder of the database file.
            File f = getDatabasePath("newtest").getParentFile();
            if (!f.exists()) {
                f.mkdir();
            }
            try {
                InputStream is = this.getBaseContext().getAssets().open("newtest");
                OutputStream os = new FileOutputStream(getDatabasePath("newtest"));
                byte[] buffer = new byte[10240];
                int length = 0;
                // Copies in 10 KB chunks until read reports no more bytes.
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                os.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each feature button follows this pattern. The screen opens only when activated is true.
        // Otherwise a trialStatus of "true" means a poll has answered while activation is off, so
        // an expiry notice appears; "em" or "false" means no answer has been processed, so the
        // user is told to go online and wait.
        tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, TcDetail.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if(trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        rtd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, RtdDetail.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        io.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, TransDetail.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, WaterDetail.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        pressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, UnitDetail.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        flow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, GasDetail.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        maintain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this one also finishes RootActivity after starting the
                // next screen.
                Intent intent = new Intent(RootActivity.this, MainActivity.class);
                if(activated) {
                    startActivity(intent);
                    finish();
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        flowmeter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, FlowmeterActivity.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        antiex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, AntiexActivity.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        controlvalve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, ControlvalveActivity.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        laboratory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, LaboratoryActivity.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        flange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, FlangeActivity.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        shigong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, ShigongActivity.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        wuwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, WuweiActivity.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        jizu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, JizuActivity.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, AssistActivity.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        analyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, AnalyseActivity.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        // Uses a long press rather than a click. It shows androidId, deviceId and uuid joined by
        // "|"; before consent the first two print as "null". Returning true consumes the press.
        control.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean flag = false;
                if(new File(getFilesDir(), "use").exists()) {
                    flag = true;
                }
                infoBuilder = new androidx.appcompat.app.AlertDialog.Builder(RootActivity.this);
                infoDialog = infoBuilder
                        .setMessage(androidId + "|" + deviceId + "|" + uuid)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create();
                infoDialog.show();
                return true;
            }
        });

        controlsystem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RootActivity.this, ControlsystemActivity.class);
                if(activated) {
                    startActivity(intent);
                } else {
                    if (trialStatus.equals("true")) {
                        showTip("软件试用到期");
                    } else {
                        showTip("联网后稍等可激活");
                    }
                }
            }
        });

        jianyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText ev = new EditText(RootActivity.this);
                ev.setTextSize(16);
                feedbackDialog = null;
                // LengthFilter caps the typed suggestion at 100 characters.
                ev.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
                feedbackBuilder = new androidx.appcompat.app.AlertDialog.Builder(RootActivity.this);
                feedbackDialog = feedbackBuilder
                        .setTitle("宝贵意见")
                        .setIcon(R.drawable.handshake)
                        .setView(ev)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String suggestion = ev.getText().toString();
                                // Empty input closes the dialog without a tip or a submission;
                                // text made only of spaces is still sent.
                                if(suggestion == null || suggestion.isEmpty()) {
                                    return;
                                }
                                // The thank-you tip appears before submitFeedback runs, whether or
                                // not the daily limit then lets the text through.
                                showTip("我们会持续改进，感谢支持！");
                                submitFeedback(suggestion);
                            }
                        })
                        .create();
                feedbackDialog.show();
                try {
                    // Styles the title by reflection after show(), using the same private fields
                    // as the consent dialog; missing fields leave the default style.
                    Field field = androidx.appcompat.app.AlertDialog.class.getDeclaredField("mAlert");
                    field.setAccessible(true);
                    Object obj = field.get(feedbackDialog);
                    field = obj.getClass().getDeclaredField("mTitleView");
                    field.setAccessible(true);
                    TextView titleview = (TextView) field.get(obj);
                    titleview.setTextColor(getResources().getColor(R.color.gold));
                    titleview.setTextSize(18);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        });

        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog = null;
                contactBuilder = new androidx.appcompat.app.AlertDialog.Builder(RootActivity.this);
                contactDialog = contactBuilder
                        .setIcon(R.drawable.email1)
                        .setTitle("contact@handbook-app.example")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create();
                contactDialog.show();

                try {
                    // As in the other dialogs, the views are read after show(). A missing private
                    // field is caught and leaves the default styling.
                    Field field = androidx.appcompat.app.AlertDialog.class.getDeclaredField("mAlert");
                    field.setAccessible(true);
                    Object obj = field.get(contactDialog);
                    field = obj.getClass().getDeclaredField("mMessageView");
                    field.setAccessible(true);
                    TextView tv = (TextView) field.get(obj);
                    tv.setTextSize(15);
                    field = obj.getClass().getDeclaredField("mTitleView");
                    field.setAccessible(true);
                    TextView titleview = (TextView) field.get(obj);
                    titleview.setTextColor(Color.BLUE);
                    titleview.setTextSize(18);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does the file I/O and the RemoteDatabase call on a new thread rather than the UI thread, and
     * limits how many submissions per day are sent.
     */
    public void submitFeedback(final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalDate now = LocalDate.now();
                LocalDate limit = null;
                Integer used = 0;
                try {
                    // The file "jianyi" holds "yyyy-MM-dd:count". Field 0 is the day and field 1
                    // is that day's count, and any further fields are ignored. A missing or
                    // unreadable file leaves limit as null.
                    java.io.FileInputStream fis = RootActivity.this.openFileInput("jianyi");
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int nRead = 0;
                    while ((nRead = fis.read(buf)) != -1) {
                        bos.write(buf, 0, nRead);
                    }
                    // Writes the shared field from this background thread.
                    suggestionLog = bos.toString();
                    fis.close();
                    String[] items = suggestionLog.split(":");
                    for (int i = 0; i < items.length; i++) {
                        if (i == 0) {
                            limit = LocalDate.parse(items[i]);
                        } else if (i == 1) {
                            used = Integer.parseInt(items[i]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //同一天内累计提交次数
                if (limit != null && limit.compareTo(now) == 0) {
                    // For example, a file reading "D:4" read on day D gives 5. A read on any other
                    // day, a missing file or an unparsable file all reset the count to 1.
                    used++;
                } else {
                    used = 1;
                }

                try {
                    // The count is saved before the send, so it grows even when the remote insert
                    // fails or is skipped.
                    FileOutputStream out = RootActivity.this.openFileOutput("jianyi", Context.MODE_PRIVATE);
                    out.write(String.valueOf(now + ":" + used).getBytes());
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only the first ten submissions of a day reach RemoteDatabase; the eleventh and
                // later ones are counted and saved but not sent.
                if(used < 11) {
                    try {
                        RemoteDatabase.insertFeedback(androidId, deviceId, uuid, text);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Must be called after androidId, deviceId, uuid and versionCode are set, because the task
     * reads all four. The task runs at once and then every 60000 ms on one thread, so its runs
     * never overlap.
     */
    public void startPolling() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    // An expected reply is "true-true-Hello-5-12": activated true, notice shown,
                    // text "Hello", colour string "5" and remote version 12. A reply with fewer
                    // fields skips the later cases, and fields after the fifth are ignored. A dash
                    // inside the notice text shifts the colour and version fields.
                    serverResponse = RemoteDatabase.recordDeviceAndGetStatus(androidId, deviceId, uuid, String.valueOf(versionCode));
                    String[] items = serverResponse.split("-");
                    for (int i = 0; i < items.length; i++) {
                        switch (i) {
                            case 0:
                                // Each successful reply is cached in "use" together with today's
                                // date, which renews the two-day window that onCreate checks.
                                activated = Boolean.parseBoolean(items[i]);
                                try {
                                    java.io.FileOutputStream fos = RootActivity.this.openFileOutput("use", Context.MODE_PRIVATE);
                                    fos.write(String.valueOf(LocalDate.now() + ":" + activated).getBytes());
                                    fos.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                noticeShown = Boolean.parseBoolean(items[i]);
                                if (noticeShown) {
                                    // Posts from a short-lived thread to marqueeHandler, which
                                    // applies the message on the main thread; arg1 123 means show
                                    // and 223 means hide. handleMessage reads noticeText and
                                    // noticeColor, which this loop assigns only in cases 2 and 3,
                                    // after this case. The message is therefore delayed rather
                                    // than handled at once.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message msg = new Message();
                                            msg.arg1 = 123;
                                            marqueeHandler.sendMessageDelayed(msg, 300);
                                        }
                                    }).start();
                                } else {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message msg = new Message();
                                            msg.arg1 = 223;
                                            marqueeHandler.sendMessageDelayed(msg, 100);
                                        }
                                    }).start();
                                }
                                break;
                            case 2:
                                noticeText = items[i];
                                break;
                            case 3:
                                noticeColor = items[i];
                                break;
                            case 4:
                                remoteVersion = Integer.parseInt(items[i]);
                                // An update is offered only when the server version is higher, the
                                // user has not declined, and no offer or download is pending. For
                                // example, an installed version of 10 with remote 12 posts
                                // what=123, while remote 10 does nothing.
                                if(remoteVersion > versionCode && !noUpdate && !downloading) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateHandler.sendEmptyMessage(123);
                                        }
                                    }).start();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Reached only when the remote call and every field have been handled without
                    // an exception being thrown.
                    trialStatus = "true";
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    trialStatus = "false";
                } catch (SQLException e) {
                    e.printStackTrace();
                    trialStatus = "false";
                }
            }
        }, 0, 60000, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on the main thread, because the no-argument Handler binds to the Looper of the thread
     * that creates it, which here is the thread constructing the activity. For arg1 123 an empty
     * noticeText leaves the view untouched. Otherwise the text is shown, and a non-empty
     * noticeColor is parsed and negated as the colour int, so "100" becomes -100.
     */
    public final Handler marqueeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.arg1 == 123) {
                if(noticeText.length() != 0) {
                    slideText.setText(noticeText);
                    slideText.setVisibility(View.VISIBLE);
                    if(!noticeColor.equals("")) {
                        slideText.setTextColor(-Integer.parseInt(noticeColor));
                    }
                }
            }
            if(msg.arg1 == 223) {
                slideText.setVisibility(View.GONE);
            }
        }
    };

    /**
     * For what=123, builds the update offer. downloading is set to true just before show(), so
     * polls that arrive while the dialog is open do not post another offer.
     */
    public final Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 123) {
                updateBuilder = new androidx.appcompat.app.AlertDialog.Builder(RootActivity.this);
                updateDialog = updateBuilder
                        .setTitle("              版本更新")
                        .setMessage("发现新版本V" + remoteVersion + ".0")
                        .setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Remembers the refusal in the static flag for this process and in
                                // the file "noupdate" for later launches. The file's "date:true"
                                // content is not read back.
                                noUpdate = true;
                                try {
                                    FileOutputStream fos = RootActivity.this.openFileOutput("noupdate", Context.MODE_PRIVATE);
                                    fos.write(String.valueOf(LocalDate.now() + ":" + noUpdate).getBytes());
                                    fos.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                downloading = false;
                            }
                        })
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The download dialog cannot be cancelled. The download thread
                                // dismisses it once downloadApk returns or throws one of the two
                                // caught exceptions.
                                downloadBuilder = new androidx.appcompat.app.AlertDialog.Builder(RootActivity.this);
                                downloadDialog = downloadBuilder
                                        .setTitle("              下载文件")
                                        .setCancelable(false)
                                        .setMessage("请稍等......")
                                        .create();
                                downloadDialog.show();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean flag = false;
                                        try {
                                            // Writes to files/yikong.apk, the same path that
                                            // onCreate deletes at launch and that the install
                                            // button reads.
                                            flag = RemoteDatabase.downloadApk(new File(getFilesDir(), "yikong.apk"));
                                        } catch (ClassNotFoundException e) {
                                            e.printStackTrace();
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        downloadDialog.dismiss();
                                        // The install prompt is posted only when downloadApk
                                        // reported success.
                                        if (flag) {
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    installHandler.sendEmptyMessage(123);
                                                }
                                            }).start();
                                        }
                                    }
                                }).start();
                            }
                        })
                        .create();
                downloading = true;
                updateDialog.show();
            }
        }
    };

    /**
     * For what=123, asks whether to install the downloaded APK, which sits at files/yikong.apk.
     */
    public final Handler installHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 123) {
                installBuilder = new androidx.appcompat.app.AlertDialog.Builder(RootActivity.this);
                installDialog = installBuilder
                        .setTitle("              下载完成")
                        .setCancelable(false)
                        .setMessage("需要继续安装吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing the flag lets a later poll offer the update again,
                                // since noUpdate is still false.
                                downloading = false;
                            }
                        })
                        .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                File file = new File(getFilesDir(), "yikong.apk");
                                try{
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        uri = FileProvider.getUriForFile(RootActivity.this, "com.example.yikongbaodian.fileProvider", file);
                                        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    } else {
                                        uri = Uri.fromFile(file);
                                        i.setAction(Intent.ACTION_VIEW);
                                    }
                                    // This MIME type routes the intent to the system package
                                    // installer.
                                    i.setDataAndType(uri, "application/vnd.android.package-archive");
                                    startActivity(i);
                                } catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        })
                        .create();
                installDialog.show();
            }
        }
    };
}
