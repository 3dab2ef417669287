/*
 * Lets the user point the app at a server, either by typing an IP and port or by picking one of
 * two preset address pairs held as static fields on KddApplication, and then restarts the app so
 * the new address is used. Every path that changes the server does the same steps in the same
 * order: it saves the IP and port through KddApplication with this Context, blanks the saved user
 * name and password in DataStore, shows a toast and posts restartApplication to run 500 ms later.
 * The two preset buttons first ask for confirmation in a dialog, and cancelling only closes the
 * dialog.
 */
package com.renlavia.nurse.renlavia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.KddApplication;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.common.DataStore;

public class SetServerAppActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_submit;
    private EditText serverIp;
    private EditText serverPort;

    /**
     * Written only by the submit branch of onClick, with the raw text of the two fields.
     */
    private String str_serverIp = "";
    private String str_serverPort = "";

    private Button btn_njxw;
    private Button btn_haqjp;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setserver);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        setToolbar_title("服务器设置");

        serverIp = (EditText) findViewById(R.id.serverIp);
        serverPort = (EditText) findViewById(R.id.serverPort);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        // The fields start out showing the address KddApplication currently holds, so submitting
        // without edits saves the same address again and still restarts.
        serverIp.setText(KddApplication.getInstance().getServerIp(this));
        serverPort.setText(KddApplication.getInstance().getServerPort(this));

        btn_submit.setOnClickListener(this);


        btn_njxw = (Button) findViewById(R.id.btn_njxw);
        btn_haqjp = (Button) findViewById(R.id.btn_haqjp);

        btn_njxw.setOnClickListener(this);
        btn_haqjp.setOnClickListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.normal_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Becomes true only when the toolbar home item is handled here; other items get the
        // superclass's answer.
        boolean result = false;

        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the activity on key-down, and the event is still passed to the superclass,
        // whose return value is passed on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.btn_submit:
                // Text is taken as typed, with no trimming or format check, so an empty or
                // malformed IP or port is saved as is.
                str_serverIp = serverIp.getText().toString();
                str_serverPort = serverPort.getText().toString();

                KddApplication.getInstance().setServerIp(str_serverIp, this);
                KddApplication.getInstance().setServerPort(str_serverPort, this);

                // Reads the values back so the fields show what KddApplication now holds after the
                // set calls.
                serverIp.setText(KddApplication.getInstance().getServerIp(this));
                serverPort.setText(KddApplication.getInstance().getServerPort(this));
                // Blanking the saved credentials means that after the restart the user name is
                // empty, which the add-care screen treats as not logged in.
                DataStore.setUserName(this, "");
                DataStore.setUserPass(this, "");
                toast("服务器设置成功,正在重启应用");
                // The Handler is created on the UI thread, so the restart runs there after 500 ms,
                // giving the toast time to appear before the process is killed.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        restartApplication();
                    }
                }, 500);

                break;

            case R.id.btn_njxw:
                // Confirmation dialog: only the positive button changes the server; the message
                // warns that the chosen institution cannot be changed afterwards.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提示");
                builder.setMessage("请确认老人入住的居家养老服务机构，选中后不可更改！");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Saves the preset pair held in KddApplication.xw_serverIp and
                        // xw_serverPort, then follows the same clear, toast and delayed-restart
                        // steps as a manual submit.
                        KddApplication.getInstance().setServerIp(KddApplication.xw_serverIp, SetServerAppActivity.this);
                        KddApplication.getInstance().setServerPort(KddApplication.xw_serverPort, SetServerAppActivity.this);
                        DataStore.setUserName(SetServerAppActivity.this, "");
                        DataStore.setUserPass(SetServerAppActivity.this, "");
                        toast("设置成功,正在重启应用");

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                restartApplication();
                            }
                        }, 500);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

                break;
            case R.id.btn_haqjp:

                // Same confirm-then-restart flow as the previous case, using the qjp preset pair.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("温馨提示");
                builder1.setMessage("请确认老人入住的居家养老服务机构，选中后不可更改！");
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        KddApplication.getInstance().setServerIp(KddApplication.qjp_serverIp, SetServerAppActivity.this);
                        KddApplication.getInstance().setServerPort(KddApplication.qjp_serverPort, SetServerAppActivity.this);
                        DataStore.setUserName(SetServerAppActivity.this, "");
                        DataStore.setUserPass(SetServerAppActivity.this, "");
                        toast("设置成功,正在重启应用");

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                restartApplication();
                            }
                        }, 500);
                    }
                });
                builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder1.show();
                break;

            default:
                break;
        }

    }

    private void restartApplication() {
        // The launch intent opens this package's launcher activity; NEW_TASK with CLEAR_TOP starts
        // it in a fresh task.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The start request goes to the system before the process is ended, so the launcher
        // activity comes up in a new process once this one is gone.
        startActivity(intent);

        //结束进程之前可以把你程序的注销或者退出代码放在这段代码之前
        KddApplication.getInstance().exit();
        // KddApplication.exit() runs first so its own shutdown code runs before this process is
        // killed.
        android.os.Process.killProcess(android.os.Process.myPid());

        System.exit(0);
    }
}
