/*
 * Names the two kinds of password input, each with an integer code.
 */
package com.zalvavan.basealbum.widget.view.password;

public enum PasswordType {
    NUMBER(0),
    TEXT(1);

    private int value;
    PasswordType(int val) {
        value = val;
    }
}
