/*
 * Callback through which a payment channel reports success or failure.
 */
package com.selrerio.zijiayou.trade;

/*
内容摘要：第三方支付返回结果
 */
public interface ThirdPartPayResult {
    void onPaySuccess();
    void onPayFailed();
}
