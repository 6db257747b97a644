/*
 * An empty ContainerActivity subclass; all behaviour comes from the base.
 */
package com.selrerio.zijiayou.info;

import com.selrerio.zijiayou.common.ContainerActivity;

public class SearchActivity extends ContainerActivity {
}
