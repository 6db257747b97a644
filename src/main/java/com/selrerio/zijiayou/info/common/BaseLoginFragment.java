/*
 * An empty BaseFragment subclass that adds no members of its own.
 */
package com.selrerio.zijiayou.info.common;

import com.selrerio.zijiayou.global.common.BaseFragment;

public class BaseLoginFragment extends BaseFragment {
}
