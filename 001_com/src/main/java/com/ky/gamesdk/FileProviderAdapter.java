/*
 * Empty FileProvider subclass adding no behaviour; @Keep preserves its name.
 */
package com.ky.gamesdk;

import android.support.annotation.Keep;
import android.support.v4.content.FileProvider;

@Keep
public class FileProviderAdapter extends FileProvider {
}
