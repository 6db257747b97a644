// Stand-in for the payment SDK's pay screen: billing is not rebuilt, it answers unpaid ("2222") at once.
package com.bridera.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

public class PayActivity extends Activity {
    static boolean payWay;
    private static boolean sAnswerPaid;
    ProgressDialog e_2;
    View r;

    /** Test hook: makes the next answers "9999" (paid) instead of "2222". */
    public static void setAnswerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        e_2 = new ProgressDialog(this);
        new PayHandler(this).sendEmptyMessage(sAnswerPaid ? 100008 : 100010);
    }

    void a(String msg) {
        e_2.dismiss();
    }
}
