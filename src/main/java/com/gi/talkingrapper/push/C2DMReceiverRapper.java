/*
 * App-specific subclass of the library C2DM receiver, adding no behaviour.
 */
package com.gi.talkingrapper.push;

import com.gi.pushlibrary.c2dm.C2DMReceiver;

public class C2DMReceiverRapper extends C2DMReceiver {
}
