/*
 * Holds three fixed byte arrays behind static getters. Primary and secondary are 16 bytes,
 * tertiary is 8, and the fallback getter returns the tertiary array itself.
 */
package com.ky.gamesdk.internal;

import org.jetbrains.annotations.NotNull;

class KeyStore {
  private static final byte[] secondaryKey = new byte[]{
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
  };
  private static final byte[] primaryKey = new byte[] {
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
  };
  private static final byte[] tertiaryKey = new byte[]{
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
  };

  @NotNull
  public static byte[] getSecondaryKey() {
    // Returns the shared array, not a copy, so a caller writing into it changes the key for every
    // later caller.
    return secondaryKey;
  }

  @NotNull
  public static byte[] getPrimaryKey() {
    return primaryKey;
  }

  @NotNull
  public static byte[] getTertiaryKey() {
    return tertiaryKey;
  }

  @NotNull
  public static byte[] getFallbackKey() {
    // Returns the same object as getTertiaryKey, so the two share contents and any write to
    // either.
    return tertiaryKey;
  }
}
