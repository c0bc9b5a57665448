/*
 * App-specific subclass of the library C2DM broadcast receiver, adding no behaviour.
 */
package com.gi.talkingrapper.push;

import com.gi.pushlibrary.c2dm.C2DMBroadcastReceiver;

public class C2DMBroadcastReceiverRapper extends C2DMBroadcastReceiver {
}
