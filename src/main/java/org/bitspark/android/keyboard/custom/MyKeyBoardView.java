/*
 * Declares only KeyListener, an interface with no methods.
 */
package org.bitspark.android.keyboard.custom;

/**
 * The on-screen keyboard; its listeners receive the keys typed.
 */
public class MyKeyBoardView {
    public interface KeyListener {
    }
}
