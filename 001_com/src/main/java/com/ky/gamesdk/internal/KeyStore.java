/*
 * Holds the fixed keys and IVs of Encipher behind static getters. The AES key and IV are 16 bytes,
 * the DES key is 8, and the DES IV getter returns the DES key array itself.
 */
package com.ky.gamesdk.internal;

import org.jetbrains.annotations.NotNull;

class KeyStore {
  private static final byte[] aesIv = new byte[]{
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
  };
  private static final byte[] aesKey = new byte[] {
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
  };
  private static final byte[] desKey = new byte[]{
      (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00,
  };

  @NotNull
  public static byte[] getAesIv() {
    // Returns the shared array, not a copy, so a caller writing into it changes the IV for every
    // later caller.
    return aesIv;
  }

  @NotNull
  public static byte[] getAesKey() {
    return aesKey;
  }

  @NotNull
  public static byte[] getDesIv() {
    return desKey;
  }

  @NotNull
  public static byte[] getDesKey() {
    // Returns the same object as getDesIv, so the two share contents and any write to
    // either.
    return desKey;
  }
}
