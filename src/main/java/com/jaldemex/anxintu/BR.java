/*
 * Holds a single integer constant, _all, set to zero.
 */
package com.jaldemex.anxintu;

public class BR {
  public static final int _all = 0;
}
