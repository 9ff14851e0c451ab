// Stand-in for NativeX's NativeXAdPlacement: the placement the app fetches and shows.
package com.nativex.monetization.enums;

public enum NativeXAdPlacement {
    Main_Menu_Screen
}
