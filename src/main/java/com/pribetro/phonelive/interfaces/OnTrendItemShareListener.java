/*
 * Receives the chosen share target, either QQ or WeChat.
 */
package com.pribetro.phonelive.interfaces;

public interface OnTrendItemShareListener {

    void onQQ();

    void onWeixin();
}
