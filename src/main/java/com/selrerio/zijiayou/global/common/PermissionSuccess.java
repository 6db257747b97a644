/*
 * Runtime-retained method annotation that tags the callback for a granted permission request,
 * keyed by the request code.
 */
package com.selrerio.zijiayou.global.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限获取成功回调
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionSuccess {
    int requestCode();
}
