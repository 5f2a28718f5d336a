// Stand-in for the Play services OnCompleteListener under its obfuscated name.
package com.google.android.gms.tasks;

public interface c<T> {
    void a(g<T> task);
}
