package com.evravex.driverwebview;

/**
 * Bottom bar of the signature pad; MainActivity only declares a field of this type.
 */
public class SignaturePadBottom {
}
