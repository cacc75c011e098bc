/*
 * Implements the processor contract as a pass-through: each direction prints a label and the array
 * reference to standard output, then returns the same array unchanged.
 */
package com.bralalio.resourceone.sso.encrypt.impl;

import com.bralalio.resourceone.sso.encrypt.EncryptException;
import com.bralalio.resourceone.sso.encrypt.EncryptProcessor;

public class Base64EncryptProcessor extends EncryptProcessor {


  public byte[] decrypt(byte[] encryptedText) throws EncryptException {
    System.out.println("解密:"+encryptedText.toString());
    return encryptedText;
  }

  public byte[] encrypt(byte[] rawText) throws EncryptException {
    System.out.println("加密:"+rawText.toString());
    return rawText;
  }

}
