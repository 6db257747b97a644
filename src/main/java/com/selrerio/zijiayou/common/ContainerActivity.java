/*
 * Hosts one fragment at a time in the view with id container. addFragment swaps it in,
 * getCurrentFragment reads it back, and subclasses get a click listener that behaves like the back
 * key.
 */
package com.selrerio.zijiayou.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.selrerio.zijiayou.R;

/**
 * Fragment容器Activity，内容放在布局中id为container的View里
 */
public class ContainerActivity extends BaseActivity {

    /**
     * Going through onBackPressed pops the fragment back stack first, so an up button undoes a
     * back-stacked addFragment before it finishes the activity.
     */
    protected View.OnClickListener mNavigateUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    protected void addFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        // 立即执行，getCurrentFragment随后即可取到
        getSupportFragmentManager().executePendingTransactions();
    }

    protected Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
