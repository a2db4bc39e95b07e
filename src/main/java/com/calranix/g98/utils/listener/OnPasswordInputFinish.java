/*
 * Callback that receives the entered password string when input finishes.
 */
package com.calranix.g98.utils.listener;

public interface OnPasswordInputFinish {
    void inputFinish(String psd);
}
