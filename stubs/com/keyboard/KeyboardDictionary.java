// Stand-in for com.keyboard.KeyboardDictionary (the keyboard-class lookup of an on-screen keyboard
// add-on), written from the app's call: a language's keyboard is the class
// com.keyboard.<Language>Keyboard, and this app ships none, so the lookup throws.
package com.keyboard;

public final class KeyboardDictionary {
    private KeyboardDictionary() {
    }

    public static Class<?> getKeyboardClass(String languageName) throws ClassNotFoundException {
        return Class.forName("com.keyboard." + languageName + "Keyboard");
    }
}
