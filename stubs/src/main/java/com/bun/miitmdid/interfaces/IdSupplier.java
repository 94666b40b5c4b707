/*
 * Stand-in for the MSA device-identifier (OAID) SDK's identifier supplier.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
