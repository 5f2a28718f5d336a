// Stand-in for the Play Games call that fetches the achievements intent.
package com.google.android.gms.games;

public final class n {
}
